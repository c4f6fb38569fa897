/*
 * Command-line tool that builds mim_descriptions.xml files from a JSDAI repository. main() opens
 * the repository named in Paths, registers the ARM change map with SdaiWorker, and for each listed
 * AP210 "_mim" schema finds its dictionary-data model. It then appends parsers for entities,
 * global rules, functions and defined types, each only when a matching description file exists on
 * disk. The appended parsers feed the inherited save() in that order. getHeader() supplies the XML
 * prologue and schema-level entry that save() writes first.
 */
package modules;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jsdai.SExtended_dictionary_schema.AAttribute;
import jsdai.SExtended_dictionary_schema.AUniqueness_rule;
import jsdai.SExtended_dictionary_schema.AWhere_rule;
import jsdai.SExtended_dictionary_schema.CEntity_declaration;
import jsdai.SExtended_dictionary_schema.CFunction_declaration;
import jsdai.SExtended_dictionary_schema.CRule_declaration;
import jsdai.SExtended_dictionary_schema.CType_declaration;
import jsdai.SExtended_dictionary_schema.EAttribute;
import jsdai.SExtended_dictionary_schema.EDefined_type;
import jsdai.SExtended_dictionary_schema.EEntity_declaration;
import jsdai.SExtended_dictionary_schema.EEntity_definition;
import jsdai.SExtended_dictionary_schema.EFunction_declaration;
import jsdai.SExtended_dictionary_schema.EFunction_definition;
import jsdai.SExtended_dictionary_schema.EGlobal_rule;
import jsdai.SExtended_dictionary_schema.ELocal_declaration;
import jsdai.SExtended_dictionary_schema.ERule_declaration;
import jsdai.SExtended_dictionary_schema.EType_declaration;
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

public class MimDescriptionsWriter extends ExtDescriptionsWriter {

	
	public MimDescriptionsWriter(File file, String module) throws IOException {
		super(file, module);	
	}

