package modules;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the modules an express file uses.
 */
public class ModuleFinder {

    /**
     * Group 1 is the schema named after USE FROM or REFERENCE FROM, in any case and on any line.
     */
    private static final Pattern PATTERN_USEFROM = Pattern.compile(
            "\\b(?:USE|REFERENCE)\\s+FROM\\s+(\\w+)", Pattern.CASE_INSENSITIVE);

    private ModuleFinder() {
    }

    /**
     * Gets the schemas used or referenced by the express file, in lower case and without a
     * trailing "_arm" or "_mim": "USE FROM Part_view_definition_arm;" gives "part_view_definition".
     * @return a sorted set, empty if the file cannot be read
     */
    public static Set getUsefroms(File expFile) {
        Set usefroms = new TreeSet();
        String express;
        try {
            express = Util.read(expFile);
        } catch (IOException e) {
            e.printStackTrace();
            return usefroms;
        }

        Matcher m = PATTERN_USEFROM.matcher(express);
        while (m.find()) {
            String schema = m.group(1).toLowerCase();
            if (schema.endsWith("_arm") || schema.endsWith("_mim")) {
                schema = schema.substring(0, schema.length() - 4);
            }
            usefroms.add(schema);
        }
        return usefroms;
    }
}
