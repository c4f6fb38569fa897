package modules;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/** Handle utility of change files. Its function is to generate a
 map with the changes. Keys are old names; values are new names. All
 entries are capitalized.
*/
public class ChangeFileParser {

    private ChangeFileParser() {
    }

    /** Generates a map with the changes. Creates a Map with key (original value)
     and value (new value), all capitalized.
     @param file
     */
    public static Map parse(File file) {
        String s, oldEnt, newEnt;

        Map changes = new HashMap();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            while ((s = reader.readLine()) != null) {
                if (s.length() == 0) {
                    continue;
                }
                // The whole line is lowercased before splitting, so names are matched regardless
                // of their case in the file.
                s = s.toLowerCase();
                // Comment lines start with #.
                if (s.charAt(0) == '#') {
                    continue;
                }

                StringTokenizer st = new StringTokenizer(s, ",");
                // A line with no comma has no new name and is skipped; tokens after the second are
                // ignored.
                if (st.countTokens() < 2) {
                    continue;
                }
                oldEnt = st.nextToken().trim();
                newEnt = st.nextToken().trim();

                // Original name must be capitalized.
                changes.put(Util.capitalize(oldEnt), Util.capitalize(newEnt));
            }
            reader.close();
        } catch(IOException e) {
            e.printStackTrace();
        }
        return changes;
    }

    /** Generates an inverse map of the changes. Creates a Map with key (new value)
     and value (original value), all capitalized.
     @param file
     */
    public static Map inverseChangeMap(File file) {
        String s, oldEnt, newEnt;

        Map changes = new HashMap();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            while ((s = reader.readLine()) != null) {
                if (s.length() == 0) {
                    continue;
                }
                s = s.toLowerCase();
                // Comment lines start with #.
                if (s.charAt(0) == '#') {
                    continue;
                }

                StringTokenizer st = new StringTokenizer(s, ",");
                if (st.countTokens() < 2) {
                    continue;
                }
                oldEnt = st.nextToken().trim();
                newEnt = st.nextToken().trim();

                // Change name must be capitalized.
                changes.put(Util.capitalize(newEnt), Util.capitalize(oldEnt));
            }
            reader.close();
        } catch(IOException e) {
            e.printStackTrace();
        }
        return changes;
    }

    /** Saves the changes file.
     @param file
     @param changeMap map (old, new)
     */
    public static void save(File file, Map changeMap) {
        String from;
        String to;

        try {
            // Rewrites the file completely; entries come out in the map's own order, not sorted.
            PrintWriter writer = new PrintWriter(new FileWriter(file));

            Iterator i = changeMap.keySet().iterator();
            while (i.hasNext()) {
                from = (String)i.next();

                to = (String)changeMap.get(from);
                // Written as "from,to", the same layout parse reads back.
                writer.println(from + "," + to);
            }

            writer.close();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }


}
