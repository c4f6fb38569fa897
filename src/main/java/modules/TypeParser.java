package modules;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.regex.Pattern;

public class TypeParser extends MimParser {

	/**
	 * Group 1 is the type name, group 2 the description text; the lazy gap takes the first
	 * description after the definition and does not reach into the next definition.
	 */
	private static final Pattern PATTERN_TYPE = Pattern.compile(
			"<TYPE.DEF\\s*NAME\\s*=\\s*\"(\\w*)\"\\s*>(?:(?!<TYPE.DEF)[\\s\\S])*?" +
			"<TYPE.DESCRIPTION>([\\s\\S]*?)</TYPE.DESCRIPTION>"
		);

	public TypeParser(File typeFile, String type) throws IOException {
		// Types have no attributes, where rules or uniqueness rules described here, so an empty
		// list and zero counts are passed.
		super(typeFile, type, new LinkedList(), 0, 0);
	}

	public String getObjectType() {
		return "Type";
	}

	protected Pattern getPatternObject() {
		return PATTERN_TYPE;
	}
}
