/*
 * Runs the tools that look names up in the repository prepared by TestFiles.repository and
 * compares their output with exact expected text. Every test calls repository first; the tools run
 * through main are also given a one-line ap210_schemas.txt that names the port module. The last
 * test calls SdaiWorker.getModule directly, and its null result for port_shape under _arm matches
 * the name EntityCapitalizer leaves alone.
 */
package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/**
 * The tools that look names up in the compiled express of repositories/ExpressCompilerRepo.
 */
public class SdaiToolsTest {

    @Test
    public void entityCapitalizerCapitalizesArmEntities() throws Exception {
        TestFiles.repository();
        TestFiles.write("ap210_schemas.txt", "port\n");
        String path = TestFiles.MODULES + "port/arm.exp";
        TestFiles.write(path, "ENTITY port\n  SUBTYPE OF (part_version);\n  of_part : part_version;\n  shape : port_shape;\nEND_ENTITY;\n");
        EntityCapitalizer.main(new String[0]);
        // Only part_version, which is found as an ARM entity, is capitalized; port_shape, which
        // getModule does not find under _arm, stays as written.
        assertEquals("ENTITY port\n  SUBTYPE OF (Part_version);\n  of_part : Part_version;\n  shape : port_shape;\nEND_ENTITY;\n",
                     TestFiles.read(path));
    }

    @Test
    public void partChangerGivesEachEntityTheModulesPart() throws Exception {
        TestFiles.repository();
        TestFiles.write("ap210_schemas.txt", "port\n");
        TestFiles.write("parts.properties", "stepmod=parts\n");
        String path = "parts/data/modules/port/module.xml";
        String map = "<aimelt xml:space=\"preserve\">port_shape</aimelt>\n<source xml:space=\"preserve\">ISO 10303-";
        // The module's part is 1234, and the four sources name the parts 210 and 41 in different
        // ways.
        TestFiles.write(path, "<module part=\"1234\">\n" + map + "210</source>\n" + map + "41</source>\n"
                        + map + "210, 10303-210, 10303-41</source>\n" + map + "210 + 41</source>\n</module>");
        PartChanger.main(new String[] {"parts.properties"});
        // 210 becomes 1234 and 41 stays; the list 210, 10303-210, 10303-41 becomes 1234 210 41,
        // and 210 + 41 becomes 1234 41.
        assertEquals("<module part=\"1234\">\n" + map + "1234</source>\n" + map + "41</source>\n"
                     + map + "1234 210 41</source>\n" + map + "1234 41</source>\n</module>\n", TestFiles.read(path));
    }

    @Test
    public void mimDescriptionsWriterDescribesTheMimSchema() throws Exception {
        TestFiles.repository();
        TestFiles.write("ap210_schemas.txt", "port\n");
        String archive = "D:/work/StepMod/AP210/clause52/archive/";
        String wrs = "<formal.propositions rule.types=\"WR\"><formal.propositions.rul>One.</formal.propositions.rul>"
                     + "<formal.propositions.rul>Two.</formal.propositions.rul></formal.propositions>";
        // Each kind of definition gets its own archive directory; the entity and the rule each
        // carry the same two WR rules.
        TestFiles.write(archive + "ENTITIES/port_shape", "<ENTITY.DEF NAME=\"port_shape\"><ENTITY.DESCRIPTION>A shape.</ENTITY.DESCRIPTION>" + wrs);
        TestFiles.write(archive + "RULES/port_rule", "<RULE.DEF NAME=\"port_rule\"><RULE.DESCRIPTION>A rule.</RULE.DESCRIPTION>" + wrs);
        // The file opens with an old_count definition that has no description, so port_count's
        // description has to be found further on.
        TestFiles.write(archive + "FUNCTIONS/port_count", "<FUNCTION.DEF NAME=\"old_count\">\n"
                        + "<FUNCTION.DEF NAME=\"port_count\"><FUNCTION.DESCRIPTION>Counts.</FUNCTION.DESCRIPTION>");
        TestFiles.write(archive + "TYPES/port_kind", "<TYPE.DEF NAME=\"port_kind\"><TYPE.DESCRIPTION>A kind.</TYPE.DESCRIPTION>");
        // The old output is deleted first, so the assertions read only what this run writes.
        new File(TestFiles.MODULES + "port/mim_descriptions.xml").delete();
        new File(TestFiles.MODULES + "port").mkdirs();

        MimDescriptionsWriter.main(new String[0]);

        String xml = TestFiles.read(TestFiles.MODULES + "port/mim_descriptions.xml");
        String[] descs = {
            "<ext_description linkend=\"port_mim\">", "\"Port_mim.port_shape\">A shape.<", "\"Port_mim.port_shape.wr:WR1\">One.<",
            "\"Port_mim.port_shape.wr:WR2\">Two.<", "\"Port_mim.port_rule\">A rule.<", "\"Port_mim.port_rule.wr:WR1\">One.<",
            "\"Port_mim.port_count\">Counts.<", "\"Port_mim.port_kind\">A kind.<"};
        for (int i = 0; i < descs.length; i++) {
            assertTrue(descs[i] + " in\n" + xml, xml.indexOf(descs[i]) >= 0);
        }
        // The rule's second WR is not expected to be written, unlike the entity's.
        assertTrue(xml, xml.indexOf("port_rule.wr:WR2") < 0);
    }

    @Test
    public void getModuleFindsTheSchemaThatDeclaresTheName() throws Exception {
        TestFiles.repository();
        // getModule is expected to give the name as declared, the lower-case module name and the
        // suffix.
        assertEquals(Arrays.asList(new String[] {"Port", "port", "_arm"}), Arrays.asList(SdaiWorker.getModule("PORT", "_arm")));
        assertNull(SdaiWorker.getModule("port_shape", "_arm")[1]);
    }
}
