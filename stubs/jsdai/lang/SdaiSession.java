/* Stand-in for JSDAI (jsdai.lang): a small replacement that reads the express files itself. */
package jsdai.lang;

import java.io.File;
import java.util.Arrays;

/**
 * The known servers are the folders inside the repositories folder: the system property
 * jsdai.repositories, else "repositories" in the working directory.
 */
public class SdaiSession {

    private SdaiSession() {
    }

    public static SdaiSession openSession() throws SdaiException {
        return new SdaiSession();
    }

    public void setSdaiContext(SdaiContext context) throws SdaiException {
    }

    /**
     * Nothing is written back, so a transaction needs no bookkeeping.
     */
    public void startTransactionReadWriteAccess() throws SdaiException {
    }

    /**
     * @return one repository for each folder, named after it, in name order
     */
    public ASdaiRepository getKnownServers() throws SdaiException {
        ASdaiRepository repositories = new ASdaiRepository();
        File[] folders = new File(System.getProperty("jsdai.repositories", "repositories")).listFiles();
        if (folders == null) {
            return repositories;
        }
        Arrays.sort(folders);
        for (int i = 0; i < folders.length; i++) {
            if (folders[i].isDirectory()) {
                repositories.addUnordered(new SdaiRepository(folders[i]));
            }
        }
        return repositories;
    }
}
