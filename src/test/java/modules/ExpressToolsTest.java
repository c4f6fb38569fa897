/*
 * Runs each express tool's main on small files written into the working directory and compares the
 * files it rewrites, or the text it prints, with exact expected text. Output from CcsTable and
 * UsefromChecker is captured and then restored in a finally block, so the stream is restored even
 * when main throws. The last test calls ModuleFinder.getUsefroms directly on an express file and
 * on one that does not exist.
 */
package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * The tools that read and rewrite express files without JSDAI.
 */
public class ExpressToolsTest {

    @Test
    public void ccsTableListsTheCcsOfEachEntity() throws IOException {
        TestFiles.write("ccs/data/modules/m1/arm.exp", "ENTITY Part;\nEND_ENTITY;\nENTITY Port;\nEND_ENTITY;\n");
        TestFiles.write("ccs/data/modules/m2/arm.exp", "ENTITY Part;\nEND_ENTITY;\n");
        // Part is in m1 and m2, Port only in m1, and m3 has no directory, so Part should list cc1
        // and cc2, Port only cc1, and m3 only be reported.
        TestFiles.write("ccs.properties", "stepmod=ccs\nexpress=arm.exp\ntag=entity\nm1=cc1\nm2=cc2\nm3=cc3\n");
        ByteArrayOutputStream out = TestFiles.capture();
        try {
            CcsTable.main(new String[] {"ccs.properties"});
        } finally {
            TestFiles.restore();
        }
        String s = out.toString();
        int part = s.indexOf("<entity name=\"Part\">");
        int port = s.indexOf("<entity name=\"Port\">\n\t<cc_id id=\"cc1\"/>\n</entity>");
        // Part's element must come before cc1, and cc2 before the whole Port element, which
        // together fix the order of the output.
        assertTrue(s, part >= 0 && part < s.indexOf("\"cc1\"") && s.indexOf("\"cc2\"") < port);
        // The missing m3 must be reported, and its cc3 must not appear in the table.
        assertTrue(s, s.indexOf("Unable to find") >= 0 && s.indexOf("\"cc3\"") < 0);
    }

    @Test
    public void expCopierCopiesArmAndMimUnderTheModuleName() throws IOException {
        TestFiles.write("copier/part/arm.exp", "SCHEMA Part_arm;");
        TestFiles.write("copier/part/mim.exp", "SCHEMA Part_mim;");
        ExpCopier.main(new String[] {"copier", "copied"});
        // Each module directory's arm.exp and mim.exp are expected as part_arm.exp and
        // part_mim.exp, named after the directory.
        assertEquals("SCHEMA Part_arm;", TestFiles.read("copied/part_arm.exp"));
        assertEquals("SCHEMA Part_mim;", TestFiles.read("copied/part_mim.exp"));
    }

    @Test
    public void expSorterSortsTheDeclarationsOfEachModule() throws IOException {
        TestFiles.write("ap210_schemas.txt", "sorted\nduplicated\n");
        // ExpSorter gets no arguments, so the files are written under the fixed path where it is
        // expected to find them.
        String path = "d:/work/stepmod/cvs_version/stepmod/data/modules/sorted/arm.exp";
        TestFiles.write(path, "SCHEMA Sorted_arm;\nUSE FROM\n  Part_arm;\n(* b *)\nENTITY b;\nEND_ENTITY;\n"
                        + "TYPE t = STRING;\nEND_TYPE;\nENTITY a;\nEND_ENTITY;\nEND_SCHEMA;\n");
        // Declares b twice, first with an attribute, so sorting can drop a declaration.
        String duplicated = "ENTITY b;\n  x : STRING;\nEND_ENTITY;\nENTITY a;\nEND_ENTITY;\nENTITY b;\nEND_ENTITY;\n";
        String duplicatedPath = TestFiles.write("d:/work/stepmod/cvs_version/stepmod/data/modules/duplicated/arm.exp", duplicated).getPath();
        ExpSorter.main(new String[0]);
        // Header and USE FROM keep their place, the type comes first, and the entities are sorted
        // by name, each with the comment that precedes it.
        assertEquals("SCHEMA Sorted_arm;\nUSE FROM\n  Part_arm;\nTYPE t = STRING;\nEND_TYPE;\nENTITY a;\nEND_ENTITY;\n"
                     + "(* b *)\nENTITY b;\nEND_ENTITY;\nEND_SCHEMA;\n", TestFiles.read(path));
        // A file that sorting would shorten is kept, with the sorted copy beside it.
        assertEquals(duplicated, TestFiles.read(duplicatedPath));
        // The sorted copy keeps only the second b, the one without the attribute, which makes it
        // shorter.
        assertEquals("ENTITY a;\nEND_ENTITY;\nENTITY b;\nEND_ENTITY;\n", TestFiles.read(duplicatedPath + ".tmp"));
    }

