/* Stand-in for JSDAI (jsdai.SExtended_dictionary_schema): the dictionary read from express files. */
package jsdai.SExtended_dictionary_schema;

import jsdai.lang.EEntity;
import jsdai.lang.SdaiException;

/**
 * A declaration read from its schema's own express text, so it is always local.
 */
public abstract class CDeclaration implements ELocal_declaration {

    private EEntity def;

    private ESchema_definition parent;

    protected CDeclaration(EEntity def, ESchema_definition parent) {
        this.def = def;
        this.parent = parent;
    }

    public EEntity getDefinition(EDeclaration type) throws SdaiException {
        return def;
    }

    public ESchema_definition getParent(EDeclaration type) throws SdaiException {
        return parent;
    }
}
