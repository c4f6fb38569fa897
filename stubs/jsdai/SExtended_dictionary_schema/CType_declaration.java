/* Stand-in for JSDAI (jsdai.SExtended_dictionary_schema): the dictionary read from express files. */
package jsdai.SExtended_dictionary_schema;

import jsdai.lang.EEntity;

public class CType_declaration extends CData_type_declaration implements EType_declaration {

    /**
     * Stands for the type EType_declaration in SdaiModel.getInstances.
     */
    public static final Class definition = EType_declaration.class;

    public CType_declaration(EEntity def, ESchema_definition parent) {
        super(def, parent);
    }
}
