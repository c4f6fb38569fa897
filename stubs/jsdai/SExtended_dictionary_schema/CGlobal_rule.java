/* Stand-in for JSDAI (jsdai.SExtended_dictionary_schema): the dictionary read from express files. */
package jsdai.SExtended_dictionary_schema;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jsdai.lang.ASdaiModel;
import jsdai.lang.EEntity;
import jsdai.lang.SdaiException;

public class CGlobal_rule implements EGlobal_rule {

    private static final Pattern PATTERN_WHERE = Pattern.compile(";\\s*WHERE\\b", Pattern.CASE_INSENSITIVE);

    private String name;

    private AWhere_rule whereRules = new AWhere_rule();

    /**
     * @param express the rule's text after its name, up to END_RULE, without comments
     */
    public CGlobal_rule(String name, String express) throws SdaiException {
        this.name = name;
        // The WHERE clause is the last part of a rule.
        int start = -1;
        Matcher m = PATTERN_WHERE.matcher(express);
        while (m.find()) {
            start = m.end();
        }
        if (start >= 0) {
            CEntity_definition.addStatements(express.substring(start), whereRules);
        }
    }

    public String getName(EEntity type) throws SdaiException {
        return name;
    }

    public AWhere_rule getWhere_rules(EGlobal_rule type, ASdaiModel domain) throws SdaiException {
        return whereRules;
    }
}
