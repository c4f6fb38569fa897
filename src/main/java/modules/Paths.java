/*
 * Holds fixed absolute locations of the module, SGM, entity, rule, function, type and wt2 source
 * directories, plus the JSDAI repository name that the main methods search for among known
 * servers; the private constructor prevents creating instances.
 */
package modules;

public class Paths {
    
    public final static String moduleLocation = "d:/work/stepmod/repo/stepmod/data/modules/";
    public final static String sgmLocation = "d:/work/stepmod/AP210/clause42/appobjdefs/";
    public final static String mimLocation = "D:/work/StepMod/AP210/clause52/archive/ENTITIES/";
    public final static String ruleLocation = "D:/work/StepMod/AP210/clause52/archive/RULES/";
    public final static String funcLocation = "D:/work/StepMod/AP210/clause52/archive/FUNCTIONS/";
    public final static String typeLocation = "D:/work/StepMod/AP210/clause52/archive/TYPES/";
    public final static String wt2Location = "d:/work/stepmod/wt2/appobjmaps/";
    public final static String repositoryName = "ExpressCompilerRepo";
    
    private Paths() {
    }
        
}
