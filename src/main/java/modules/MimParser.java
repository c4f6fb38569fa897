/*
 * Parses an entity description file for its name, description and rule texts by giving SgmWorker
 * the regexes for entity definitions, formal proposition groups and rule bodies, and by overriding
 * how names, bold text and references are handled. References are looked up through SdaiWorker,
 * trying the "_mim" module first and then "_schema", and are written out as express_ref tags whose
 * form depends on the module kind. The main method opens the JSDAI repository and registers it
 * with SdaiWorker before it parses one fixed entity file and prints its description, its attribute
 * descriptions and its numbered WR and UR texts.
 */
package modules;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import jsdai.lang.ASdaiRepository;
import jsdai.lang.SdaiContext;
import jsdai.lang.SdaiException;
import jsdai.lang.SdaiIterator;
import jsdai.lang.SdaiRepository;
import jsdai.lang.SdaiSession;

/**
 * PATTERN_ENTITY captures the entity name in group 1 and its description in group 2; the
 * (?!<ENTITY.DEF) guard keeps the lazy scan inside one definition, so an entity without a
 * description never takes the next entity's.
 */
public class MimParser extends SgmWorker {
    
    //all the entity names have "_" embedded! The description lies before the next definition.
    private static final Pattern PATTERN_ENTITY = Pattern.compile(
            "<ENTITY.DEF\\s*NAME\\s*=\\s*\"(\\w*)\"\\s*>(?:(?!<ENTITY.DEF)[\\s\\S])*?<ENTITY.DESCRIPTION>([\\s\\S]*?)</ENTITY.DESCRIPTION>");
    /**
     * Each letter is written as an upper/lower class so the tag matches in any case; group 1 is
     * the RULE.TYPES value and group 2 the body, and the optional .GROUP suffix is tested
     * separately on the opening and closing tags.
     */
    private static final Pattern PATTERN_CONSTRAINT = Pattern.compile("<\\s*[fF][oO][rR][mM][aA][lL][.][pP][rR][oO][pP][oO][sS][iI][tT][iI][oO][nN][sS](?>[.][gG][rR][oO][uU][pP])?\\s*[rR][uU][lL][eE][.][tT][yY][pP][eE][sS]\\s*=\\s*\"(\\w*)\"\\s*>([\\s\\S]*?)<\\s*/\\s*[fF][oO][rR][mM][aA][lL][.][pP][rR][oO][pP][oO][sS][iI][tT][iI][oO][nN][sS](?>[.][gG][rR][oO][uU][pP])?\\s*>");
    /**
     * Group 1 is the text of one FORMAL.PROPOSITIONS.RUL element; the lazy body stops at the first
     * closing tag, so consecutive rules match one by one.
     */
    private static final Pattern PATTERN_RULE = Pattern.compile("<\\s*[fF][oO][rR][mM][aA][lL][.][pP][rR][oO][pP][oO][sS][iI][tT][iI][oO][nN][sS][.][rR][uU][lL]\\s*>([\\s\\S]*?)<\\s*/\\s*[fF][oO][rR][mM][aA][lL][.][pP][rR][oO][pP][oO][sS][iI][tT][iI][oO][nN][sS][.][rR][uU][lL]\\s*>");
    
    public MimParser(File mimFile, String realEntity, List realAttrs, int nWr, int nUr) throws IOException {
        super(mimFile, realEntity, realAttrs, nWr, nUr);
    }
    
    public String getObjectType() {
        return "Entity";
    }
    
    public String getName() {
        return super.getName().toLowerCase();
    }
    
    protected Pattern getPatternObject() {
        return PATTERN_ENTITY;
    }
    
    protected Pattern getPatternSubobject() {
        return null;
    }
    
    protected Pattern getPatternConstraint() {
        return PATTERN_CONSTRAINT;
    }
    
    protected Pattern getPatternRule() {
        return PATTERN_RULE;
    }
    
    protected String fixBold(String text, String desc, boolean onlyUpperCase, boolean bCapitalize) {
        // The caller's two flags are ignored: both are always passed to the superclass as false.
        return super.fixBold(text, desc, false, false);
    }
    
    //reference inside description
    protected boolean isEntity(String name) {
        //all ENTITY defs and refs in MIM have '_'
        if (name.indexOf('_') >= 0) {
            // For example "analytical_model_port" counts as an entity, while "port" does not.
            return true;
        } else {
            return false;
        }
    }
    
