/*
 * Reports broken 'use from' references under the stepmod location. The first pass collects each
 * directory under data/resources that holds an .exp file with the directory's own name. The second
 * pass reads each such file's 'use from' targets through ModuleFinder.getUsefroms and prints any
 * target not in that set, plus every directory lacking its .exp file. All names must be gathered
 * before checking, so a reference to a later directory still counts as found.
 */
package modules;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * check whether all 'use from' statements in exp files refer to other files that exist.  All errors are
 * written to std err.
 *
 */
public class UsefromChecker {

    public static void main( String[] args ) {
        if( args.length != 1 ) {
            System.err.println( "Location of stepmod should be passed as first parameter." );
            return;
        }
        String stepmod = args[0];

        String irDir = stepmod + "/data/resources/";
        Set existingModules = new HashSet();
        File[] moduleDirs = new File( irDir ).listFiles();
        for( int i = 0; i < moduleDirs.length; i++ ) {
            String module = moduleDirs[i].getName();
            File file = new File( moduleDirs[i], module + ".exp" );
            if( file.exists() ) {
                existingModules.add( module );
            }
        }

        for( int i = 0; i < moduleDirs.length; i++ ) {
            String module = moduleDirs[i].getName();
            File file = new File( moduleDirs[i], module + ".exp" );

            if( file.exists() ) {
                Set usefroms = ModuleFinder.getUsefroms( file );
                Iterator it = usefroms.iterator();
                while( it.hasNext() ) {
                    String usefrom = (String)it.next();
                    // The match is exact and case-sensitive against directory names, so a
                    // reference differing only in case is reported.
                    if( !existingModules.contains( usefrom ) ) {
                        System.err.println( usefrom + " does not exist, but is refered by " + module );
                    }
                }
            } else {
                System.err.println( "File does not exist: " + file.getAbsolutePath() );
            }
        }
    }

}
