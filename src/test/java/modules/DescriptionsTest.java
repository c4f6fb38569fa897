/*
 * Builds the description parsers and writers on small files written through TestFiles and compares
 * their output with exact expected text. SgmParser and MimParser are checked for the name,
 * description, attribute list, rules and gif names they yield, including a name that is absent
 * from the file. ArmDescriptionsWriter is run once through main on an existing file and once
 * through append and save on a parsed object. Tests that expect express_ref links call
 * TestFiles.repository first, and the SgmParser test also registers a change map for the _arm
 * suffix before parsing.
 */
package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.junit.Test;

/**
 * The description files read through SgmWorker and the ext_descriptions files written from them.
 */
public class DescriptionsTest {

    /**
     * Port follows another object, so it has to be searched for, not just read first; its
     * description mixes its own name, an entity, an entity.attribute reference, an unknown name
     * and a lower-case entity name; its rule groups spell the type as wr and UR.
     */
    private static final String SGM =
            "<application.object.cl3 name=\"Other\">\n<description>Other.</description>\n</application.object.cl3>\n"
            + "<application.object.cl3 name=\"Port\">\n<description>A <bold>port</bold> of a <bold>Part_version</bold>, "
            + "see <bold>Part_version.id</bold>, <bold>Nowhere</bold>, <bold>part_version</bold> and port.gif.</description>\n"
            + "<appobj.attr.def.cl4 name=\"port_name\"><description>the name.</description></appobj.attr.def.cl4>\n"
            + "<appobj.attr.def.cl4 name=\"of_part\"><description>the <BOLD>Part_version</BOLD>, port.gif.</description></appobj.attr.def.cl4>\n"
            + "<formal.constraints rule.types=\"wr\"><formal.propositions.rul>WR one.</formal.propositions.rul></formal.constraints>\n"
            + "<formal.constraints rule.types=\"UR\"><formal.propositions.rul>UR one, see Port.GIF.</formal.propositions.rul></formal.constraints>\n"
            + "</application.object.cl3>\n";

    /**
     * The link expected for a bold Part_version; the leading space belongs to the expected text,
     * as does the double space before the link in the MIM test.
     */
    private static final String PART_VERSION = " <express_ref linkend=\"Part:arm:Part_arm.Part_version\"/>";

    @Test
    public void sgmParserExtractsAndLinksTheDescriptions() throws Exception {
        TestFiles.repository();
        // With Part_version.id changed to Part_version.identifier under _arm, the reference
        // Part_version.id is expected to link to Part_version.identifier.
        Map changes = new HashMap();
        changes.put("Part_version.id", "Part_version.identifier");
        SdaiWorker.addChangeMap("_arm", changes);

        // PORT and OF_PART differ in case from the file's Port and of_part, and missing has no
        // element, so the assertions below expect case-blind lookups and the absent attribute left
        // out; one rule of each kind is expected.
        SgmParser parser = new SgmParser(TestFiles.write("port.sgm", SGM), "PORT",
                Arrays.asList(new String[] {"OF_PART", "port_name", "missing"}), 1, 1);
        assertEquals("Port", parser.getName());
        // Only the exact own name becomes bold and capitalized; lower-case part_version and the
        // unknown Nowhere stay plain bold, while Part_version and Part_version.id become links.
        assertEquals("A <b>Port</b> of a " + PART_VERSION + ", see <express_ref linkend=\"Part:arm:Part_arm.Part_version.identifier\"/>, "
                     + "<b>Nowhere</b>, <b>part_version</b> and port.gif.", parser.getDescription());
        // The names keep the spelling they were asked for, OF_PART, not the file's of_part, in the
        // order asked.
        assertEquals(Arrays.asList(new String[] {"OF_PART", "port_name"}), parser.getSubObjects());
        // The description is looked up in lower case, so of_part finds what was asked for as
        // OF_PART.
        assertEquals("the " + PART_VERSION + ", port.gif.", parser.getDescription("of_part"));
        assertEquals(Arrays.asList(new String[] {"WR one."}), parser.getWrDescs());
        assertEquals(Arrays.asList(new String[] {"UR one, see Port.GIF."}), parser.getUrDescs());
        // Gif names are compared as exact text: port.gif, found in the description and again in
        // of_part, is listed once, while Port.GIF from the uniqueness rule counts as another name;
        // order is first appearance.
        assertEquals(Arrays.asList(new String[] {"port.gif", "Port.GIF"}), parser.getReferedGifs());
    }

