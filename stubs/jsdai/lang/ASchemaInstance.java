/* Stand-in for JSDAI (jsdai.lang): a small replacement that reads the express files itself. */
package jsdai.lang;

public class ASchemaInstance extends AEntity {

    public SchemaInstance getCurrentMember(SdaiIterator it) throws SdaiException {
        return (SchemaInstance)getCurrentMemberObject(it);
    }

    /**
     * Inserts the schema at the index; indices start at 1.
     */
    public void addByIndex(int index, SchemaInstance schema) throws SdaiException {
        members.add(index - 1, schema);
    }
}
