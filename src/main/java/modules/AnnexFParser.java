package modules;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
	Title: Convert AAM in ANNEX-F to XML format.
        
        This program converts the AAMs of an Annex F sgm file into
        activity and icom XML tags. The type of each entity is taken
        from a map (entity, type). Type can be: icom and activity. This
        map is stored in "aamtag.txt"; for each new entity the user
        has to select its type.

        Entities whose name ends with a star are marked with
        inscope="no".
        
 */
public class AnnexFParser {


    private static final String TAG_ICOM = "icom";
    private static final String TAG_ACTIVITY = "activity";

    // Regex
    // All AAMs are enclosed by this open/close tags
    private static final Pattern AAM_PATTERN = Pattern.compile("<aam.term.anxl3([\\s\\S]*?)</aam.term.anxl3>");

    private static final Pattern AAM_NAME_PATTERN = Pattern.compile("\\s*name\\s*=\\s*\"([^\"]*?)\"");

    private static final Pattern AAM_DESC_PATTERN = Pattern.compile("<description>([\\s\\S]*?)</description>");

    // Matches chars that are neither word chars, whitespace nor '^'.
    private static final Pattern XML_NAME_PATTERN = Pattern.compile("[^\\w^\\s]");

    /**
     This method reads the specified file which contains all the AAMs and extracts
     the activity and icom items and stores them into a file.

     @param tagMap a map of entity names to tag type (icom or activity)
     @exception IOException if problems occur reading/writing files
    */
    public static void convert(File source, File dest, Map tagMap)
    throws IOException {
        // The whole source is read into memory once; every AAM is matched against this single
        // buffer.
        CharSequence buffer = Util.read(source);

        Matcher m = null;

        String name, desc, tagType;

        PrintWriter writer = new PrintWriter(new FileWriter(dest));
        // Matches are non-greedy, so each find covers one AAM up to its own closing tag and never
        // spans two.
        final Matcher aamMatcher = AAM_PATTERN.matcher(buffer);
        while (aamMatcher.find()) {
            final String aam = aamMatcher.group(1);

            boolean inScope = true;

            // Only the first name attribute inside the AAM is used.
            m = AAM_NAME_PATTERN.matcher(aam);
            if (m.find()) {
                name = m.group(1);
                // A trailing star marks the entity out of scope; the star itself is stripped by
                // the name cleanup below.
                if (name.endsWith("*")) {
                    inScope = false;
                }
            } else {
                System.err.println("No name:\n" + aam);
                // An AAM without a name is reported and skipped, so it never reaches the tag map
                // or the output.
                continue;
            }

            m = AAM_DESC_PATTERN.matcher(aam);
            if (m.find()) {
                desc = m.group(1);
            } else {
                System.err.println("No desc for: " + name);
                // A missing description still produces a tag, with an empty description element.
                desc = "";
            }

            // Remove chars not allowed in XML names.
            m = XML_NAME_PATTERN.matcher(name);
            // Everything but word chars, whitespace and '^' is dropped, so "Part*" becomes "Part"
            // and spaces survive until createTag.
            name = m.replaceAll("");

            // Get target type; names are saved capitalized.
            tagType = (String)tagMap.get(Util.capitalize(name));

            // If new request it to the user.
            if (tagType == null) {
                // Blocks the conversion until the user answers; a null parent centers the dialog
                // on screen.
                int res = JOptionPane.showOptionDialog(null, name,
                                                       "Select type", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                                                       new String[] { TAG_ICOM, TAG_ACTIVITY } , null);
                if (res == 0) {
                    tagType = TAG_ICOM;
                } else if (res == 1) {
                    tagType = TAG_ACTIVITY;
                } else {
                    // Closing or cancelling the dialog stops the whole run; tags already written
                    // are kept because the writer is still closed below.
                    break;
                }

                // Always save names capitalized.
                tagMap.put(Util.capitalize(name), tagType);
            }

            // Create xml tag. Always use lowercase.
            final String tag = createTag(name, desc, inScope, tagType.toLowerCase());
            writer.println(tag);
        }

        // Runs only on normal exit; an exception thrown in the loop leaves the writer open.
        writer.close();
    }

    /**
     This method creates the icom or activity tag of an entity from its AAM data.

     @param name entity name
     @param desc entity descriptions
     @param inScope whether the entity is in scope
     @param type icom or activity
     @return a string containing the complete tag of the entity
     */

    public static String createTag(String name, String desc, boolean inScope, String type) {

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final PrintWriter writer = new PrintWriter(baos);

        // Spaces become underscores only in the identifier; the name element keeps them, e.g.
        // "Part version" gives identifier "Part_version".
        writer.println("\t<" + type + " identifier=\"" + name.replaceAll(" ", "_") + "\" inscope=\"" + (inScope ? "yes" : "no") + "\">");
        writer.println("\t\t<name>" + name + "</name>");
        // The description is copied as is, so its own line breaks and markup pass straight into
        // the output.
        writer.print("\t\t<description>" + desc);
        writer.println("\t\t</description>");
        writer.println("\t</" + type + ">");
        writer.println();

        // Closing flushes the PrintWriter; without it the buffer could still be empty when it is
        // read.
        writer.close();

        return baos.toString();
    }


    /**
       Just to test.
    */
    public static void main(String [] args)
        throws IOException {
        final Map tagMap = MapFile.read(new File("aamtag.txt"));
        convert(new File("d:\\work\\stepmod\\ap210\\sgm\\annexf.sgm"), new File("annexf.xml"), tagMap);
        // Saves the tag map, including answers given in the dialogs, so those entities are not
        // asked for again next run.
        ChangeFileParser.save(new File("aamtag.txt"), tagMap);

        System.exit(0);
    }
}
