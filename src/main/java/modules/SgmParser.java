package modules;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import jsdai.lang.ASdaiRepository;
import jsdai.lang.SdaiContext;
import jsdai.lang.SdaiException;
import jsdai.lang.SdaiIterator;
import jsdai.lang.SdaiRepository;
import jsdai.lang.SdaiSession;

/*
 * Provides access to the SGM file structure.
 */
public class SgmParser extends SgmWorker
{
  private static final String SGM_DESC = "<[Dd]escription>([\\s\\S]*?)</[Dd]escription>";
  /**
   * The quoted name may hold only word characters and may be empty.
   */
  private static final String SGM_NAME = "\\s*name\\s*=\\s*\"(\\w*)\"\\s*";

  /**
   * Group 1 is the name and group 2 is the description. [\s\S] spans newlines, and the lazy
   * quantifiers keep each match inside a single element.
   */
  private static final Pattern PATTERN_ENTITY =
          Pattern.compile("<application[.]object[.]cl3" + SGM_NAME + ">[\\s\\S]*?" + SGM_DESC +
                          "[\\s\\S]*?</application[.]object[.]cl3>");
  private static final Pattern PATTERN_ATTR =
          Pattern.compile("<appobj.attr.def.cl4" + SGM_NAME + ">[\\s\\S]*?" + SGM_DESC +
                          "[\\s\\S]*?</appobj.attr.def.cl4>");

  /**
   * Tag names are matched case-insensitively, letter by letter. Group 1 is the rule.types value
   * and group 2 is the body, taken lazily up to the first closing tag.
   */
  private static final Pattern PATTERN_CONSTRAINT =
          Pattern.compile("<\\s*[fF][oO][rR][mM][aA][lL][.][cC][oO][nN][sS][tT][rR][aA][iI][nN][tT][sS]\\s*[rR][uU][lL][eE][.][tT][yY][pP][eE][sS]\\s*=\\s*\"(\\w*)\"\\s*>" +
                          "([\\s\\S]*?)" +
                          "<\\s*/\\s*[fF][oO][rR][mM][aA][lL][.][cC][oO][nN][sS][tT][rR][aA][iI][nN][tT][sS]\\s*>");

  /**
   * Group 1 is the rule body, matched case-insensitively and lazily up to the first closing tag.
   */
  private static final Pattern PATTERN_RULE =
          Pattern.compile("<\\s*[fF][oO][rR][mM][aA][lL][.][pP][rR][oO][pP][oO][sS][iI][tT][iI][oO][nN][sS][.][rR][uU][lL]\\s*>" +
                          "([\\s\\S]*?)" +
                          "<\\s*/\\s*[fF][oO][rR][mM][aA][lL][.][pP][rR][oO][pP][oO][sS][iI][tT][iI][oO][nN][sS][.][rR][uU][lL]\\s*>");

  /**
   * Open a file, parse the whole file, and prepare for providing access
   * file's different parts.
   */
  public SgmParser(File guideFile, String realEntity, List realAttrs, int nWr, int nUr) throws IOException
  {
    super(guideFile, realEntity, realAttrs, nWr, nUr);
  }

  /**
   * Gets entity or attribute name. May apply different transformations to the found name.
   * @return The capitalized name.
   */
  public String getName()
  {
    return Util.capitalize(super.getName());
  }

  /**
   * @return "Entity".
   */
  public String getObjectType()
  {
    return "Entity";
  }

  /**
   * @return special template for searching entities (including attr list). 
   */
  protected Pattern getPatternSubobject()
  {
    return PATTERN_ENTITY;
  }

  /**
   * @return special templete for searching attribute
   */
  protected Pattern getPatternObject()
  {
    return PATTERN_ATTR;
  }

  /**
   * @return constraint can be used in express_g from SGM
   */
  protected Pattern getPatternConstraint()
  {
    return PATTERN_CONSTRAINT;
  }

  /*
   * @return rule can be used in express_g from SGM
   */
  protected Pattern getPatternRule()
  {
    return PATTERN_RULE;
  }

  /**
   * @return true if a word denotes entity in SGM
   */
  protected boolean isEntity(String word)
  {
    // A word counts as an entity if it starts in upper case or has an underscore after its first
    // character. The word must be non-empty, because charAt(0) throws on an empty string.
    if (!Character.isUpperCase(word.charAt(0)) && word.indexOf('_') <= 0) {
      return false;
    }

    return true;
  }

  /**
   * Internal references and plain references are both resolved against the ARM schemas.
   */
  protected String[] getModuleForInternalRef(String ref)
  {
    return SdaiWorker.getModule(ref, "_arm");
  }

  protected String[] getModuleForReference(String w)
  {
    return SdaiWorker.getModule(w, "_arm");
  }
  /*
   * @return a reference to an ARM's entity(step module), attribute
   */
  protected String createExpress_ref(String module, String moduleSuffix, String ent, String attr)
  {
    module = Util.capitalize(module);
    ent = Util.capitalize(ent);
    if(attr != null) {
      attr = attr.toLowerCase();
    }

    // Builds a link of the form Module:arm:Module_arm.Entity, with ".attr" in lower case appended
    // when an attribute is given.
    String tag = "<express_ref linkend=\"" + module + ":arm:" + module + "_arm." + ent;
    if(attr != null)
      tag += "." + attr;

    tag += "\"/>";

    // Entity-only references get a leading space; attribute references do not.
    return (attr == null ? " " + tag : tag);
  }

  /**
   * For testing only.
   */
  public static void main(String[] args) throws IOException, SdaiException
  {
      // Prepare SDAI.
    SdaiSession session = SdaiSession.openSession();
    session.setSdaiContext(new SdaiContext());
    session.startTransactionReadWriteAccess();

    ASdaiRepository arep = session.getKnownServers();
    SdaiRepository repo = null;

    SdaiIterator repoIter = arep.createIterator();
    while(repoIter.next())
    {
      repo = arep.getCurrentMember(repoIter);
      // Only the repository with this name is opened.
      if(repo.getName().equals(Paths.repositoryName))
      {
        repo.openRepository();
        break;
      }
      repo = null;
    }
    if(repo == null)
    {
      System.out.println("Unable to init Jsdai.");
      return;
    }

    final File patchesFile = new File("stepmod_arm_changes.txt");
    // Registered below under "_arm", the same suffix that getModuleForReference passes.
    final Map changes = ChangeFileParser.parse(patchesFile);

    String workDir = "D:/work/StepMod/AP210/clause42/appobjdefs/";
    String file = workDir + "Package.sgm";

    // With no old schema, changeAttribute relies on the change map alone.
    SdaiWorker.setRepos(null, repo);
    SdaiWorker.addChangeMap("_arm", changes);

    SgmParser parser = new SgmParser(new File(file), "Analytical_model_definition",
            Arrays.asList(new String[]{"accessed_analytical_model", "port_name"}), 2, 2);

    System.out.println("Entity = " + parser.getName());
    System.out.println(parser.getDescription());

    Iterator attrIter = parser.getSubObjects().iterator();
    while (attrIter.hasNext()) {
      String attr = (String)attrIter.next();

      System.out.println("------------------");
      System.out.println("Attribute = " + attr);
      System.out.println(parser.getDescription(attr));
    }
  }
}
