/*
 * Copies the arm.exp and mim.exp of each entry under a modules folder into one destination folder,
 * naming the copies after the entry: folder "foo" gives "foo_arm.exp" and "foo_mim.exp".
 */
package modules;

import java.io.File;
import java.io.IOException;

// Copies and renames arm.exp and mim.exp from original directories.
public class ExpCopier {

    public static void main(String [] args)
        throws IOException {

        // Both paths come from the arguments only when exactly two are given; otherwise the source
        // is Paths.moduleLocation and the copies land in that same folder.
        String stepmod = args.length == 2 ? args[0] : Paths.moduleLocation;
        String dest = args.length == 2 ? args[1] : stepmod;

        File stepmodDir = new File(stepmod);
        File [] moduleDirs = stepmodDir.listFiles();
        // listFiles returns null when the folder does not exist.
        if (moduleDirs == null) {
            System.err.println("folder does not exist: " + stepmodDir);
            return;
        }

        File exp;
        File destDir = new File(dest);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        // Plain files in the folder are visited too; they hold no arm.exp, so they only print the
        // missing-file messages.
        for (int i = 0; i < moduleDirs.length; i++) {
            exp = new File(moduleDirs[i], "arm.exp");
            if (exp.exists()) {
                File destArmFile = new File(destDir, moduleDirs[i].getName() + "_arm.exp");
                Util.fileCopy(exp, destArmFile);
            } else {
                System.out.println("file does not exist: " + exp);
            }

            exp = new File(moduleDirs[i], "mim.exp");
            if (exp.exists()) {
                File destMimFile = new File(destDir, moduleDirs[i].getName() + "_mim.exp");
                Util.fileCopy(exp, destMimFile);
            } else {
                System.out.println("file does not exist: " + exp);
            }
        }
    }
}
