/* Stand-in for JSDAI (jsdai.lang): a small replacement that reads the express files itself. */
package jsdai.lang;

/**
 * Holds nothing: the stand-in needs no context to read its repositories.
 */
public class SdaiContext {
}