    protected String[] getModuleForInternalRef(String ref) {
        return SdaiWorker.getModule(ref, "_arm");
    }
    
    protected String[] getModuleForReference(String reference) {
        // A null second element means no "_mim" module was found, so the lookup is repeated with
        // "_schema".
        String[] res = SdaiWorker.getModule(reference, "_mim");
        if (res[1] == null) {
            res = SdaiWorker.getModule(reference, "_schema");
        }
        return res;
    }

    protected String createExpress_ref(String module, String moduleSuffix, String ent, String attr) {
        if (attr != null) {
            attr = attr.toLowerCase();
        }
        
        // The first character of the suffix is dropped, so "_mim" becomes "mim"; an empty suffix
        // throws StringIndexOutOfBoundsException.
        String suffix = moduleSuffix.substring(1);
        String tag;
        if (suffix.equalsIgnoreCase("schema")) {
            module = module.toLowerCase();
            ent = ent.toLowerCase();
            // Schema links lowercase both parts: module "Foo" and entity "Bar" give linkend
            // "foo_schema:ir_express:foo_schema.bar".
            tag = "<express_ref linkend=\"" + module + "_schema:ir_express:" + module + "_schema." + ent;
        } else if (suffix.equalsIgnoreCase("mim")) {
            module = Util.capitalize(module);
            ent = ent.toLowerCase();
            tag = "<express_ref linkend=\"" + module + ":mim:" + module + "_mim." + ent;
        } else {
            module = Util.capitalize(module);
            ent = Util.capitalize(ent);
            // Any suffix other than schema or mim gets the ARM form, where the entity is
            // capitalized too.
            tag = "<express_ref linkend=\"" + module + ":arm:" + module + "_arm." + ent;
        }
    	
    	if (attr != null) {
    	    tag += "." + attr;
    	}
    	
    	tag += "\"/>";
    	// Only a tag without an attribute gets a leading space, e.g. " <express_ref
    	// linkend="foo_schema:ir_express:foo_schema.bar"/>".
    	return (attr == null) ? " " + tag : tag;
    }
    
    public static void main(String[] args) throws IOException, SdaiException {    
        SdaiSession session = SdaiSession.openSession();
        SdaiContext context = new SdaiContext();
        session.setSdaiContext( context );
        session.startTransactionReadWriteAccess();
        ASdaiRepository arep = session.getKnownServers();
        SdaiRepository repo = null;
        SdaiIterator i = arep.createIterator();
        while (i.next()) {
            repo = arep.getCurrentMember(i);        
            if (repo.getName().equals(Paths.repositoryName)) {
                repo.openRepository();
                break;
            }
            repo = null;
        }
        // repo is null when no known server has the repository name.
        if (repo == null) {
            System.out.println("Unable to init Jsdai.");
            return;
        }
        SdaiWorker.setRepos(null, repo);
        String wd = "D:/work/StepMod/AP210/clause52/archive/entities/";
        
        String entity = "analytical_model_port";
        
        String file = wd + entity;
    
        // An empty attribute list is passed, with 4 and 0 as the last two counts.
        MimParser parser = new MimParser(new File(file), entity, Arrays.asList(new String[] {}), 4, 0);
        System.out.println("Entity = " + parser.getName());
        System.out.println(parser.getDescription());
        for (Iterator attrIterator = parser.getSubObjects().iterator(); attrIterator.hasNext();) {
            String attr = (String)attrIterator.next();
            System.out.println("------------------");
            System.out.println("Attribute = " + attr);
            System.out.println(parser.getDescription(attr));
        }
        
        int index = 1;
        for (Iterator wrIterator = parser.getWrDescs().iterator(); wrIterator.hasNext();) {
            String wr = (String)wrIterator.next();
            System.out.println("------------------");
            System.out.println("WR = " + index++);
            System.out.println(wr);
        }
        
        // Reset so UR numbering starts again at 1.
        index = 1;
        for (Iterator urIterator = parser.getUrDescs().iterator(); urIterator.hasNext();) {
            String ur = (String)urIterator.next();
            System.out.println("------------------");
            System.out.println("UR = " + index++);
            System.out.println(ur);
        }
    }
     
}
