/* Stand-in for JSDAI (jsdai.SExtended_dictionary_schema): the dictionary read from express files. */
package jsdai.SExtended_dictionary_schema;

import jsdai.lang.EEntity;
import jsdai.lang.SdaiException;

public class CAttribute implements EAttribute {

    private String name;

    public CAttribute(String name) {
        this.name = name;
    }

    public String getName(EEntity type) throws SdaiException {
        return name;
    }
}
