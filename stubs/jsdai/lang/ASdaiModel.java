/* Stand-in for JSDAI (jsdai.lang): a small replacement that reads the express files itself. */
package jsdai.lang;

public class ASdaiModel extends AEntity {

    public SdaiModel getCurrentMember(SdaiIterator it) throws SdaiException {
        return (SdaiModel)getCurrentMemberObject(it);
    }
}
