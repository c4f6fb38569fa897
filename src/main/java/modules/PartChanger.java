/*
 * Rewrites AP210 module files so that mapping sources that cite part 210 cite instead the part of
 * the module that defines each mapped entity. For each module named by Util.getAp210SchemaNames,
 * the aimelt/source pairs in its module.xml are scanned. Entities and part numbers are pulled out
 * and paired by position, and each 210 paired with an entity is replaced by the part number read
 * from the module.xml of the module that SdaiWorker.getModule finds under "_mim". Part numbers are
 * cached in a map shared across all modules. The JSDAI repository must be opened and registered
 * with SdaiWorker before any lookup, and a file is rewritten only when at least one source section
 * changed.
 */
package modules;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jsdai.lang.ASdaiRepository;
import jsdai.lang.SdaiContext;
import jsdai.lang.SdaiException;
import jsdai.lang.SdaiIterator;
import jsdai.lang.SdaiRepository;
import jsdai.lang.SdaiSession;

public class PartChanger {
    
    /**
     * Group 1 is the aimelt text and group 2 the source text; neither may contain markup, and only
     * whitespace may separate the two elements.
     */
    private static Pattern PATTERN_MAP = Pattern.compile("<aimelt xml:space=\"preserve\">([^<]*)</aimelt>\\s*<source xml:space=\"preserve\">([^<]*)</source>");
    /**
     * Matches a word only where it is not preceded by a dot or a word character, so "a.b c" yields
     * "a" and "c": only the first component of a dotted name is kept.
     */
    private static Pattern PATTERN_ENTITY = Pattern.compile("(?<![.\\w])\\w+");
    private static Pattern PATTERN_PART = Pattern.compile("\\d+");
    private static Pattern PATTERN_PART_NUMBER = Pattern.compile("part=\"(\\d+)\"");
    
    //property key of the stepmod directory
    public static String PROP_STEPMOD_DIR = "stepmod";
    
    /**
     * Entities are kept in text order because main pairs them with parts by index.
     */
    private static List parseEntities(String entitySection) {
        
        List entities = new LinkedList();
        
        Matcher m = PATTERN_ENTITY.matcher(entitySection);
        while (m.find()) {
            entities.add(m.group());
        }
        
        return entities;
    }
    
    /**
     * Collects every digit run except 10303, so "ISO 10303-41 210" yields [41, 210].
     */
    private static List parseParts(String partSection) {
        
        List parts = new LinkedList();
        
        Matcher m = PATTERN_PART.matcher(partSection);
        while (m.find()) {
            String part = m.group();
            if (!part.equals("10303")) {
                parts.add(m.group());
            }
        }
        
        return parts;
    }
    
