package modules;

import java.util.HashMap;
import java.util.Map;

import jsdai.SExtended_dictionary_schema.CData_type_declaration;
import jsdai.SExtended_dictionary_schema.EData_type;
import jsdai.SExtended_dictionary_schema.ELocal_declaration;
import jsdai.dictionary.EData_type_declaration;
import jsdai.dictionary.EEntity_definition;
import jsdai.lang.AEntity;
import jsdai.lang.ASchemaInstance;
import jsdai.lang.ASdaiModel;
import jsdai.lang.SchemaInstance;
import jsdai.lang.SdaiException;
import jsdai.lang.SdaiIterator;
import jsdai.lang.SdaiModel;
import jsdai.lang.SdaiRepository;

/*
 * Interacts with the SDAI model.
 */
public class SdaiWorker
{
  // SDAI repository.
  private static SdaiRepository modulesRepo;

  // Schema which contains data types from old STEP Modules.
  private static ASchemaInstance oldSchema;

  /**
   * Keyed by schema suffix such as "_arm" or "_mim". Each value maps "Entity.attr" keys to
   * replacement "Entity.attr" strings, and bare entity names to new entity names; entity names in
   * keys are capitalized.
   */
  private static Map changeMaps = new HashMap();

  /**
   * Sets the repository.
   */
  public static void setRepos(SchemaInstance oldSchema,
                       SdaiRepository modulesRepo)
  {
    SdaiWorker.modulesRepo = modulesRepo;
    // A new collection is built on every call. A null oldSchema leaves it empty, so old-schema
    // lookups find nothing and changeAttribute falls back to the original name.
    SdaiWorker.oldSchema = new ASchemaInstance();
    try {
      if (oldSchema != null) {
        // SDAI aggregates are indexed from 1.
        SdaiWorker.oldSchema.addByIndex(1, oldSchema);
      }
    } catch (SdaiException e) {
      e.printStackTrace();
    }
  }

  /**
   * Registers a map that will be used when attribute names of an entity (input) must be changed
   * (to new entity and attribute, found in output).
   */
  public static void addChangeMap(String schemaSuffix, Map changeMap)
  {
    changeMaps.put(schemaSuffix, changeMap);
  }

  /**
   * Extracts only attribute's name, not including entity name.
   * E.g., passed "subject.name", returns "name".
   */
  private static String extractAttr(String line)
  {
    if(line.length() == 0) return line;
    // With no dot, indexOf gives -1, so substring(0) returns the whole string unchanged.
    int dotIndex = line.indexOf('.');
    line = line.substring(dotIndex + 1);
    return line;
  }

  /**
   * Gets a changed attribute name.
   * @param ent          An entity name, where attribute (attr) was found. In case if it was not found,
   *                     the function will search in entity's supertypes.
   * @param attr         Original attribute name, which name must be changed.
   * @param schemaSuffix "_arm" or "_mim". Necessary for getting the right change map.
   * @return The changed name, or the old one.
   */
  public static String changeAttribute(String ent, String attr, String schemaSuffix)
  {
    Map changeMap = (Map)changeMaps.get(schemaSuffix);
    if(changeMap == null) {
      System.err.println("Change map is not initialized.");
      return attr;
    }

    // Change-map keys use capitalized entity names, so the input is normalized first.
    ent = Util.capitalize(ent);
    String newAttr = (String)changeMap.get(ent + "." + attr);
    // Map values hold "entity.attribute", and only the part after the first dot is returned.
    if(newAttr != null) return extractAttr(newAttr);

      // Try to get it from "old schema", if not found in patches.

    EData_type_declaration eDtd = getData_type_declaration(oldSchema, ent);
    // Supertypes cannot be walked without a declaration, so the name stays unchanged.
    if(eDtd == null) {
      System.err.println("Specified schema does not exist in old schema: " + ent);
      return attr;
    }

    AEntity aSupertypes = null;
    try {
        // Go up from the entity, find attribute there.
      EEntity_definition eEd = (EEntity_definition)eDtd.getDefinition(null);
      aSupertypes = eEd.getGeneric_supertypes(null);
      // Breadth-first walk up the hierarchy. Each pass checks one level of supertypes and gathers
      // the next level. isMember drops duplicates, so a shared ancestor is checked once per level.
      // The loop ends when a level has no supertypes.
      while (aSupertypes.getMemberCount() > 0) {
        AEntity aNewSup = new AEntity();
        SdaiIterator supertypeIter = aSupertypes.createIterator();
        while (supertypeIter.next()) {
          eEd = (EEntity_definition)aSupertypes.getCurrentMemberEntity(supertypeIter);

          ent = Util.capitalize(eEd.getName(null));
          newAttr = (String)changeMap.get(ent + "." + attr);
          if (newAttr != null) return extractAttr(newAttr);

          AEntity aS = eEd.getGeneric_supertypes(null);
          SdaiIterator aSIter = aS.createIterator();
          while (aSIter.next()) {
            EEntity_definition eSupertype = (EEntity_definition)aS.getCurrentMemberEntity(aSIter);
            if (!aNewSup.isMember(eSupertype)) {
              aNewSup.addUnordered(eSupertype);
            }
          }
        }
        aSupertypes = aNewSup;
      }
    } catch (SdaiException e) {
      e.printStackTrace();
    }

    // Reached when neither the entity nor any supertype has an entry, or after an SDAI error.
    return attr;
  }

