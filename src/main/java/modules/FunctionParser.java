package modules;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.regex.Pattern;

public class FunctionParser extends MimParser {

	/**
	 * Group 1 is the function name, group 2 the description text; the lazy gap takes the first
	 * description after the definition and does not reach into the next definition.
	 */
	private static final Pattern PATTERN_FUNCTION = Pattern.compile(
			"<FUNCTION.DEF\\s*NAME\\s*=\\s*\"(\\w*)\"\\s*>(?:(?!<FUNCTION.DEF)[\\s\\S])*?" +
			"<FUNCTION.DESCRIPTION>([\\s\\S]*?)</FUNCTION.DESCRIPTION>"
		);
	
	public FunctionParser(File mimFile, String function) throws IOException {
		// Functions have no attributes, where rules or uniqueness rules, so an empty list and zero
		// counts are passed.
		super(mimFile, function, new LinkedList(), 0, 0);
	}

	public String getObjectType() {
		return "Function";
	}
	
	protected Pattern getPatternObject() {
		return PATTERN_FUNCTION;
	}
}
