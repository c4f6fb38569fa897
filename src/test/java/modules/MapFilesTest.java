/*
 * Reads and writes the name maps the tools load, checks Util.capitalize, and converts a small
 * Annex F file with AnnexFParser. Each map test saves what it read back to the same file and
 * expects to read the same map again.
 */
package modules;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The map files and the name rules the tools rest on, and AnnexFParser which keeps its tags in one.
 */
public class MapFilesTest {

    @Test
    public void mapFileSkipsCommentsAndReadsBackWhatItSaves() throws IOException {
        // The comment and empty lines are skipped, and Port's third field is dropped, leaving two
        // entries.
        File file = TestFiles.write("map.txt", "# name,type\n\nPart,icom\nPort,activity,extra\n");
        Map map = MapFile.read(file);
        assertEquals(2, map.size());
        assertEquals("icom", map.get("Part"));
        assertEquals("activity", map.get("Port"));
        MapFile.save(file, map);
        assertEquals(map, MapFile.read(file));
    }

    @Test
    public void changeFileParserCapitalizesAndInverts() throws IOException {
        // Spaces around the comma are trimmed and each side capitalized, so PART_VERSION.ID
        // becomes Part_version.id and OLD_PORT becomes Old_port.
        File file = TestFiles.write("changes.txt", "# OLD,NEW\n\nPART_VERSION.ID , part_version.name\nOLD_PORT,New_Port\n");
        Map changes = ChangeFileParser.parse(file);
        assertEquals(2, changes.size());
        assertEquals("Part_version.name", changes.get("Part_version.id"));
        assertEquals("New_port", changes.get("Old_port"));
        // The inverse map goes from the new name back to the old one.
        assertEquals("Old_port", ChangeFileParser.inverseChangeMap(file).get("New_port"));
        ChangeFileParser.save(file, changes);
        assertEquals(changes, ChangeFileParser.parse(file));
    }

    @Test
    public void capitalizeLowersTheRest() {
        assertEquals("Part_version", Util.capitalize("PART_VERSION"));
        assertEquals("", Util.capitalize(""));
    }

    @Test
    public void annexFParserTagsEachAamByTheCapitalizedName() throws IOException {
        File sgm = TestFiles.write("annexf.sgm", "<aam.term.anxl3 name=\"Design PWB*\"><description>Designs.</description></aam.term.anxl3>\n"
                                   + "<aam.term.anxl3 name=\"Part library\"><description>Parts.</description></aam.term.anxl3>\n");
        Map tags = new HashMap();
        tags.put("Design pwb", "ACTIVITY");
        tags.put("Part library", "icom");
        AnnexFParser.convert(sgm, new File("annexf.xml"), tags);
        // The trailing star is dropped from name and identifier, the name Design pwb finds
        // ACTIVITY, which is written in lower case, and inscope is no for the starred term and yes
        // for the other.
        assertEquals("\t<activity identifier=\"Design_PWB\" inscope=\"no\">\n\t\t<name>Design PWB</name>\n"
                     + "\t\t<description>Designs.\t\t</description>\n\t</activity>\n\n\n"
                     + "\t<icom identifier=\"Part_library\" inscope=\"yes\">\n\t\t<name>Part library</name>\n"
                     + "\t\t<description>Parts.\t\t</description>\n\t</icom>\n\n\n", TestFiles.read("annexf.xml"));
    }
}