  /**
   * Find data type declaration in particular extended schema instance.
   * @param dataType         An entity name, which data type declaration is searched.
   * @param schemaSuffix     _arm etc. Identifies which extended schema is required.
   */
  private static jsdai.SExtended_dictionary_schema.EData_type_declaration getData_type_declarationEx(ASchemaInstance aSchema, String dataType, String schemaSuffix)
  {
    try {
      SdaiIterator schemaIter = aSchema.createIterator();
      while (schemaIter.next()) {
        SchemaInstance schema = aSchema.getCurrentMember(schemaIter);
        if(!schema.getName().endsWith(schemaSuffix)) continue;

        ASdaiModel domain = schema.getAssociatedModels();
        SdaiIterator modelIter = domain.createIterator();
        while (modelIter.next()) {
          SdaiModel model = domain.getCurrentMember(modelIter);
          // Mode 0: model is not accessed yet.
          if (model.getMode() == 0) {
            model.startReadOnlyAccess();
          }
          // Declarations are read only from the dictionary-data model named after the schema; the
          // name match ignores case.
          if (!model.getName().equalsIgnoreCase(schema.getName() + "_DICTIONARY_DATA")) {
            continue;
          }

          AEntity aEd = model.getInstances(CData_type_declaration.definition);
          SdaiIterator declIter = aEd.createIterator();
          while (declIter.next()) {
            jsdai.SExtended_dictionary_schema.EData_type_declaration eDtd =
                    (jsdai.SExtended_dictionary_schema.EData_type_declaration)aEd.getCurrentMemberEntity(declIter);
            // Only local declarations count, so each type resolves to the schema that declares it
            // rather than one that merely references it.
            if (!(eDtd instanceof ELocal_declaration)) {
              continue;
            }

            EData_type eDef = (EData_type)eDtd.getDefinition(null);
            if (eDef.getName(null).equalsIgnoreCase(dataType)) return eDtd;
          }
        }
      }
    } catch (SdaiException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Find data type declaration in old repository.
   * @param dataType An entity name, which data type declaration is searched.
   */
  private static EData_type_declaration getData_type_declaration(ASchemaInstance aSchema, String dataType)
  {
    try {
      SdaiIterator schemaIter = aSchema.createIterator();
      while (schemaIter.next()) {
        SchemaInstance schema = aSchema.getCurrentMember(schemaIter);

        ASdaiModel domain = schema.getAssociatedModels();
        SdaiIterator modelIter = domain.createIterator();
        while (modelIter.next()) {
          SdaiModel model = domain.getCurrentMember(modelIter);
          // Mode 0: model is not accessed yet.
          if (model.getMode() == 0) {
            model.startReadOnlyAccess();
          }

          // Models from every schema in the collection are searched, and the first local
          // declaration whose name matches wins.
          AEntity aEd = model.getInstances(EData_type_declaration.class);
          SdaiIterator declIter = aEd.createIterator();
          while(declIter.next()) {
            EData_type_declaration eDtd = (EData_type_declaration)aEd.getCurrentMemberEntity(declIter);
            if(!(eDtd instanceof jsdai.dictionary.ELocal_declaration)) {
              continue;
            }

            jsdai.dictionary.EData_type eDef = (jsdai.dictionary.EData_type)eDtd.getDefinition(null);
            if (eDef.getName(null).equalsIgnoreCase(dataType)) return eDtd;
          }
        }
      }
    }
    catch(SdaiException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Gets corresponding step module for an entity from old STEP Modules.
   * @param dataType a data type found in sgm
   * @param schemaSuffix "_arm", "_mim" etc. Identifies which schema to search.
   * @return String[3] where 0 - found data type, 1 - proper step module (null if not found), 2 - schema suffix
   */
  public static String[] getModule(String dataType, String schemaSuffix)
  {
    String module = null;
    dataType = Util.capitalize(dataType);

      // Get the new data type name, if it was renamed somewhere in new STEP modules.
    Map changeMap = (Map)changeMaps.get(schemaSuffix);
    if(changeMap != null){
      // Bare entity keys rename the type before lookup, and the new name is what result[0]
      // returns.
      String newEnt = (String)changeMap.get(dataType);
      if (newEnt != null) dataType = newEnt;
    }

    // For an empty name, only result[0] is set; the module and suffix entries stay null.
    if(dataType.length() == 0) {
      String[] result = new String[3];
      result[0] = dataType;
      return result;
    }

    try {
      ASchemaInstance schemas = modulesRepo.getSchemas();

      jsdai.SExtended_dictionary_schema.EData_type_declaration eDtd = getData_type_declarationEx(schemas, dataType, schemaSuffix);
      if(eDtd != null) {
        // The module is the parent schema name in lower case, cut before the suffix; for example
        // "part_arm" with "_arm" gives "part". index > 0 leaves the name whole when the suffix is
        // absent or starts the name.
        module = eDtd.getParent(null).getName(null).toLowerCase();
        int index = module.indexOf(schemaSuffix);
        if(index > 0) module = module.substring(0, index);
      }
    } catch (SdaiException e) {
      e.printStackTrace();
    }

    return new String[] {dataType, module, schemaSuffix};
  }
}
