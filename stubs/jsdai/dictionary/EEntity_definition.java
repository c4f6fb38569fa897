/* Stand-in for JSDAI (jsdai.dictionary): only the types that SdaiWorker names for an old schema. Nothing implements them. */
package jsdai.dictionary;

import jsdai.lang.AEntity;
import jsdai.lang.EEntity;
import jsdai.lang.SdaiException;

public interface EEntity_definition extends EEntity {

    AEntity getGeneric_supertypes(EEntity_definition type) throws SdaiException;

    String getName(EEntity_definition type) throws SdaiException;
}