    @Test
    public void mimParserReadsItsEntityUpToTheNext() throws Exception {
        TestFiles.repository();
        // The second definition carries a WR rule of its own, so expecting only One and Two shows
        // that port_shape's text ends where the next ENTITY.DEF begins.
        File file = TestFiles.write("port_shape", "<ENTITY.DEF NAME=\"port_shape\">\n"
                + "<ENTITY.DESCRIPTION>A <bold>port_shape</bold> of a <bold>port_kind</bold> or <bold>shape_aspect</bold>.</ENTITY.DESCRIPTION>\n"
                + "<formal.propositions.group rule.types=\"WR\"><formal.propositions.rul>One.</formal.propositions.rul>\n"
                + "<formal.propositions.rul>Two.</formal.propositions.rul>"
                + "</formal.propositions.group>\n</ENTITY.DEF>\n"
                + "<ENTITY.DEF NAME=\"other\"><ENTITY.DESCRIPTION>Other.</ENTITY.DESCRIPTION>\n"
                + "<formal.propositions rule.types=\"wr\"><formal.propositions.rul>Not its own.</formal.propositions.rul></formal.propositions>\n"
                + "</ENTITY.DEF>\n");

        // Three where rules are expected but two exist; the assertion below expects just the two,
        // with nothing added for the missing one.
        MimParser parser = new MimParser(file, "PORT_SHAPE", new LinkedList(), 3, 0);
        assertEquals("port_shape", parser.getName());
        // Unlike the SGM test, the lower-case name port_kind becomes a link here, while
        // shape_aspect stays bold and the own name keeps its lower case.
        assertEquals("A <b>port_shape</b> of a  <express_ref linkend=\"Port:mim:Port_mim.port_kind\"/> or <b>shape_aspect</b>.",
                     parser.getDescription());
        assertEquals(Arrays.asList(new String[] {"One.", "Two."}), parser.getWrDescs());

        ByteArrayOutputStream err = TestFiles.capture();
        try {
            // The try/finally restores the captured stream even if the constructor throws.
            parser = new MimParser(file, "absent", new LinkedList(), 0, 0);
        } finally {
            TestFiles.restore();
        }
        // An entity absent from the file still yields a parser, named as it was asked for, with an
        // empty description, no rules and a message naming it on the error stream.
        assertEquals("absent", parser.getName());
        assertEquals("", parser.getDescription());
        assertTrue(parser.getWrDescs().isEmpty());
        assertTrue(err.toString(), err.toString().indexOf("absent") >= 0);
    }

    @Test
    public void armDescriptionsWriterMarksEachObjectsDescription() throws Exception {
        // Written under the name Util.getAp210SchemaNames reads from the working directory, naming
        // the one module directory main is expected to rewrite.
        TestFiles.write("ap210_schemas.txt", "marked\n");
        String path = "arm_modules/marked/arm_descriptions.xml";
        TestFiles.write(path, "<ext_descriptions>\n<!-- old -->\n<ext_description linkend=\"marked_arm.Port\">A port.</ext_description>\n"
                        + "<ext_description linkend=\"marked_arm.Port.port_name\">A name.</ext_description>\n</ext_descriptions>\n");
        ArmDescriptionsWriter.main(new String[] {"arm_modules"});
        // The old comment before the first ext_description becomes a marker naming Port, the last
        // part of its linkend; the attribute's entry gets no marker, and the file gains a blank
        // line at its end.
        assertEquals("<ext_descriptions>\n<!-- +++++++++++ Port +++++++++++ -->\n<ext_description linkend=\"marked_arm.Port\">A port.</ext_description>\n"
                     + "<ext_description linkend=\"marked_arm.Port.port_name\">A name.</ext_description>\n</ext_descriptions>\n\n",
                     TestFiles.read(path));
    }

    @Test
    public void armDescriptionsWriterAppendsTheParsedDescriptions() throws Exception {
        TestFiles.repository();
        TestFiles.write("gifs/port.gif", "GIF");
        String path = "arm_out/arm_descriptions.xml";
        TestFiles.write(path, "<ext_descriptions module_directory=\"port\">\n</ext_descriptions>\n");

        // The schema is given as PORT_ARM, but the expected linkends below use Port_arm.
        ExtDescriptionsWriter writer = new ArmDescriptionsWriter(new File(path), "PORT_ARM");
        // Only port_name is asked for, so of_part gets no entry.
        writer.append(new SgmParser(TestFiles.write("port.sgm", SGM), "Port", Arrays.asList(new String[] {"port_name"}), 1, 1));
        writer.save();

        String xml = TestFiles.read(path);
        // Each expected fragment in order: the marker comment and a label line come before each
        // description of the entity, its attribute and its rules.
        String[] parts = {
            "<ext_descriptions module_directory=\"port\">\n\n<!-- ++++", "\nEntity: Port\n", "<ext_description linkend=\"Port_arm.Port\">A <b>Port</b>",
            "\nAttribute: Port.port_name\n", "<ext_description linkend=\"Port_arm.Port.port_name\">the name.</ext_description>",
            "\nWR: Port.WR1\n", "<ext_description linkend=\"Port_arm.Port.wr:WR1\">WR one.</ext_description>",
            "\nUR: Port.UR1\n", "<ext_description linkend=\"Port_arm.Port.ur:UR1\">UR one, see Port.GIF.</ext_description>",
            "</ext_descriptions>\n"};
        int index = 0;
        for (int i = 0; i < parts.length; i++) {
            // Each search starts where the previous fragment was found, so the loop checks order
            // as well as presence.
            index = xml.indexOf(parts[i], index);
            assertTrue(parts[i] + " in\n" + xml, index >= 0);
        }
        // The gif written under gifs is expected beside the output file; Port.GIF has no source
        // file.
        assertEquals("GIF", TestFiles.read("arm_out/port.gif"));
    }
}
