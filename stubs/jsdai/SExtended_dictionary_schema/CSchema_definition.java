/* Stand-in for JSDAI (jsdai.SExtended_dictionary_schema): the dictionary read from express files. */
package jsdai.SExtended_dictionary_schema;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jsdai.lang.EEntity;
import jsdai.lang.SdaiException;

/**
 * A schema and the declarations that its express text makes at schema level.
 */
public class CSchema_definition implements ESchema_definition {

    /**
     * Begin or end of a declaration that may hold others; group 1 is END_ at an end, group 2 the
     * keyword and group 3, at a begin, the declared name.
     */
    private static final Pattern PATTERN_KEYWORD = Pattern.compile(
            "\\b(END_)?(ENTITY|TYPE|FUNCTION|PROCEDURE|RULE)\\b\\s*(\\w*)", Pattern.CASE_INSENSITIVE);

    private String name;

    private List declarations = new LinkedList();

    /**
     * @param express the schema's text after its name, up to END_SCHEMA, without comments
     */
    public CSchema_definition(String name, String express) throws SdaiException {
        this.name = name.toLowerCase();

        int depth = 0;
        String keyword = null;
        String declName = null;
        int start = 0;
        Matcher m = PATTERN_KEYWORD.matcher(express);
        while (m.find()) {
            if (m.group(1) == null) {
                // Declarations inside a function or rule body are part of it.
                if (depth == 0) {
                    keyword = m.group(2).toUpperCase();
                    declName = m.group(3).toLowerCase();
                    start = m.end();
                }
                depth++;
            } else if (depth > 0 && --depth == 0) {
                addDeclaration(keyword, declName, express.substring(start, m.start()));
            }
        }
    }

    private void addDeclaration(String keyword, String declName, String express) throws SdaiException {
        if (keyword.equals("ENTITY")) {
            declarations.add(new CEntity_declaration(new CEntity_definition(declName, express), this));
        } else if (keyword.equals("TYPE")) {
            declarations.add(new CType_declaration(new CDefined_type(declName), this));
        } else if (keyword.equals("FUNCTION")) {
            declarations.add(new CFunction_declaration(new CFunction_definition(declName), this));
        } else if (keyword.equals("RULE")) {
            declarations.add(new CRule_declaration(new CGlobal_rule(declName, express), this));
        }
    }

    public String getName(EEntity type) throws SdaiException {
        return name;
    }

    public List getDeclarations() {
        return declarations;
    }
}
