/* Stand-in for JSDAI (jsdai.SExtended_dictionary_schema): the dictionary read from express files. */
package jsdai.SExtended_dictionary_schema;

import jsdai.lang.AEntity;

/**
 * Members are the rules' express text.
 */
public class AWhere_rule extends AEntity {
}
