/* Stand-in for JSDAI (jsdai.SExtended_dictionary_schema): the dictionary read from express files. */
package jsdai.SExtended_dictionary_schema;

import jsdai.lang.AEntity;
import jsdai.lang.SdaiException;
import jsdai.lang.SdaiIterator;

public class AAttribute extends AEntity {

    public EAttribute getCurrentMember(SdaiIterator it) throws SdaiException {
        return (EAttribute)getCurrentMemberObject(it);
    }
}
