package modules;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extracts the description of one object, its attributes and its rules from a description file.
 * Subclasses give the patterns of their file format, in each of which group 1 is a name and group
 * 2 a description, and the way references to other schemas are resolved.
 */
public abstract class SgmWorker {

    /**
     * Group 1 is the phrase of a bold element; the tag matches in any case.
     */
    private static final Pattern PATTERN_BOLD = Pattern.compile("<bold>([\\s\\S]*?)</bold>", Pattern.CASE_INSENSITIVE);

    /**
     * An internal reference, "entity.attribute".
     */
    private static final Pattern PATTERN_INTERNAL_REF = Pattern.compile("(\\w+)[.](\\w+)");

    private static final Pattern PATTERN_GIF = Pattern.compile("[\\w.-]+[.]gif\\b", Pattern.CASE_INSENSITIVE);

    // Name as the file writes it.
    private String name;

    private String description = "";

    // Attribute names of realAttrs which have a description, in their order.
    private List subObjects = new LinkedList();

    // Lower-cased attribute name to its description.
    private Map attrDescs = new HashMap();

    private List wrDescs = new LinkedList();

    private List urDescs = new LinkedList();

    private List referedGifs = new LinkedList();

    /**
     * Reads the file and extracts the descriptions of realEntity.
     * @param realAttrs attribute names whose descriptions are wanted
     * @param nWr expected number of where rules
     * @param nUr expected number of uniqueness rules
     */
    public SgmWorker(File file, String realEntity, List realAttrs, int nWr, int nUr) throws IOException {
        String buffer = Util.read(file);

        // Text of the object, in which its attributes and rules are searched.
        String text = null;
        // Lower-cased attribute name to its raw description.
        Map attrs = new HashMap();

        Matcher m;
        if (getPatternSubobject() != null) {
            // The object with its attribute list is one match.
            m = getPatternSubobject().matcher(buffer);
            while (m.find()) {
                if (m.group(1).equalsIgnoreCase(realEntity)) {
                    name = m.group(1);
                    description = m.group(2);
                    text = m.group();
                    break;
                }
            }
            if (text != null) {
                m = getPatternObject().matcher(text);
                while (m.find()) {
                    attrs.put(m.group(1).toLowerCase(), m.group(2));
                }
            }
        } else {
            // The object reaches to the next object or to the end of the file.
            m = getPatternObject().matcher(buffer);
            while (m.find()) {
                if (m.group(1).equalsIgnoreCase(realEntity)) {
                    name = m.group(1);
                    description = m.group(2);
                    int start = m.start();
                    text = buffer.substring(start, m.find() ? m.start() : buffer.length());
                    break;
                }
            }
        }

        if (text == null) {
            System.err.println(getObjectType() + " " + realEntity + " is not found in " + file);
            name = realEntity;
            text = "";
        }

        description = fixBold(getName(), description, true, true);
        addGifs(description);

        Iterator i = realAttrs.iterator();
        while (i.hasNext()) {
            String attr = (String)i.next();
            String desc = (String)attrs.get(attr.toLowerCase());
            if (desc == null) {
                System.err.println("No description for " + getName() + "." + attr + " in " + file);
                continue;
            }
            desc = fixBold(getName(), desc, true, true);
            addGifs(desc);
            subObjects.add(attr);
            attrDescs.put(attr.toLowerCase(), desc);
        }

        m = getPatternConstraint().matcher(text);
        while (m.find()) {
            List rules;
            if (m.group(1).equalsIgnoreCase("wr")) {
                rules = wrDescs;
            } else if (m.group(1).equalsIgnoreCase("ur")) {
                rules = urDescs;
            } else {
                continue;
            }
            Matcher ruleMatcher = getPatternRule().matcher(m.group(2));
            while (ruleMatcher.find()) {
                rules.add(ruleMatcher.group(1));
            }
        }
        fixRules(wrDescs, nWr, "WR");
        fixRules(urDescs, nUr, "UR");
    }

