/* Stand-in for JSDAI (jsdai.dictionary): only the types that SdaiWorker names for an old schema. Nothing implements them. */
package jsdai.dictionary;

import jsdai.lang.EEntity;
import jsdai.lang.SdaiException;

public interface EData_type_declaration extends EEntity {

    EEntity getDefinition(EData_type_declaration type) throws SdaiException;
}
