/* Stand-in for JSDAI (jsdai.SExtended_dictionary_schema): the dictionary read from express files. */
package jsdai.SExtended_dictionary_schema;

import jsdai.lang.ASdaiModel;
import jsdai.lang.SdaiException;

public interface EEntity_definition extends EData_type {

    /**
     * @return the explicit attributes
     */
    AAttribute getAttributes(EEntity_definition type, ASdaiModel domain) throws SdaiException;

    AWhere_rule getWhere_rules(EEntity_definition type, ASdaiModel domain) throws SdaiException;

    AUniqueness_rule getUniqueness_rules(EEntity_definition type, ASdaiModel domain) throws SdaiException;
}
