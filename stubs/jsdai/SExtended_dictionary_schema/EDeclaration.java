/* Stand-in for JSDAI (jsdai.SExtended_dictionary_schema): the dictionary read from express files. */
package jsdai.SExtended_dictionary_schema;

import jsdai.lang.EEntity;
import jsdai.lang.SdaiException;

public interface EDeclaration extends EEntity {

    EEntity getDefinition(EDeclaration type) throws SdaiException;

    /**
     * @return the definition of the schema that holds the declaration
     */
    ESchema_definition getParent(EDeclaration type) throws SdaiException;
}
