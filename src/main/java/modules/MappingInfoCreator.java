package modules;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Creates mapping info files and .bat files for the modules listed in the input file</p>
 */
public class MappingInfoCreator {
	
	public static void main(String[] args) {
		
		if(args.length != 1) {
			System.err.println("Only the properties file should be specified.");
			return;
		}
		Properties props;
		try {
			props = Util.loadProperties(args[0]);
		} catch (IOException e) {
			System.err.println("Fatal error has occurred: " + e);
			return;
		}
		
		
		/*
		 * Obtaian a list of pathes of express files
		 */
		List expressFiles = new LinkedList();
		try {
			String inputFile = props.getProperty("input_file");
			BufferedReader reader = new BufferedReader(new FileReader(inputFile));
			String line;
			while((line = reader.readLine()) != null) {
				expressFiles.add(line);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		
		// A backslash separator is appended, so output_dir is taken without a trailing one.
		String outputDir = props.getProperty("output_dir") + "\\";
		String pathPrefix = props.getProperty("path_prefix");
		String batCmd = props.getProperty("bat_cmd");
		
		
		/*
		 * Extract module names from the express file paths
		 */
		Pattern modulePat = Pattern.compile("\\\\(\\w+)\\\\arm.exp");
		Iterator expressIterator = expressFiles.iterator();
		while(expressIterator.hasNext()) {
			String expressFile = (String)expressIterator.next();
			Matcher matcher = modulePat.matcher(expressFile);
			// A line that is not such a path, such as a blank line, names no module.
			if(!matcher.find())
				continue;
			String module = matcher.group(1);
			
			Set usefroms = ModuleFinder.getUsefroms(new File(expressFile));
			
			try {
				/*
				 * Save a mapping info file
				 */
				PrintWriter writer = new PrintWriter(new FileWriter(outputDir + module + ".txt"));
				writer.print("schema_mapping ");
				writer.print(module + "_arm (");
				writer.print(module + "_arm, ");
				writer.println(module + "_mim);");
				writer.println("\tinclude '" + pathPrefix + module + "\\module.path';");
				// A blank line separates the module's own include from the usefrom includes only
				// when there are any.
				if(usefroms.size() > 0)
					writer.println();
				
				Iterator usefromIterator = usefroms.iterator();
				while(usefromIterator.hasNext()) {
					String usefrom = (String)usefromIterator.next();
					writer.println("\tinclude '" + pathPrefix + usefrom + "\\module.path';");
				}
				writer.println("end_schema_mapping;");
				writer.close();
				
				
				/*
				 * Save a .bat file
				 */
				String cmd = batCmd.replaceAll("%MODULE%", module);
				writer = new PrintWriter(new FileWriter(outputDir + module + ".bat"));
				writer.println(cmd);
				writer.close();
				
			} catch (IOException e) {
				System.err.println("Unable to write mapping info for: " + module);
				e.printStackTrace();
			}			
		}
	}
}
