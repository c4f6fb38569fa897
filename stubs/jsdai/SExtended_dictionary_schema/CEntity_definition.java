/* Stand-in for JSDAI (jsdai.SExtended_dictionary_schema): the dictionary read from express files. */
package jsdai.SExtended_dictionary_schema;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jsdai.lang.AEntity;
import jsdai.lang.ASdaiModel;
import jsdai.lang.EEntity;
import jsdai.lang.SdaiException;

public class CEntity_definition implements EEntity_definition {

    /**
     * A clause that follows the explicit attributes; group 1 is its keyword.
     */
    private static final Pattern PATTERN_CLAUSE = Pattern.compile(";\\s*(DERIVE|INVERSE|UNIQUE|WHERE)\\b", Pattern.CASE_INSENSITIVE);

    private String name;

    private AAttribute attributes = new AAttribute();

    private AWhere_rule whereRules = new AWhere_rule();

    private AUniqueness_rule uniquenessRules = new AUniqueness_rule();

    /**
     * @param express the entity's text after its name, up to END_ENTITY, without comments
     */
    public CEntity_definition(String name, String express) throws SdaiException {
        this.name = name;

        // The header, up to the first ';', names the supertypes; each clause reaches to the next
        // one, and the explicit attributes come before the first.
        int start = express.indexOf(';') + 1;
        String clause = "";
        Matcher m = PATTERN_CLAUSE.matcher(express);
        boolean found = m.find(Math.max(start - 1, 0));
        while (true) {
            String text = express.substring(start, found ? m.start() + 1 : express.length());
            if (clause.length() == 0) {
                addAttributes(text);
            } else if (clause.equals("UNIQUE")) {
                addStatements(text, uniquenessRules);
            } else if (clause.equals("WHERE")) {
                addStatements(text, whereRules);
            }
            if (!found) {
                break;
            }
            clause = m.group(1).toUpperCase();
            start = m.end();
            found = m.find();
        }
    }

    /**
     * Adds the names of "a, b : T;": two attributes. A redeclared SELF\e.a gives a.
     */
    private void addAttributes(String text) throws SdaiException {
        String[] statements = text.split(";");
        for (int i = 0; i < statements.length; i++) {
            int colon = statements[i].indexOf(':');
            if (colon < 0) {
                continue;
            }
            String[] names = statements[i].substring(0, colon).split(",");
            for (int j = 0; j < names.length; j++) {
                String attr = names[j].trim();
                attributes.addUnordered(new CAttribute(attr.substring(attr.lastIndexOf('.') + 1).toLowerCase()));
            }
        }
    }

    /**
     * Adds each statement ended by ';' to the aggregate.
     */
    static void addStatements(String text, AEntity aggregate) throws SdaiException {
        String[] statements = text.split(";");
        for (int i = 0; i < statements.length; i++) {
            if (statements[i].trim().length() > 0) {
                aggregate.addUnordered(statements[i].trim());
            }
        }
    }

    public String getName(EEntity type) throws SdaiException {
        return name;
    }

    public AAttribute getAttributes(EEntity_definition type, ASdaiModel domain) throws SdaiException {
        return attributes;
    }

    public AWhere_rule getWhere_rules(EEntity_definition type, ASdaiModel domain) throws SdaiException {
        return whereRules;
    }

    public AUniqueness_rule getUniqueness_rules(EEntity_definition type, ASdaiModel domain) throws SdaiException {
        return uniquenessRules;
    }
}
