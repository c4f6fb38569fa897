package modules;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * change use from bits so all reference the correct module.  Every 'use from' clause naming one of the
 * configured schemas is rewritten to the _mim module matching the _xim.exp file it appears in.
 *
 */
public class UseFromReplacer {

    public static String PROP_DIR = "dir";
    public static String PROP_SCHEMAS = "schemas";

    
    public static void main( String[] args ) throws IOException {
        if( args.length != 1 ) {
            System.err.println( "Only the properties file should be specified." );
            return;
        }
        Properties props = Util.loadProperties( args[0] );

        List schemas = new LinkedList();
        StringTokenizer st = new StringTokenizer( props.getProperty( PROP_SCHEMAS ), "," );
        while( st.hasMoreTokens() ) {
            String schema = st.nextToken();
            // Each configured schema name is put into the regex as is, so any regex metacharacters
            // in it take effect; "\s*" also accepts no gap between "use", "from" and the name, and
            // "\b" ends the name, so a longer name that starts with it is not taken.
            schemas.add( Pattern.compile( "use\\s*from\\s*" + schema + "\\b", Pattern.CASE_INSENSITIVE ) );
        }

        File dir = new File( props.getProperty( PROP_DIR ) );
        File[] files = dir.listFiles( new FileFilter() {
            public boolean accept( File f ) {
                // Every directory entry is printed, not only the accepted _xim.exp files.
                System.out.println( f.getAbsolutePath() );
                return ( f.getName().endsWith( "_xim.exp" ) );
            }
        } );

        for( int i = 0; i < files.length; i++ ) {
            String usefrom = files[i].getName();
            // Everything from the first "_xim.exp" on is dropped.
            usefrom = usefrom.substring( 0, usefrom.indexOf( "_xim.exp" ) );
            usefrom = Util.capitalize( usefrom + "_mim" );
            usefrom = "USE FROM " + usefrom;

            String content = Util.read( files[i] );
            Iterator it = schemas.iterator();
            while( it.hasNext() ) {
                Pattern pattern = (Pattern)it.next();
                // The replacement is the full "USE FROM X_mim" text.
                content = pattern.matcher( content ).replaceAll( usefrom );
            }

            // The file is overwritten in place, and println adds one line break at the end on
            // every run.
            PrintWriter writer = new PrintWriter( new FileWriter( files[i] ) );
            writer.println( content );
            writer.close();
        }
    }

}
