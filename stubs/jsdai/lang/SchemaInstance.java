/* Stand-in for JSDAI (jsdai.lang): a small replacement that reads the express files itself. */
package jsdai.lang;

import jsdai.SExtended_dictionary_schema.CSchema_definition;

/**
 * A schema; its one associated model, SCHEMANAME_DICTIONARY_DATA, holds its declarations.
 */
public class SchemaInstance {

    private CSchema_definition definition;

    private ASdaiModel models = new ASdaiModel();

    /**
     * @param express the schema's declarations, without comments
     */
    SchemaInstance(String name, String express) throws SdaiException {
        definition = new CSchema_definition(name, express);
        models.addUnordered(new SdaiModel(name.toUpperCase() + "_DICTIONARY_DATA", definition.getDeclarations()));
    }

    /**
     * @return the schema name in lower case
     */
    public String getName() throws SdaiException {
        return definition.getName(null);
    }

    public ASdaiModel getAssociatedModels() throws SdaiException {
        return models;
    }
}
