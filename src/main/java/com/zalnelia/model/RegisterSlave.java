/*
 * Holds the handler methods registered for one master type on the receiving side, plus that type,
 * fixed at construction. The single solver receives one record and the multiple solver a whole
 * list. A null solver makes the filter reply 406.
 */
package com.zalnelia.model;

import java.io.Serializable;
import java.lang.reflect.Method;

public class RegisterSlave implements Serializable {
    private Method singleSolver;
    private Method multipleSolver;
    private Class<? extends IMaster> masterType;

    public RegisterSlave(Class<? extends IMaster> masterType) {
        this.masterType = masterType;
    }

    public Method getSingleSolver() {
        return singleSolver;
    }

    public void setSingleSolver(Method singleSolver) {
        this.singleSolver = singleSolver;
    }

    public Method getMultipleSolver() {
        return multipleSolver;
    }

    public void setMultipleSolver(Method multipleSolver) {
        this.multipleSolver = multipleSolver;
    }

    public Class<? extends IMaster> getMasterType() {
        return masterType;
    }
}
