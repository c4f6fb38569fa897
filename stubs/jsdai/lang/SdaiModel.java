/* Stand-in for JSDAI (jsdai.lang): a small replacement that reads the express files itself. */
package jsdai.lang;

import java.util.Iterator;
import java.util.List;

public class SdaiModel {

    private String name;

    // 0: not accessed, 1: read-only, 2: read-write.
    private int mode = 0;

    private List instances;

    SdaiModel(String name, List instances) {
        this.name = name;
        this.instances = instances;
    }

    public String getName() throws SdaiException {
        return name;
    }

    public int getMode() throws SdaiException {
        return mode;
    }

    public void startReadOnlyAccess() throws SdaiException {
        mode = 1;
    }

    public void startReadWriteAccess() throws SdaiException {
        mode = 2;
    }

    /**
     * @param type a type such as CEntity_declaration.definition
     * @return the instances of the model that are of that type
     */
    public AEntity getInstances(Class type) throws SdaiException {
        AEntity result = new AEntity();
        Iterator i = instances.iterator();
        while (i.hasNext()) {
            Object instance = i.next();
            if (type.isInstance(instance)) {
                result.addUnordered(instance);
            }
        }
        return result;
    }
}
