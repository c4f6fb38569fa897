/* Stand-in for JSDAI (jsdai.dictionary): only the types that SdaiWorker names for an old schema. Nothing implements them. */
package jsdai.dictionary;

import jsdai.lang.EEntity;

public interface ELocal_declaration extends EEntity {
}
