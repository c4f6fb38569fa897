/* Stand-in for JSDAI (jsdai.lang): a small replacement that reads the express files itself. */
package jsdai.lang;

public class ASdaiRepository extends AEntity {

    public SdaiRepository getCurrentMember(SdaiIterator it) throws SdaiException {
        return (SdaiRepository)getCurrentMemberObject(it);
    }
}