    /**
     * Returns the first part attribute value in the module's module.xml, or null when the file
     * cannot be read or has none; read errors are printed, not thrown.
     */
    private static String getModulePart(String dir) {
        
        File file = new File(dir + "/module.xml");
        
        String moduleXml;
        try {
            moduleXml = Util.read(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        
        Matcher m = PATTERN_PART_NUMBER.matcher(moduleXml);
        if (m.find()) {
            return m.group(1);
        } else {
            return null;
        }
    }
    
    public static void main(String[] args) throws SdaiException {
        
        //only the properties file is expected
        if (args.length != 1) {
            System.err.println("Only the properties file should be specified.");
            return;
        }
        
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
        // The change file is read from the working directory before the repository is registered
        // with SdaiWorker.
        ChangeFileParser.parse(new File("stepmod_arm_changes.txt"));
        SdaiWorker.setRepos(null, repo);
        
        //load properties file
        Properties props;
        try {
            props = Util.loadProperties(args[0]);
        } catch (IOException e) {
            System.err.println("Fatal error has occurred: " + e);
            return;
        }
        
        // Maps each module name to its part number so each referenced module.xml is read once;
        // failed lookups are not stored and are retried.
        Map moduleParts = new HashMap();
        
        String moduleDir = props.getProperty(PROP_STEPMOD_DIR) + "/data/modules/";
        List modules = Util.getAp210SchemaNames();
               
        for (Iterator moduleIterator = modules.iterator(); moduleIterator.hasNext();) {
            String module = (String)moduleIterator.next();
            
            File file = new File(moduleDir + module + "/module.xml");
            if (!file.exists()) {
                System.err.println("File not found: " + file.getAbsolutePath());
                continue;
            }
            
            String moduleXml;
            try {
                moduleXml = Util.read(file);
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            
            // Receives the file text between replacements through appendReplacement, then the
            // remainder through appendTail.
            StringBuffer newModuleXml = new StringBuffer();
            
            boolean pathWarningIssued = false;
            boolean moduleXmlChanged = false;
            
            Matcher m = PATTERN_MAP.matcher(moduleXml);
            while (true) {
                //process each match
                if (m.find()) {
                    String partSection = m.group(2);
                    
                    // A cheap substring test: sections without "210" anywhere are left untouched,
                    // and appendReplacement later copies them through unchanged.
                    if (partSection.indexOf("210") < 0) {
                        //part 210 does not occur, continue with the next match
                        continue;
                    }
                    
                    String entitySection = m.group(1);
                    
                    List entities = parseEntities(entitySection);
                    List parts = parseParts(partSection);
                    
                    // Entity j is paired with part j, so a pair with more entities than parts
                    // cannot be aligned and is skipped with a message.
                    if (entities.size() > parts.size()) {
                        System.err.println("Number of entities is larger than number of parts in " + module);
                        System.err.println(entitySection);
                        System.err.println(partSection);
                        continue;
                    }
                    
                    //the part section after changes
                    String newPartSection = "ISO 10303-";
                    
                    // Set by each resolved 210, but reset, with the loop left, on the first PATH
                    // or failed lookup, so one failure leaves the whole section as it was; a
                    // section with no resolvable 210 also stays unchanged.
                    boolean changesAplied = false;
                    
                    for (int j=0; j<parts.size(); j++) {
                        
                        String part = (String)parts.get(j);
                        
                        if (!part.equals("210")) {
                            if (!newPartSection.endsWith("-")) {
                                newPartSection += " ";
                            }
                            newPartSection += part;
                            continue;
                        }
                        
                        //part is 210
                        //if more parts than entities, the part has no entity and is kept
                        if (j >= entities.size()) {
                            if (!newPartSection.endsWith("-")) {
                                newPartSection += " ";
                            }
                            newPartSection += part;
                            continue;
                        }
                        
                        String entity = (String)entities.get(j);
                        //if PATH entity
                        if (entity.equalsIgnoreCase("PATH")) {
                            // The warning is printed once per module, even if several sections map
                            // PATH to 210.
                            if (!pathWarningIssued) {
                                System.err.println("PATH is marked as 210 in " + module);
                                pathWarningIssued = true;
                            }
                            changesAplied = false;
                            break;
                        }
                        
                        String[] res = SdaiWorker.getModule(entity, "_mim");
                    
                        if (res[1] == null) {
                            System.err.println("Unable to find module for " + entity + " in module " + module);
                            changesAplied = false;
                            break;
                        }
                        
                        String newPart = (String)moduleParts.get(res[1]);
                        if (newPart == null) {
                            //load part
                            newPart = getModulePart(moduleDir + res[1]);
                            if (newPart == null) {
                                System.err.println("Unable to get part for " + res[1] + " in module " + module);
                                changesAplied = false;
                                break;
                            }
                            moduleParts.put(res[1], newPart);
                        }
                        if (!newPartSection.endsWith("-")) {
                            newPartSection += " ";
                        }
                        newPartSection += newPart;
                        changesAplied = true;
                    }
                    
                    if (changesAplied) {
                        //modify part section
                        String replacement = m.group().replaceFirst(Pattern.quote(partSection), Matcher.quoteReplacement(newPartSection));
                        m.appendReplacement(newModuleXml, replacement);
                        
                        moduleXmlChanged = true;
                    }
                } else {
                    //no more matches
                    if (moduleXmlChanged) {
                        //save
                        m.appendTail(newModuleXml);
                        
                        try {
                            PrintWriter writer = new PrintWriter(new FileWriter(file));
                            writer.println(newModuleXml);
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Leaves the match loop and moves on to the next module.
                    break;
                }
            }
        }
    }
}
