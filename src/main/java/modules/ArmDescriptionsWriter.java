package modules;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/** Writes ARM descriptions files, reusing the content of the existing file as header.
*/
public class ArmDescriptionsWriter extends ExtDescriptionsWriter {

    public ArmDescriptionsWriter(File file, String module) throws IOException {
        super(file, module);
    }

    /** Read current ARM description file content to be reused.
     */
    protected String getHeader() throws IOException {
        // The current file content, minus its closing tag, becomes the header of the new file.
        return read(file);
    }

    /** Read the original file without its closing ext_descriptions tag.
     */
    private String read(File file) throws IOException {
        // Also overwrites the file field with the given file.
        this.file = file;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final PrintWriter writer = new PrintWriter(baos);

        final BufferedReader reader = new BufferedReader(new FileReader(file));
        String s;
        while ((s = reader.readLine()) != null) {
            // Only a line that is exactly the closing tag, ignoring case, is dropped; a closing
            // tag sharing a line with other text is kept.
            if (!s.equalsIgnoreCase("</ext_descriptions>")) {
                writer.println(s);
            }
        }
        reader.close();
        writer.close();

        return baos.toString();
    }

    /** Adds description comments to the arm_descriptions.xml of each AP210 module.
     */
    public static void main(String[] args) throws IOException {
        final List moduleNames = Util.getAp210SchemaNames();

        // The first argument, if any, overrides the default modules folder.
        final File moduleFolder = new File(args.length > 0 ? args[0] : "d:/work/stepmod/stepmod/data/modules");

        File srcFile;

        String mod;

        Iterator i = moduleNames.iterator();
        while (i.hasNext()) {
            mod = (String)i.next();

            srcFile = new File(moduleFolder, mod + "/arm_descriptions.xml");
            // Each module is processed on its own; an IOException stops the remaining modules.
            addDescComments(srcFile);
            System.out.println("Done: " + srcFile);
        }
    }
}
