/*
 * Receiving-side counterpart of MasterResolver: one RegisterSlave per IMaster class, also
 * reachable by the class's binary name for header lookups. getOrPut creates the entry with its
 * master type and fills both maps. Only entries made that way are found by getByName.
 */
package com.zalnelia.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SlaveResolver extends HashMap<Class<? extends IMaster>, RegisterSlave> implements Serializable {
    private final Map<String, RegisterSlave> slaveStringMap = new HashMap<>();
    public RegisterSlave getOrPut(Class<? extends IMaster> cls) {
        RegisterSlave registerSlave;
        if(!this.containsKey(cls)) {
            registerSlave = new RegisterSlave(cls);
            this.put(cls, registerSlave);
            // Reuses MasterResolver's naming, so both sides expect the same model header value.
            this.slaveStringMap.put(MasterResolver.getMasterClassName(cls), registerSlave);
        } else {
            registerSlave = this.get(cls);
        }
        return registerSlave;
    }

    public RegisterSlave getByName(String clsName) {
        if(!this.slaveStringMap.containsKey(clsName)) return null;
        return this.slaveStringMap.get(clsName);
    }
}
