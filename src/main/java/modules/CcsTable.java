package modules;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Creates xml snippets with the cc id reference for each resource entity.
 */
public class CcsTable {

    // Keys of the configuration properties; all other keys are module names.
    public static String PROP_STEPMOD_DIR = "stepmod";
    public static String PROP_EXPRESS = "express";
    public static String PROP_TAG = "tag";

    /**
     * Keys in this list are settings; every other property key is read as a module name in
     * createTag's loop.
     */
    public static List PROPS = Arrays.asList(new String[] {PROP_TAG, PROP_EXPRESS, PROP_STEPMOD_DIR});

    /**  Creates xml snippets with the cc id reference for each resource entity.
     */
    public static void main(String args[]) {
        if (args.length != 1) {
            System.err.println("Only the properties file should be specified.");
            return;
        }

        Properties props = null;

        try {
            props = Util.loadProperties(args[0]);
        } catch (IOException e) {
            System.err.println("Fatal error has occurred: " + e);
            return;
        }

        // The result is a sorted map, so the output lists entities alphabetically.
        final Map entitiesInCcs = createTable(props);

        // This count goes to stderr so stdout carries only the XML.
        System.err.println("Number of found entities: " + entitiesInCcs.keySet().size());

        System.out.println(printCcsTable(entitiesInCcs, props));
    }

    /** Creates xml map of entity to cc_id.
     @param entitiesInCcs map entity to set(ccs)
     @param props configuration properties.
     @return a xml snippets of the resource.
     */
    private static String printCcsTable(Map entitiesInCcs, Properties props) {
        final String tag = props.getProperty(PROP_TAG);

        final StringBuffer sb = new StringBuffer();

        String entity;
        Set ccsSet;
        String ccs;

        Iterator i = entitiesInCcs.keySet().iterator();
        while (i.hasNext()) {
            entity = (String)i.next();

            sb.append("<");
            sb.append(tag);
            sb.append(" name=\"");
            sb.append(entity);
            sb.append("\">\n");

            ccsSet = (Set)entitiesInCcs.get(entity);
            // A set holds each cc once, so an entity declared twice in one module gets one cc_id
            // line.
            Iterator j = ccsSet.iterator();
            while (j.hasNext()) {
                ccs = (String)j.next();

                sb.append("\t<cc_id id=\"");
                sb.append(ccs);
                sb.append("\"/>\n");
            }
            sb.append("</");
            sb.append(tag);
            sb.append(">\n");
        }

        return sb.toString();
    }

    /** Gets entities list of each cc.
     @param props configuration properties
     @return a map of entity name to the set of ccs whose
     express file declares the entity.
     */
    private static SortedMap createTable(Properties props) {
        final String stepmod = props.getProperty(PROP_STEPMOD_DIR);

        // Folder with modules.
        final String modulesDir = stepmod + "/data/modules/";

        // Express file.
        final String expressFile = props.getProperty(PROP_EXPRESS);

        // Entity declarations.
        final Pattern pattern = Pattern.compile("(?<!\\w)ENTITY\\s*(\\w*)");

        SortedMap entitiesInCcs = new TreeMap();

        Set ccsSet;
        String ccs;
        String ccsName;
        String express;

        File file;

        final Iterator i = props.keySet().iterator();
        while (i.hasNext()) {
            ccsName = (String)i.next();
            // Skips the setting keys so they are not mistaken for module folders.
            if (PROPS.contains(ccsName)) {
                continue;
            }

            file = new File(modulesDir + ccsName + "/" + expressFile);
            if (!file.exists()) {
                System.err.println("Unable to find: " + file.getAbsolutePath());
                // A module without the express file is reported and skipped; the rest still count.
                continue;
            }

            // Each module
            try {
                express = Util.read(file);
            } catch(IOException e) {
                e.printStackTrace();
                continue;
            }
            // The value of the module key is the cc id recorded for each entity, e.g. "m=cc1" adds
            // cc1 to every entity in m's file.
            ccs = props.getProperty(ccsName);

            final Matcher m = pattern.matcher(express);
            while (m.find()) {
                final String entity = m.group(1);

                ccsSet = (Set)entitiesInCcs.get(entity);
                if (ccsSet == null) {
                    ccsSet = new HashSet();
                    entitiesInCcs.put(entity, ccsSet);
                }
                // Add cc to entity's set.
                ccsSet.add(ccs);
            }
        }
        return entitiesInCcs;
    }
}
