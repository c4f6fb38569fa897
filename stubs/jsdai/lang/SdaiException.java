/* Stand-in for JSDAI (jsdai.lang): a small replacement that reads the express files itself. */
package jsdai.lang;

public class SdaiException extends Exception {

    public SdaiException(String message) {
        super(message);
    }
}
