/*
 * Reorders the top-level declarations of EXPRESS files so that each kind is grouped and sorted by
 * name. sortExp reads the source line by line. SCHEMA headers and USE FROM or REFERENCE FROM
 * statements go straight out, and keyword blocks are gathered through readBlock into per-keyword
 * sorted maps. Other lines are buffered and travel with the next item written or stored. The
 * groups are then emitted, followed by whatever is still buffered.
 */
package modules;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Sorts everything in express files.
public class ExpSorter {

	private ExpSorter() {
    }

    /** Sorts the declarations of an express file by keyword and name.
     The sorted file replaces the source file when it has the same length; else it stays in
     tempFile and the source is kept.
     @return true if the sorted file has the same length as the source file
    */
    public static boolean sortExp(File srcFile, File tempFile)
        throws IOException {
        String sKeyword, sDef;

        // The lookbehind keeps END_SCHEMA out, so that closing line falls into the buffer and ends
        // up after all sorted blocks.
        Pattern schemaPat = Pattern.compile("(?<!END_)SCHEMA");
        Pattern useFromPat = Pattern.compile("(?>USE\\s*FROM)|(?>REFERENCE\\s*FROM)");

        // A block starts only on a line whose first non-blank text is one of these five keywords;
        // group 2, the declared name, is the sort key, so "ENTITY product_version" is filed under
        // ENTITY with key "product_version".
        final Pattern keywordPat = Pattern.compile("^\\s*((?>(?>(?>(?>ENTITY)|(?>TYPE))|(?>FUNCTION))|(?>SUBTYPE_CONSTRAINT))|(?>CONSTANT))\\s*(\\w*).*");

        BufferedReader reader = new BufferedReader(new FileReader(srcFile));
        PrintWriter writer = new PrintWriter(new FileWriter(tempFile));

        Map keywordMap = new HashMap();

        String s;

        ByteArrayOutputStream baos = null;
        PrintWriter output = null;

        while ((s = reader.readLine()) != null) {
            Matcher m = keywordPat.matcher(s);
            if (m.find()) {
                sKeyword = m.group(1);
                sDef = m.group(2);

                // Blocks with the same keyword and name share one key, so a later one replaces the
                // earlier; the output then comes out shorter and fails the length check below.
                SortedMap defMap = (SortedMap)keywordMap.get(sKeyword);
                if (defMap == null) {
                    defMap = new TreeMap();
                    keywordMap.put(sKeyword, defMap);
                }

                s = readBlock(sKeyword, s, reader);

                // Prepend the buffered lines, if there are any.
                if (output != null) {
                    output.close();
                    output = null;

                    s = baos.toString() + s;
                }

                // Comments and blank lines read just before a block are stored with it, so they
                // move with that declaration when it is sorted.
                defMap.put(sDef, s);
                continue;
            }

            // Just write out everthing, SCHEMA.
            if (schemaPat.matcher(s).find()) {
                // Prepend the buffered lines, if there are any.
                if (output != null) {
                    output.close();
                    output = null;

                    s = baos.toString() + s;
                }
                writer.println(s);
                continue;
            }

            // Just write out everthing, USE/REFERENCE.
            if (useFromPat.matcher(s).find()) {
                // Prepend the buffered lines, if there are any.
                if (output != null) {
                    output.close();
                    output = null;

                    s = baos.toString() + s;
                }
                writer.println(s);

                // A USE or REFERENCE statement may span several lines; lines are copied through
                // until one contains a semicolon.
                while (s.indexOf(';') < 0) {
                    s = reader.readLine();
                    writer.println(s);
                }
                continue;
            }


            if (output == null) {
                baos = new ByteArrayOutputStream();
                output = new PrintWriter(baos);
            }
            output.println(s);
            // An opening (* with no closing *) on the same line pulls the rest of the comment into
            // the buffer, so keywords inside a multi-line comment never start a block.
            if (s.indexOf("(*") >= 0) {
                while (s.indexOf("*)") < 0) {
                    s = reader.readLine();
                    output.println(s);
                }
            }
        }

        // Fixed output order of the groups; a keyword with no map, because the file had no such
        // block, is skipped.
        List sortedKeywords = Arrays.asList(new String[] {
            "CONSTANT", "TYPE", "ENTITY", "SUBTYPE_CONSTRAINT", "FUNCTION", "RULE"
        });

        SortedMap defMap;
        Iterator i = sortedKeywords.iterator();
        while (i.hasNext()) {
            sKeyword = (String)i.next();

            defMap = (SortedMap)keywordMap.get(sKeyword);
            if (defMap == null) {
                continue;
            }

            Iterator j = defMap.keySet().iterator();
            while (j.hasNext()) {
                sDef = (String)j.next();

                writer.print(defMap.get(sDef));
            }
        }

        if (output != null) {
            output.close();
            writer.print(baos.toString());
        }

        reader.close();
        writer.close();

        boolean res = false;
        // Every line is rewritten with println, so equal length suggests nothing was lost or
        // duplicated; a source whose line endings differ from the platform's will differ in length
        // and be kept.
        if (srcFile.length() == tempFile.length()) {
            res = true;
            srcFile.delete();
            tempFile.renameTo(srcFile);
        }

        return res;
    }

