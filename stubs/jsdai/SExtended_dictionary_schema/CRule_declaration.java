/* Stand-in for JSDAI (jsdai.SExtended_dictionary_schema): the dictionary read from express files. */
package jsdai.SExtended_dictionary_schema;

import jsdai.lang.EEntity;

public class CRule_declaration extends CDeclaration implements ERule_declaration {

    /**
     * Stands for the type ERule_declaration in SdaiModel.getInstances.
     */
    public static final Class definition = ERule_declaration.class;

    public CRule_declaration(EEntity def, ESchema_definition parent) {
        super(def, parent);
    }
}
