/* Stand-in for JSDAI (jsdai.SExtended_dictionary_schema): the dictionary read from express files. */
package jsdai.SExtended_dictionary_schema;

import jsdai.lang.EEntity;

public class CFunction_declaration extends CDeclaration implements EFunction_declaration {

    /**
     * Stands for the type EFunction_declaration in SdaiModel.getInstances.
     */
    public static final Class definition = EFunction_declaration.class;

    public CFunction_declaration(EEntity def, ESchema_definition parent) {
        super(def, parent);
    }
}