    /**
     * Collects firstLine and the following lines up to and including the first one containing END_
     * plus the keyword, or up to end of input.
     */
    private static String readBlock(String keyword, String firstLine, BufferedReader reader)
	throws IOException {
        String s;

        Pattern endPat = Pattern.compile("END_" + keyword);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintWriter output = new PrintWriter(baos);
        s = firstLine;
        output.println(s);

        while ((s = reader.readLine()) != null) {
            output.println(s);
            if (endPat.matcher(s).find()) {
                break;
            }
        }
        output.close();

        return baos.toString();
    }

    private static void writeArmExpFilesList(File dest, File moduleFolder, List moduleNames)

	throws IOException {

        PrintWriter writer = new PrintWriter(new FileWriter(dest));

        String mod;

        Iterator i = moduleNames.iterator();
        while (i.hasNext()) {
            mod = (String)i.next();

            writer.println(new File(moduleFolder, mod + "/arm.exp").getAbsolutePath());
        }
        writer.close();
    }

    private static void makeCopyArmExpFilesBat(File dest, File origModuleFolder, File moduleFolder, List moduleNames)
	throws IOException {

        PrintWriter writer = new PrintWriter(new FileWriter(dest));

        String mod;
        String armExp;

        Iterator i = moduleNames.iterator();
        while (i.hasNext()) {
            mod = (String)i.next();

            armExp = mod + "/arm.exp";
            writer.println("copy " + new File(origModuleFolder, armExp).getAbsolutePath() + " " + new File(moduleFolder, armExp).getAbsolutePath());

        }
        writer.close();
    }

    private static void sortExps(File moduleFolder, List moduleNames)
	throws IOException {

        File srcFile;
        File tempFile;

        String mod;

        Iterator i = moduleNames.iterator();
        while (i.hasNext()) {
            mod = (String)i.next();

            srcFile = new File(moduleFolder, mod + "/arm.exp");
            // The temporary file sits beside the source with ".tmp" appended, so the rename in
            // sortExp stays within one folder.
            tempFile = new File(srcFile.getAbsolutePath() + ".tmp");

            // On a length mismatch the source is kept and the sorted copy is left beside it.
            if (!sortExp(srcFile, tempFile)) {
                System.err.println("Problems sorting " + srcFile.getPath()
				   + "; results at " + tempFile.getPath());
            }
        }
    }

    public static void main(String[] args)
	throws IOException {

        List moduleNames = Util.getAp210SchemaNames();

        File moduleFolder = new File("d:/work/stepmod/cvs_version/stepmod/data/modules");
        sortExps(moduleFolder, moduleNames);
    }
}
