/*
 * Holds up to three reflective getters for one master type: one for the full list, one for a
 * primary key and one for a token. The filter calls the last two with one argument. Any of them
 * may be null, and the filter answers that with 404.
 */
package com.zalnelia.model;

import java.io.Serializable;
import java.lang.reflect.Method;

public class RegisterMaster implements Serializable {
    private Method pkMaster;
    private Method tokenMaster;
    private Method master;


    public Method getPkMaster() {
        return pkMaster;
    }

    public void setPkMaster(Method pkMaster) {
        this.pkMaster = pkMaster;
    }

    public Method getTokenMaster() {
        return tokenMaster;
    }

    public void setTokenMaster(Method tokenMaster) {
        this.tokenMaster = tokenMaster;
    }

    public Method getMaster() {
        return master;
    }

    public void setMaster(Method master) {
        this.master = master;
    }
}