    /**
     * Keeps at most n rules, reporting another count, and fixes their descriptions.
     */
    private void fixRules(List rules, int n, String type) {
        if (rules.size() != n) {
            System.err.println(getName() + ": " + rules.size() + " " + type + " descriptions found, " + n + " expected");
        }
        if (rules.size() > n) {
            rules.subList(n, rules.size()).clear();
        }
        for (int i = 0; i < rules.size(); i++) {
            String desc = fixBold(getName(), (String)rules.get(i), true, true);
            addGifs(desc);
            rules.set(i, desc);
        }
    }

    /**
     * Adds the gif file names that the description holds and that are not listed yet.
     */
    private void addGifs(String desc) {
        Matcher m = PATTERN_GIF.matcher(desc);
        while (m.find()) {
            if (!referedGifs.contains(m.group())) {
                referedGifs.add(m.group());
            }
        }
    }

    /**
     * Replaces each bold phrase of the description: the object's own name (text) stays bold,
     * capitalized when bCapitalize; "entity.attribute" and entity names become express_ref links
     * where their module is found; anything else stays bold.
     * @param onlyUpperCase only names starting in upper case are taken as entity references
     */
    protected String fixBold(String text, String desc, boolean onlyUpperCase, boolean bCapitalize) {
        StringBuffer sb = new StringBuffer();
        int last = 0;
        Matcher m = PATTERN_BOLD.matcher(desc);
        while (m.find()) {
            String phrase = m.group(1);
            String rep = null;
            boolean reference = false;

            Matcher refMatcher = PATTERN_INTERNAL_REF.matcher(phrase);
            if (phrase.equalsIgnoreCase(text)) {
                phrase = bCapitalize ? Util.capitalize(phrase) : phrase;
            } else if (refMatcher.matches()) {
                reference = true;
                String[] res = getModuleForInternalRef(refMatcher.group(1));
                if (res[1] != null) {
                    rep = createExpress_ref(res[1], res[2], res[0], SdaiWorker.changeAttribute(res[0], refMatcher.group(2), res[2]));
                }
            } else if (phrase.length() > 0 && isEntity(phrase)
                       && (!onlyUpperCase || Character.isUpperCase(phrase.charAt(0)))) {
                reference = true;
                String[] res = getModuleForReference(phrase);
                if (res[1] != null) {
                    rep = createExpress_ref(res[1], res[2], res[0], null);
                }
            }

            if (rep == null) {
                if (reference) {
                    System.err.println("Unable to find module for " + phrase + " in " + text);
                }
                rep = "<b>" + phrase + "</b>";
            }
            sb.append(desc.substring(last, m.start())).append(rep);
            last = m.end();
        }
        sb.append(desc.substring(last));
        return sb.toString();
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription(String attr) {
        return (String)attrDescs.get(attr.toLowerCase());
    }

    public List getSubObjects() {
        return subObjects;
    }

    public List getWrDescs() {
        return wrDescs;
    }

    public List getUrDescs() {
        return urDescs;
    }

    public List getReferedGifs() {
        return referedGifs;
    }

    /**
     * @return the kind of the object, such as "Entity", for the comments of the descriptions file
     */
    public abstract String getObjectType();

    /**
     * @return pattern of an object, or of an attribute where there is a subobject pattern
     */
    protected abstract Pattern getPatternObject();

    /**
     * @return pattern of an object with its attributes, or null
     */
    protected abstract Pattern getPatternSubobject();

    /**
     * @return pattern of a group of rules: group 1 is the rule type, group 2 the rules
     */
    protected abstract Pattern getPatternConstraint();

    /**
     * @return pattern of one rule: group 1 is its description
     */
    protected abstract Pattern getPatternRule();

    protected abstract boolean isEntity(String word);

    /**
     * @return String[3] as SdaiWorker.getModule gives it
     */
    protected abstract String[] getModuleForInternalRef(String ref);

    protected abstract String[] getModuleForReference(String reference);

    protected abstract String createExpress_ref(String module, String moduleSuffix, String ent, String attr);
}
