/* Stand-in for JSDAI (jsdai.SExtended_dictionary_schema): the dictionary read from express files. */
package jsdai.SExtended_dictionary_schema;

import jsdai.lang.EEntity;

public abstract class CData_type_declaration extends CDeclaration implements EData_type_declaration {

    /**
     * Stands for the type EData_type_declaration in SdaiModel.getInstances.
     */
    public static final Class definition = EData_type_declaration.class;

    protected CData_type_declaration(EEntity def, ESchema_definition parent) {
        super(def, parent);
    }
}
