/*
 * Builds an XML file of extended descriptions from a list of description workers, then can
 * post-process that file by adding banner comments. A subclass supplies the header text; the
 * constructor stores it once, and save() writes that header, then blocks for each appended worker,
 * then the closing ext_descriptions tag. Each block holds a banner comment and an ext_description
 * element whose linkend is the schema name, a dot and the object path. append() must be called
 * before save(), since save() only writes what the list holds at that moment.
 */
package modules;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ExtDescriptionsWriter {
	
	/*
	 * Denotes a file to write to
	 */
	protected File file;
	
	/*
	 * Denotes priviously initialized file header (first lines)
	 */
	private CharSequence fileHeader = null;
	
	/*
	 * Denotes a schema name
	 */
	protected String module;
	
	/*
	 * Descriptions (SgmWorkers)
	 */
	private List descList;
	
	/**
	 * The module field is set before getHeader() is called, so a subclass's getHeader() can read
	 * it; the header is built only once, here.
	 */
	public ExtDescriptionsWriter(File file, String module) throws IOException {
		this.file = file;
		this.module = Util.capitalize(module);
		descList = new LinkedList();
		fileHeader = getHeader();
	}

	/*
	 * Return content of the file's header
	 */
	protected abstract String getHeader() throws IOException;
	
	/**
	 * Workers are written by save() in the order they are appended.
	 */
	public void append(SgmWorker desc) {
		descList.add(desc);
	}
	
	/**
	 * For each worker the order is: its own block, one block per sub-object, numbered WR blocks,
	 * numbered UR blocks, then a copy of each referenced gif.
	 */
	public void save() throws IOException {
		if(! file.exists()) {
			file.createNewFile();
		}
		
		// FileWriter truncates any existing content, so every save rewrites the whole file from
		// the header on.
		PrintWriter writer = new PrintWriter(new FileWriter(file));
		writer.print(fileHeader);
		writer.println();
		
		Iterator descIterator = descList.iterator();
		while(descIterator.hasNext()) {
			SgmWorker descWorker = (SgmWorker)descIterator.next();
			String object = descWorker.getName();
			String extDesc = createExt_description(object, descWorker.getDescription());
			writer.println("<!-- ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			writer.println(descWorker.getObjectType() + ": " + object);
			writer.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ -->");
			writer.println(extDesc);
			writer.println();
			
			// Each sub-object name is joined to the object with a dot, so object "foo" and
			// attribute "bar" give linkend suffix "foo.bar".
			Iterator attrIterator = descWorker.getSubObjects().iterator();
			while(attrIterator.hasNext()) {
				String attr = (String)attrIterator.next();
				extDesc = createExt_description(object + "." + attr, descWorker.getDescription(attr));
				writer.println("<!-- ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
				writer.println("Attribute: " + object + "." + attr);
				writer.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ -->");
				writer.println(extDesc);
				writer.println();
			}
			
			// WR numbering starts at 1 for each worker; the linkend uses "foo.wr:WR1" while the
			// banner shows "foo.WR1".
			int index = 1;
			Iterator wrIterator = descWorker.getWrDescs().iterator();
			while(wrIterator.hasNext()) {
				String desc = (String)wrIterator.next();
				extDesc = createExt_description(object + ".wr:WR" + index, desc);
				writer.println("<!-- ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
				writer.println("WR: " + object + ".WR" + index);
				writer.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ -->");
				writer.println(extDesc);
				writer.println();
				index ++;
			}
			
			// UR numbering restarts at 1 and follows the same pattern with "ur:UR".
			index = 1;
			Iterator urIterator = descWorker.getUrDescs().iterator();
			while(urIterator.hasNext()) {
				String desc = (String)urIterator.next();
				extDesc = createExt_description(object + ".ur:UR" + index, desc);
				writer.println("<!-- ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
				writer.println("UR: " + object + ".UR" + index);
				writer.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ -->");
				writer.println(extDesc);
				writer.println();
				index ++;
			}
			
			/*
			 * Copy referred gifs to the directory of the output file
			 */
			Iterator gifIterator = descWorker.getReferedGifs().iterator();
			while(gifIterator.hasNext()) {
				String gif = (String)gifIterator.next();
				try {
					// Gifs are read from a "gifs" directory relative to the working directory and
					// placed beside the output file; a failed copy is only reported and does not
					// stop the save.
					Util.fileCopy(new File("gifs/" + gif), new File(file.getAbsoluteFile().getParentFile(), gif));
				} catch (IOException e) {
					System.err.println("Problems while copying: " + gif);
				}
			}
		}
		// Closes the root element that the subclass header is expected to open.
		writer.println("</ext_descriptions>");
		
		writer.close();
	}

	/**
	 * With module "Foo_mim", obj "bar.baz" and desc "text" the result is <ext_description
	 * linkend="Foo_mim.bar.baz">text</ext_description>; desc is inserted without escaping.
	 */
	protected String createExt_description(String obj, String desc) {
		return "<ext_description linkend=\"" + module + "." + obj +  "\">" + desc + "</ext_description>";
	}
	
	
	/**
	 * Rewrites the file so that each top-level object description gets a short banner naming the
	 * object; the whole file is read, rewritten in memory, then written back.
	 */
	public static void addDescComments(File file) throws IOException {

		/*
		 * Find 'big descriptions' places and put a comment above each big aggregating description. A comment will contain a name
		 * of the complex structure which description is aggregated
		 */
		String buffer = Util.read(file);
		String newBuffer = new String(buffer);
		// Group 2 is the text after the only dot in the linkend, and \w* excludes dots and colons,
		// so "Foo_mim.bar" matches while "Foo_mim.bar.baz" and "Foo_mim.bar.wr:WR1" do not. The
		// optional atomic group takes in a preceding comment, so that comment is part of the match
		// and is replaced.
		Pattern bigP = Pattern.compile("(?><!--[\\s\\S]*?-->\\s*)?(<ext_description\\s*linkend=\"\\w*[.](\\w*)\">)");
		Matcher bigM = bigP.matcher(buffer);
				
		// Matches are found in the unchanged buffer, while replacements go into newBuffer.
		while(bigM.find()) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintWriter writer = new PrintWriter(baos);
			writer.println("<!-- +++++++++++ " + bigM.group(2) + " +++++++++++ -->");
			writer.print(bigM.group(1));
			writer.close();
			String newS = baos.toString();
		
			String group = bigM.group();
			// Escapes the plus signs and dots of the matched text so that it can be used as the
			// pattern for replaceFirst.
			group = group.replaceAll("[+]", "[+]");
			group = group.replaceAll("[.]", "[.]");
			newBuffer = newBuffer.replaceFirst(group, newS);
		}
		PrintWriter writer = new PrintWriter(new FileWriter(file));
		writer.println(newBuffer);
		writer.close();
	}
}