    @Test
    public void mappingInfoCreatorWritesTheMappingAndBatFiles() throws IOException {
        // Windows paths: on this system each is one file name in the working directory.
        TestFiles.write("mapping\\port\\arm.exp", "SCHEMA Port_arm;\nUSE FROM Part_arm;\nEND_SCHEMA;\n");
        // The leading empty line must be skipped.
        TestFiles.write("mapping.txt", "\nmapping\\port\\arm.exp\n");
        // The Java literal gives the file the text ..\\ and Properties unescapes it, so the prefix
        // is ..\ as in the expected include lines.
        TestFiles.write("mapping.properties", "input_file=mapping.txt\noutput_dir=mapped\npath_prefix=..\\\\\nbat_cmd=map %MODULE%\n");
        MappingInfoCreator.main(new String[] {"mapping.properties"});
        // port_arm is mapped from itself and port_mim, and the used Part_arm gives an include for
        // part.
        assertEquals("schema_mapping port_arm (port_arm, port_mim);\n\tinclude '..\\port\\module.path';\n\n"
                     + "\tinclude '..\\part\\module.path';\nend_schema_mapping;\n", TestFiles.read("mapped\\port.txt"));
        // %MODULE% becomes port, the name of the module directory.
        assertEquals("map port\n", TestFiles.read("mapped\\port.bat"));
    }

    @Test
    public void useFromReplacerPointsTheSchemasAtTheFilesMim() throws IOException {
        // The schema list holds ap210_mim and other_mim; the lines name them in both cases, next
        // to kept_mim and the longer ap210_mim_extra.
        TestFiles.write("xim/port_xim.exp", "SCHEMA Port_mim;\nUSE FROM ap210_mim;\nuse from Other_mim;\nUSE FROM kept_mim;\n"
                        + "USE FROM ap210_mim_extra;\nEND_SCHEMA;\n");
        TestFiles.write("xim/other.exp", "USE FROM ap210_mim;\n");
        TestFiles.write("xim.properties", "dir=xim\nschemas=ap210_mim,other_mim\n");
        UseFromReplacer.main(new String[] {"xim.properties"});
        // Listed names are replaced by the file's own schema Port_mim whatever their case, while
        // kept_mim and ap210_mim_extra stay; the file gains a trailing blank line.
        assertEquals("SCHEMA Port_mim;\nUSE FROM Port_mim;\nUSE FROM Port_mim;\nUSE FROM kept_mim;\nUSE FROM ap210_mim_extra;\nEND_SCHEMA;\n\n",
                     TestFiles.read("xim/port_xim.exp"));
        // other.exp, which has no SCHEMA line, keeps its listed name.
        assertEquals("USE FROM ap210_mim;\n", TestFiles.read("xim/other.exp"));
    }

    @Test
    public void usefromCheckerReportsMissingSchemas() throws IOException {
        TestFiles.write("checked/data/resources/a_schema/a_schema.exp",
                        "SCHEMA a_schema;\nREFERENCE FROM b_schema;\nUSE FROM missing_schema;\nEND_SCHEMA;\n");
        TestFiles.write("checked/data/resources/b_schema/b_schema.exp", "SCHEMA b_schema;\nEND_SCHEMA;\n");
        ByteArrayOutputStream err = TestFiles.capture();
        try {
            UsefromChecker.main(new String[] {"checked"});
        } finally {
            TestFiles.restore();
        }
        // b_schema exists, so REFERENCE FROM it goes unreported, and the message about
        // missing_schema must be the whole error output.
        assertEquals("missing_schema does not exist, but is refered by a_schema\n", err.toString());
    }

    @Test
    public void wrFixerNamesTheModulesOwnArmSchema() throws IOException {
        // The list holds a comment, an empty line and an indented capitalized name, which
        // getAp210SchemaNames trims and lowers to fixed.
        TestFiles.write("ap210_schemas.txt", "# AP210 modules\n\n  Fixed\n");
        String path = TestFiles.MODULES + "fixed/arm.exp";
        TestFiles.write(path, "WR1: 'AP210_ARM.PART' IN TYPEOF(SELF);");
        WRFixer.main(new String[0]);
        // AP210_ARM becomes FIXED_ARM, the module name in upper case, and the file gains a final
        // newline.
        assertEquals("WR1: 'FIXED_ARM.PART' IN TYPEOF(SELF);\n", TestFiles.read(path));
    }

    @Test
    public void getUsefromsNamesTheUsedModulesSorted() throws IOException {
        // Tracing getUsefroms: use from Shape_arm gives shape, REFERENCE FROM across a line break
        // with Part_MIM gives part, support_resource_schema has no suffix to strip, and the
        // TreeSet sorts them.
        File exp = TestFiles.write("usefroms.exp", "SCHEMA Port_arm;\nuse from Shape_arm;\nREFERENCE FROM\n  Part_MIM (x);\n"
                                   + "USE FROM support_resource_schema;\nEND_SCHEMA;\n");
        assertEquals(Arrays.asList(new String[] {"part", "shape", "support_resource_schema"}),
                     new ArrayList(ModuleFinder.getUsefroms(exp)));
        // Reading a file that does not exist throws IOException, which getUsefroms catches and
        // answers with the empty set.
        assertTrue(ModuleFinder.getUsefroms(new File("missing.exp")).isEmpty());
    }
}
