/*
 * Sets up what the tests read: files written under relative paths, a buffer that catches console
 * output, and an express repository that SdaiWorker then uses. System.out and System.err are saved
 * when the class loads, so restore() puts back those streams after any number of capture() calls.
 * repository() writes its express file before opening the repository, since opening reads the
 * folder's files.
 */
package modules;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

import jsdai.lang.ASdaiRepository;
import jsdai.lang.SdaiException;
import jsdai.lang.SdaiIterator;
import jsdai.lang.SdaiRepository;
import jsdai.lang.SdaiSession;

/**
 * Writes the files the tests read; paths are relative to the tests' working directory.
 */
class TestFiles {

    static final String MODULES = "d:/work/stepmod/repo/stepmod/data/modules/";

    /**
     * Saved at class initialization, so restore() always returns to the streams that were current
     * then.
     */
    private static final PrintStream OUT = System.out;

    private static final PrintStream ERR = System.err;

    static File write(String path, String text) throws IOException {
        File file = new File(path);
        // The absolute form is needed because a bare name such as "x.txt" has no parent as given,
        // and getParentFile would return null.
        file.getAbsoluteFile().getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file;
    }

    static String read(String path) throws IOException {
        return Util.read(new File(path));
    }

    /**
     * Sends System.out and System.err to the returned buffer until restore().
     */
    static ByteArrayOutputStream capture() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Both streams share one buffer, so output from both appears in the order it was printed;
        // autoflush sends each println on to the buffer.
        System.setOut(new PrintStream(buffer, true));
        System.setErr(new PrintStream(buffer, true));
        return buffer;
    }

    static void restore() {
        System.setOut(OUT);
        System.setErr(ERR);
    }

    /**
     * Writes the compiled express of the modules part and port and opens it as
     * repositories/ExpressCompilerRepo for SdaiWorker.
     */
    static void repository() throws IOException, SdaiException {
        // The comments and the ';' inside a string literal must not break the reading of schemas
        // or attributes, and the nested function must not become a declaration of its own.
        write("repositories/ExpressCompilerRepo/modules.exp",
              "SCHEMA Part_arm;\n"
              + "ENTITY Part_version;\n  id, name : STRING;\nEND_ENTITY;\n"
              + "END_SCHEMA;\n"
              + "SCHEMA Port_arm;\nUSE FROM Part_arm;\n"
              + "ENTITY Port\n  SUBTYPE OF (Part_version);\n  port_name : STRING; -- ENTITY not_an_entity;\n"
              + "UNIQUE\n  UR1 : port_name;\nWHERE\n  WR1 : port_name <> 'x;y';\nEND_ENTITY;\n"
              + "END_SCHEMA;\n"
              + "SCHEMA Port_mim;\n(* ENTITY commented_out; END_ENTITY; *)\n"
              + "ENTITY port_shape\n  SUBTYPE OF (shape_aspect);\n  kind : port_kind;\n"
              + "WHERE\n  WR1: TRUE;\n  WR2: SIZEOF(QUERY(a <* [1] | a > 0)) = 1;\nEND_ENTITY;\n"
              + "TYPE port_kind = STRING;\nEND_TYPE;\n"
              + "FUNCTION port_count(x : GENERIC) : INTEGER;\n  FUNCTION inner : INTEGER; RETURN(0); END_FUNCTION;\n  RETURN(1);\nEND_FUNCTION;\n"
              + "RULE port_rule FOR (port_shape);\nWHERE\n  WR1: TRUE;\nEND_RULE;\n"
              + "END_SCHEMA;\n");
        ASdaiRepository repos = SdaiSession.openSession().getKnownServers();
        SdaiIterator i = repos.createIterator();
        while (i.next()) {
            SdaiRepository repo = repos.getCurrentMember(i);
            // The repository is found by comparing each known repository's name with
            // Paths.repositoryName.
            if (repo.getName().equals(Paths.repositoryName)) {
                // Opening reads the folder's express files, so the write above must come first.
                repo.openRepository();
                SdaiWorker.setRepos(null, repo);
                return;
            }
        }
        // Reached when no known repository has the expected name.
        throw new IllegalStateException("no repository");
    }
}
