/*
 * Rewrites the arm.exp file of each AP210 module so that references to ARM entity names take the
 * form returned by Util.capitalize. It opens the JSDAI repository named by Paths.repositoryName.
 * From the dictionary model of every schema whose name contains "_arm", it collects the lowercased
 * names of local entity declarations. It then searches each module's arm.exp under
 * Paths.moduleLocation for those names and writes a file back only when its text changed. The
 * session needs a context and a read-write transaction before any repository or model is touched.
 */
package modules;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jsdai.SExtended_dictionary_schema.CEntity_declaration;
import jsdai.SExtended_dictionary_schema.EEntity_declaration;
import jsdai.SExtended_dictionary_schema.EEntity_definition;
import jsdai.SExtended_dictionary_schema.ELocal_declaration;
import jsdai.lang.AEntity;
import jsdai.lang.ASchemaInstance;
import jsdai.lang.ASdaiModel;
import jsdai.lang.ASdaiRepository;
import jsdai.lang.SchemaInstance;
import jsdai.lang.SdaiContext;
import jsdai.lang.SdaiException;
import jsdai.lang.SdaiIterator;
import jsdai.lang.SdaiModel;
import jsdai.lang.SdaiRepository;
import jsdai.lang.SdaiSession;

public class EntityCapitalizer {

    public static void main(String [] args)
        throws IOException, SdaiException {

        SdaiSession session = SdaiSession.openSession();
        session.setSdaiContext(new SdaiContext());
        session.startTransactionReadWriteAccess();

        ASdaiRepository arep = session.getKnownServers();
        SdaiRepository repo = null;
        SdaiIterator repoIterator = arep.createIterator();
        // repo is reset to null after each non-matching member, so it stays null when the loop
        // ends without finding the repository.
        while (repoIterator.next()) {
            repo = arep.getCurrentMember(repoIterator);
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

        Set armEntities = new HashSet();

        ASchemaInstance aSchemas = repo.getSchemas();
        SdaiIterator schemaIterator = aSchemas.createIterator();
        while (schemaIterator.next()) {
            SchemaInstance schema = aSchemas.getCurrentMember(schemaIterator);

            final String schemaName = schema.getName();
            // lastIndexOf only tests presence here: a schema containing "_arm" anywhere in its
            // name is processed, and all others are skipped.
            int index = schemaName.lastIndexOf("_arm");

            if (index < 0) {
                continue;
            }

            ASdaiModel models = schema.getAssociatedModels();

            SdaiModel armModel = null;
            SdaiIterator modelIterator = models.createIterator();
            while (modelIterator.next()) {
                SdaiModel model = models.getCurrentMember(modelIterator);

                // Mode 0: model not yet accessed.
                if (model.getMode() == 0) {
                    model.startReadWriteAccess();
                }

                if (model.getName().equalsIgnoreCase(schemaName + "_dictionary_data")) {
                    armModel = model;
                    break;
                }
            }

            // Every ARM schema is expected to have a model named after it plus "_dictionary_data";
            // if none is found the whole run stops with an unchecked exception.
            if (armModel == null) {
                throw new RuntimeException();
            }

            AEntity instances = armModel.getInstances(CEntity_declaration.definition);
            SdaiIterator it = instances.createIterator();
            while (it.next()) {
                EEntity_declaration ed = (EEntity_declaration)instances.getCurrentMemberEntity(it);
                // Only ELocal_declaration instances contribute names; other declaration kinds in
                // the model are passed over.
                if (!(ed instanceof ELocal_declaration)) {
                    continue;
                }

                EEntity_definition def = (EEntity_definition)ed.getDefinition(null);
                String entity = def.getName(null);
                // Lowercasing keeps one set entry per entity whatever its case in the dictionary,
                // and the search below then matches only the lowercase spelling, since the pattern
                // is case-sensitive.
                armEntities.add(entity.toLowerCase());
            }
        }

        System.out.println("Number of ARM entities: " + armEntities.size());

        Matcher m;
        String rep;

        Pattern pEnd = Pattern.compile("(END_\\w*\\s*;)\\s*--\\s*\\w*");

        boolean show = true;

        List moduleNames = Util.getAp210SchemaNames();
        Iterator moduleIterator = moduleNames.iterator();
        while (moduleIterator.hasNext()) {
            String module = (String)moduleIterator.next();

            File armExpFile = new File(Paths.moduleLocation + module + "/arm.exp");
            if (!armExpFile.exists()) {
                continue;
            }
            String armFile = Util.read(armExpFile);
            System.out.println(armFile);
            String newArmFile = armFile;

            Iterator entityIterator = armEntities.iterator();
            while (entityIterator.hasNext()) {
                String entity = (String)entityIterator.next();

                String capEntity = Util.capitalize(entity);
                // The name must be preceded by a non-word character and followed by optional
                // spaces and one of , ; ) or . so for entity "part", "subpart;" is left alone
                // because 'b' precedes "part", while " part)" is rewritten; groups 1 and 2 carry
                // the surrounding spaces and punctuation into the replacement.
                Pattern p = Pattern.compile("(?<=\\W)(\\s*)" + entity + "(\\s*[,;).])");
                m = p.matcher(newArmFile);
                while (m.find()) {
                    rep = m.group(1) + capEntity + m.group(2);
                    // replaceFirst rewrites the first match in the whole text and reset points the
                    // matcher at the new text, so each pass changes one occurrence and the next
                    // find starts again from the beginning.
                    newArmFile = m.replaceFirst(rep);
                    m.reset(newArmFile);
                }
            }

            // Comparing with the text as read leaves files untouched when no entity name needed
            // changing.
            if (!newArmFile.equals(armFile)) {
                PrintWriter writer = new PrintWriter(new FileWriter(armExpFile));
                writer.print(newArmFile);
                writer.close();
                System.out.println("modified arm " + module.toLowerCase());
            } else {
                System.out.println("unmodified arm " + module.toLowerCase());
            }
        }
    }
}