	/**
	 * Requires the stored module name to contain "_mim"; otherwise lastIndexOf gives -1 and
	 * substring throws. A stored name such as Xyz_mim yields "xyz", which is used for the module
	 * directory and the express_ref linkend.
	 */
	protected String getHeader() throws IOException {
		int index = module.lastIndexOf("_mim");
		// This local variable hides the field, so the header uses the shortened lower-case name
		// while linkends built later use the full stored name.
		String module = this.module.substring(0, index).toLowerCase();
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintWriter out = new PrintWriter(baos);
		
		out.println("<?xml version=\"1.0\"?>");
		out.println("<?xml-stylesheet");
		out.println("type=\"text/xsl\"");
		out.println("href=\"../../../xsl/descriptions.xsl\"?>");
		out.println("<!DOCTYPE ext_descriptions SYSTEM \"../../../dtd/description.dtd\">");
		out.println("<ext_descriptions module_directory=\"" + module +"\" schema_file=\"mim.xml\"");
		out.println("rcs.date=\"$Date: 2004/45/14 11:00:00$\" rcs.revision=\"$Revision: 1.0$\"");
		out.println("describe.selects=\"YES\"");			
		out.println(">");
		out.println("<!-- ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		out.println("Schema: " + module + "_mim");
		out.println("<express_ref linkend=\"" + module + ":mim:" + module + "_mim\"/>");
		out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ -->");
		out.println("<ext_description linkend=\"" + module + "_mim" + "\">");				
		out.println("</ext_description>");
		out.close();
		
		return baos.toString();
	}
	
	
	protected String createExt_description(String obj, String desc) {
		return super.createExt_description(obj, desc);
	}
	
		
	/**
	 * Runs in a single read-write transaction and processes every matching schema in one pass; any
	 * missing dictionary model or unwritable output aborts the whole run with a RuntimeException.
	 */
	public static void main(String[] args) throws IOException, SdaiException {
	
		SdaiSession session =  SdaiSession.openSession();
		session.setSdaiContext(new SdaiContext());
		session.startTransactionReadWriteAccess();

		ASdaiRepository arep = session.getKnownServers();
		SdaiRepository repo = null;
		SdaiIterator repoIterator = arep.createIterator();
		// Only the first known repository whose name equals Paths.repositoryName is opened.
		while(repoIterator.next()) {
			SdaiRepository candidate = arep.getCurrentMember(repoIterator);
			if(candidate.getName().equals(Paths.repositoryName)) {
				repo = candidate;
				repo.openRepository();
				break;
			}
		}
		if(repo == null) {
			System.out.println("Unable to init Jsdai.");
			return;
		}
		
		/*
		 * Init ARM changes
		 */
		Map armChanges = ChangeFileParser.parse(new File("stepmod_arm_changes.txt"));
		
		// The change map must be registered before any parser is created, since the parsers are
		// SdaiWorker-based workers built below.
		SdaiWorker.setRepos(null, repo);
		SdaiWorker.addChangeMap("_arm", armChanges);
		
		
		List ap210Modules = Util.getAp210SchemaNames();
		
		ASchemaInstance aSchemas = repo.getSchemas();
		SdaiIterator schemaIterator = aSchemas.createIterator();
		while(schemaIterator.next()) {
			SchemaInstance schema = aSchemas.getCurrentMember(schemaIterator);
			String schemaName = schema.getName();
			// Schemas without "_mim" are skipped; "Abc_mim" gives module "abc", which must appear
			// in the AP210 list.
			int index = schemaName.lastIndexOf("_mim");
			if(index < 0)
				continue;
			
			String module = schemaName.substring(0, index).toLowerCase();
			
			/*
			 * Process only modules for ap210
			 */
			if(! ap210Modules.contains(module))
				continue;
			
			ASdaiModel models = schema.getAssociatedModels();
			
			/*
			 * Get the schema's '_dictionary_data' model
			 */
			SdaiModel mim = null;
			SdaiIterator modelIterator = models.createIterator();
			while(modelIterator.next()) {
				SdaiModel model = models.getCurrentMember(modelIterator);
				// A model whose mode is 0 gets read-write access started while the models are
				// scanned for the dictionary-data model.
				if(model.getMode() == 0)
					model.startReadWriteAccess();
				
				if(model.getName().equalsIgnoreCase(schemaName + "_dictionary_data")) {
					mim = model;
					break;
				}
			}
			if(mim == null)
				throw new RuntimeException();
			
			
			ExtDescriptionsWriter mimDescWriter;
			try {
				// The writer is created before any description is gathered, so its header is fixed
				// even if no parser is appended.
				File mimDescFile = new File(Paths.moduleLocation + module + "/mim_descriptions.xml");
				mimDescWriter = new MimDescriptionsWriter(mimDescFile, schemaName);
			} catch (IOException e) {
				e.printStackTrace();
				throw new RuntimeException();
			}
			
			
			/*
			 * Get entities
			 */
			AEntity instances = mim.getInstances(CEntity_declaration.definition);
			SdaiIterator entityIterator = instances.createIterator();
			while(entityIterator.next()) {
				EEntity_declaration ed = (EEntity_declaration)instances.getCurrentMemberEntity(entityIterator);
				// Only locally declared entities are described; unlike rules and functions, the
				// parent schema is not compared here.
				if(! (ed instanceof ELocal_declaration))
					continue;
				
				EEntity_definition def = (EEntity_definition)ed.getDefinition(null);
				String entity = def.getName(null);
					
				/*
				 * Lookup for an entity description			
				 */
				File mimFile = new File(Paths.mimLocation + entity);
				// Description files are looked up by the exact entity name, with no change of
				// case.
				if(! mimFile.exists()) {
					System.err.println("Unable to find description for " + entity);
					continue;
				}
				
				/*
				 * Obtain all attributes
				 */
				List attrList = new LinkedList();
				// Attribute names are lower-cased so that they can be matched against the
				// description text.
				AAttribute attributes = def.getAttributes(null, models);
				SdaiIterator attrIterator = attributes.createIterator();
				
				while(attrIterator.next()) {
					EAttribute attribute = attributes.getCurrentMember(attrIterator);
					String attributeName = attribute.getName(null);
					attrList.add(attributeName.toLowerCase());
				}
				
				//Obtain a number of Where and Uniqueness rules
				AWhere_rule aWr = def.getWhere_rules(null, models);
				int nWrs = aWr.getMemberCount();
				AUniqueness_rule aUr = def.getUniqueness_rules(null, models);
				int nUrs= aUr.getMemberCount();
				
				MimParser parser = new MimParser(mimFile, def.getName(null), attrList, nWrs, nUrs);
				mimDescWriter.append(parser);
			}
			
			AEntity aRules = mim.getInstances(CRule_declaration.definition);
			SdaiIterator ruleIterator = aRules.createIterator();
			while(ruleIterator.next()) {
				ERule_declaration eRd = (ERule_declaration) aRules.getCurrentMemberEntity(ruleIterator);
				// Keeps only rules whose parent schema is this schema, compared without regard to
				// case.
				if(! eRd.getParent(null).getName(null).equalsIgnoreCase(schemaName))
					continue;
				EGlobal_rule eRule = (EGlobal_rule)eRd.getDefinition(null);
				
				int nWr = eRule.getWhere_rules(null, models).getMemberCount();
				File ruleFile = new File(Paths.ruleLocation + eRule.getName(null));
				
				// A rule without a description file is skipped silently, while a missing entity
				// file is reported.
				if(!ruleFile.exists())
					continue;
				RulesParser rule = new RulesParser(ruleFile, eRule.getName(null), nWr);
				mimDescWriter.append(rule);
			}
			
			AEntity aFunction = mim.getInstances(CFunction_declaration.definition);
			SdaiIterator functionIterator = aFunction.createIterator();
			while(functionIterator.next()) {
				EFunction_declaration eFd = (EFunction_declaration)aFunction.getCurrentMemberEntity(functionIterator);
				if(! eFd.getParent(null).getName(null).equalsIgnoreCase(schemaName))
					continue;
				
				EFunction_definition eFunc = (EFunction_definition)eFd.getDefinition(null);
				File functionFile = new File(Paths.funcLocation + eFunc.getName(null));
				if(! functionFile.exists())
					continue;
				
				FunctionParser func = new FunctionParser(functionFile, eFunc.getName(null));
				mimDescWriter.append(func);
			}
			
			AEntity aType = mim.getInstances(CType_declaration.definition);
			SdaiIterator typeIterator = aType.createIterator();
			while(typeIterator.next()) {
				EType_declaration eTd = (EType_declaration) aType.getCurrentMemberEntity(typeIterator);
				// Types must be both locally declared and owned by this schema.
				if((eTd instanceof ELocal_declaration) == false)
					continue;
				if(eTd.getParent(null).getName(null).equalsIgnoreCase(schemaName) == false)
					continue;
				
				EDefined_type eType = (EDefined_type)eTd.getDefinition(null);
				File file = new File(Paths.typeLocation + eType.getName(null));
				if(! file.exists())
					continue;
				
				TypeParser type = new TypeParser(file, eType.getName(null));
				mimDescWriter.append(type);
			}
			// Writes this schema's file before the next schema is processed.
			mimDescWriter.save();
		}
	}
}
