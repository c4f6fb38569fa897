/* Stand-in for JSDAI (jsdai.SExtended_dictionary_schema): the dictionary read from express files. */
package jsdai.SExtended_dictionary_schema;

import jsdai.lang.EEntity;

public class CEntity_declaration extends CData_type_declaration implements EEntity_declaration {

    /**
     * Stands for the type EEntity_declaration in SdaiModel.getInstances.
     */
    public static final Class definition = EEntity_declaration.class;

    public CEntity_declaration(EEntity def, ESchema_definition parent) {
        super(def, parent);
    }
}
