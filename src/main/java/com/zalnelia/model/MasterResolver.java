/*
 * Registry holding one RegisterMaster per IMaster class. A second map points from the class's
 * binary name to the same object, so the filter can find it from a header string. getOrPut keeps
 * both maps in step. Entries added through the inherited put are missing from the name map, so
 * getByName does not find them.
 */
package com.zalnelia.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MasterResolver extends HashMap<Class<? extends IMaster>, RegisterMaster> implements Serializable {
    private Map<String, RegisterMaster> masterStringMap = new HashMap<>();
    /**
     * The first call for a class creates an empty RegisterMaster. Later calls return that same
     * object, so setters applied to it accumulate.
     */
    public RegisterMaster getOrPut(Class<? extends IMaster> cls) {
        RegisterMaster master;
        if(!this.containsKey(cls)) {
            master = new RegisterMaster();
            this.put(cls, master);
            this.masterStringMap.put(MasterResolver.getMasterClassName(cls), master);
        } else {
            master = this.get(cls);
        }
        return master;
    }

    public RegisterMaster getByName(String clsName) {
        if(!this.masterStringMap.containsKey(clsName)) return null;
        return this.masterStringMap.get(clsName);
    }

    /**
     * Uses Class.getName, for example com.zalnelia.model.SubjectSync, which the model header must
     * match exactly.
     */
    public static String getMasterClassName(Class<?> cls) {
        return cls.getName();
    }
}
