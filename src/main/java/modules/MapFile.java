package modules;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class MapFile {
	
	private MapFile() {}
	
	/**
	 * Read a map file
	 * @param file - reads a map file
	 * @return Map where keys are old strings and values are new strings
	 */
	public static Map read(File file) {
		
		Map changes = new HashMap();
		
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line;
			while((line = reader.readLine()) != null) {
				// Empty lines and lines starting with # are skipped.
				if(line.length() == 0 || line.charAt(0) == '#')
					continue;
				
				StringTokenizer st = new StringTokenizer(line, ",");
				
				// Only the first two comma-separated tokens are kept; a line without a comma is
				// skipped.
				if(st.countTokens() < 2)
					continue;
				String oldEnt = st.nextToken();
				String newEnt = st.nextToken();
				
				// A repeated old string keeps the last new string read.
				changes.put(oldEnt, newEnt);
			}
			reader.close();
			
		} catch (IOException e) {
			// On read failure the entries collected so far are returned.
			e.printStackTrace();
		}
		return changes;	
	}
	/**
	 * Stores map to a file
	 * @param file - file to write to
	 * @param changeMap - map of old strings to new strings
	 */
	public static void save(File file, Map changeMap)  {
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(file));
			Iterator i = changeMap.keySet().iterator();
			while(i.hasNext()) {
				String from = (String)i.next();
				String to = (String)changeMap.get(from);
				// Written as old,new so that read parses it back; strings containing commas do not
				// round-trip.
				writer.println(from + "," + to);
			}
			writer.close();
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
}
