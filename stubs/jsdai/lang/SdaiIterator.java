/* Stand-in for JSDAI (jsdai.lang): a small replacement that reads the express files itself. */
package jsdai.lang;

public class SdaiIterator {

    private AEntity aggregate;

    // Index of the current member; before the first next() there is none.
    int index = -1;

    SdaiIterator(AEntity aggregate) {
        this.aggregate = aggregate;
    }

    /**
     * Moves to the next member.
     * @return false when there is no next member
     */
    public boolean next() throws SdaiException {
        index++;
        return index < aggregate.members.size();
    }
}
