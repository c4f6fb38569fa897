/*
 * Works through each AP210 schema name from Util, rewrites every AP210_ARM in that module's
 * arm.exp to the upper-cased module name plus _ARM, and overwrites the file only when the text
 * changed.
 */
package modules;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * replaces 'AP210_ARM' in the arm.exp of each AP210 module with '[SCHEMANAME]_ARM'
 * Note this automatically overwrites files.
 *
 */
public class WRFixer {

    public static void main( String[] args ) throws IOException {
        String target = "arm.exp";
        String targetType = "AP210_ARM";
        String targetSuffix = "_ARM";
        
        List schemaNames = Util.getAp210SchemaNames();
        Iterator it = schemaNames.iterator();
        while( it.hasNext() ) {
            String module = (String)it.next();
            File expFile = new File( Paths.moduleLocation + module + "/" + target );
            if( !expFile.exists() ) {
                continue;
            }
            String file = Util.read( expFile );
            // Upper-casing comes after the path is built, so the path uses the name as listed;
            // "foo" gives FOO_ARM.
            module = module.toUpperCase();
            // The text is a regex without metacharacters, so it matches literally, including
            // inside longer words.
            String newFile = file.replaceAll( targetType, module + targetSuffix );
            if( !newFile.equals( file ) ) {
                PrintWriter writer = new PrintWriter( new FileWriter( expFile ) );
                // println adds a line separator after the content.
                writer.println( newFile );
                writer.close();
                System.out.println( "modified " + module.toLowerCase() );
            }
        }
    }

}
