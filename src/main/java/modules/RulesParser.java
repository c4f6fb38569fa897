/*
 * Parses rule definition files by reusing MimParser and replacing only the object pattern, with
 * one for RULE.DEF blocks, and the object type, with "Rule"; the constraint patterns and reference
 * handling are inherited.
 */
package modules;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.regex.Pattern;

public class RulesParser extends MimParser {
    
    /**
     * Captures the rule name and its description text, which lies before the next definition.
     */
    private static final Pattern PATTERN_RULE = Pattern.compile("<RULE.DEF\\s*NAME\\s*=\\s*\"(\\w*)\"\\s*>(?:(?!<RULE.DEF)[\\s\\S])*?<RULE.DESCRIPTION>([\\s\\S]*?)</RULE.DESCRIPTION>");
    
    public RulesParser(File file, String realRuleName, int nWr) throws IOException {
        // Rules get an empty attribute list and zero for the last count.
        super(file, realRuleName, new LinkedList(), nWr, 0);
    }
    
    public String getObjectType() {
        return "Rule";
    }
    
    protected Pattern getPatternObject() {
        return PATTERN_RULE;
    }
    
    protected Pattern getPatternSubobject() {
        return null;
    }
}
