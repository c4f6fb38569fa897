/* Stand-in for JSDAI (jsdai.lang): a small replacement that reads the express files itself. */
package jsdai.lang;

/**
 * An instance of a dictionary model.
 */
public interface EEntity {
}
