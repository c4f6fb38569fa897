/* Stand-in for JSDAI (jsdai.lang): a small replacement that reads the express files itself. */
package jsdai.lang;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A repository that an express compiler has filled: the express files (*.exp) of one folder.
 */
public class SdaiRepository {

    /**
     * A string literal, which is kept but emptied, or a comment, which is dropped.
     */
    private static final Pattern PATTERN_COMMENT = Pattern.compile("'(?:[^']|'')*'|[(][*][\\s\\S]*?[*][)]|--[^\\n\\r]*");

    /**
     * Group 1 is the schema name, group 2 its declarations.
     */
    private static final Pattern PATTERN_SCHEMA = Pattern.compile(
            "\\bSCHEMA\\s+(\\w+)[^;]*;([\\s\\S]*?)\\bEND_SCHEMA\\b", Pattern.CASE_INSENSITIVE);

    private File folder;

    private ASchemaInstance schemas = new ASchemaInstance();

    SdaiRepository(File folder) {
        this.folder = folder;
    }

    public String getName() throws SdaiException {
        return folder.getName();
    }

    /**
     * Reads every express file of the folder, in name order; each schema in them becomes a
     * schema instance.
     */
    public void openRepository() throws SdaiException {
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            if (!files[i].getName().endsWith(".exp")) {
                continue;
            }
            Matcher m = PATTERN_SCHEMA.matcher(removeComments(read(files[i])));
            while (m.find()) {
                schemas.addUnordered(new SchemaInstance(m.group(1), m.group(2)));
            }
        }
    }

    public ASchemaInstance getSchemas() throws SdaiException {
        return schemas;
    }

    private static String read(File file) throws SdaiException {
        StringBuffer sb = new StringBuffer();
        try {
            FileReader reader = new FileReader(file);
            char[] buf = new char[8192];
            int n;
            while ((n = reader.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
            reader.close();
        } catch (IOException e) {
            throw new SdaiException("Unable to read " + file + ": " + e);
        }
        return sb.toString();
    }

    /**
     * Drops the comments and empties the string literals, so that neither is read as express.
     */
    private static String removeComments(String express) {
        StringBuffer sb = new StringBuffer();
        Matcher m = PATTERN_COMMENT.matcher(express);
        while (m.find()) {
            m.appendReplacement(sb, m.group().startsWith("'") ? "''" : " ");
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
