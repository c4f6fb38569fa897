package modules;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * File and string helpers shared by the tools.
 */
public class Util {

    /**
     * File listing the AP210 module names, one a line, in the working directory.
     */
    private static final String AP210_SCHEMAS = "ap210_schemas.txt";

    private Util() {
    }

    /**
     * Reads the whole file as text; line breaks are kept.
     */
    public static String read(File file) throws IOException {
        StringBuffer sb = new StringBuffer();
        FileReader reader = new FileReader(file);
        char[] buf = new char[8192];
        int n;
        while ((n = reader.read(buf)) > 0) {
            sb.append(buf, 0, n);
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Copies the file byte by byte; dest is overwritten.
     */
    public static void fileCopy(File src, File dest) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dest);
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        out.close();
    }

    /**
     * First character in upper case, the rest in lower case: "PART_VERSION" gives "Part_version".
     */
    public static String capitalize(String s) {
        if (s.length() == 0) {
            return s;
        }
        return s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
    }

    public static Properties loadProperties(String fileName) throws IOException {
        Properties props = new Properties();
        FileInputStream in = new FileInputStream(fileName);
        props.load(in);
        in.close();
        return props;
    }

    /**
     * Gets the AP210 module names, trimmed and in lower case, in file order. Empty lines and lines
     * starting with # are skipped. On read failure the names read so far are returned.
     */
    public static List getAp210SchemaNames() {
        List names = new LinkedList();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(AP210_SCHEMAS));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.charAt(0) == '#') {
                    continue;
                }
                names.add(line.toLowerCase());
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return names;
    }
}
