/* Stand-in for JSDAI (jsdai.lang): a small replacement that reads the express files itself. */
package jsdai.lang;

import java.util.ArrayList;
import java.util.List;

/**
 * An aggregate; members are kept in the order they were added.
 */
public class AEntity {

    List members = new ArrayList();

    public SdaiIterator createIterator() throws SdaiException {
        return new SdaiIterator(this);
    }

    public EEntity getCurrentMemberEntity(SdaiIterator it) throws SdaiException {
        return (EEntity)getCurrentMemberObject(it);
    }

    protected Object getCurrentMemberObject(SdaiIterator it) throws SdaiException {
        if (it.index < 0 || it.index >= members.size()) {
            throw new SdaiException("Iterator has no current member");
        }
        return members.get(it.index);
    }

    public int getMemberCount() throws SdaiException {
        return members.size();
    }

    public boolean isMember(Object o) throws SdaiException {
        return members.contains(o);
    }

    public void addUnordered(Object o) throws SdaiException {
        members.add(o);
    }
}
