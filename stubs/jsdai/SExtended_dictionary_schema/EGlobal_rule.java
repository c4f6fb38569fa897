/* Stand-in for JSDAI (jsdai.SExtended_dictionary_schema): the dictionary read from express files. */
package jsdai.SExtended_dictionary_schema;

import jsdai.lang.ASdaiModel;
import jsdai.lang.EEntity;
import jsdai.lang.SdaiException;

public interface EGlobal_rule extends EEntity {

    String getName(EEntity type) throws SdaiException;

    AWhere_rule getWhere_rules(EGlobal_rule type, ASdaiModel domain) throws SdaiException;
}
