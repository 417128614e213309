/*
 * Pulls master data through ICaller and hands it to the handler registered for that master type.
 * Each forceSync method fetches the SlaveResolver bean and returns quietly when the type is not
 * registered. Otherwise it requests data with the matching fetch method, then invokes the multiple
 * solver with the whole list or the single solver with the first element. Handlers run on the
 * Spring bean of their declaring class, and any reflective failure is rethrown as
 * IllegalStateException.
 */
package com.zalnelia.model;

import com.zalnelia.common.MasterFetchMethod;
import com.zalnelia.common.caller.ICaller;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public final class SlaveUtils {

    @Autowired
    private ApplicationContext context;

    @Autowired
    private ICaller caller;

    public void forceSyncAll(Class<? extends IMaster> masterType) {
        // The resolver is fetched from the context on every call, so it reflects the bean's
        // current contents.
        SlaveResolver resolver = context.getBean(SlaveResolver.class);
        if (!resolver.containsKey(masterType)) {
            return;
        }
        List<? extends IMaster> data = this.caller.requestMasterData(masterType, MasterFetchMethod.FetchAll, null);
        processMultipleData(masterType, data, resolver);
    }

    public void forceSyncMany(Class<? extends IMaster> masterType, String token) {
        SlaveResolver resolver = context.getBean(SlaveResolver.class);
        if (!resolver.containsKey(masterType)) {
            return;
        }
        List<? extends IMaster> data = this.caller.requestMasterData(masterType, MasterFetchMethod.FetchToken, token);
        processMultipleData(masterType, data, resolver);
    }

    public void forceSyncSingle(Class<? extends IMaster> masterType, String pk) {
        SlaveResolver resolver = context.getBean(SlaveResolver.class);
        if (!resolver.containsKey(masterType)) {
            return;
        }
        List<? extends IMaster> data = this.caller.requestMasterData(masterType, MasterFetchMethod.FetchPK, pk);
        // A PK lookup returning null or no rows skips the handler, and rows after the first are
        // ignored.
        if (data == null || data.isEmpty()) {
            return;
        }
        processSingleData(masterType, data.get(0), resolver);
    }

    private void processSingleData(Class<? extends IMaster> masterType, IMaster data, SlaveResolver resolver) {
        RegisterSlave slave = resolver.get(masterType);
        Method handlerMethod = slave.getSingleSolver();
        executeMethod(handlerMethod, data);
    }

    /**
     * Unlike the single path, the list goes to the handler even when it is null or empty.
     */
    private void processMultipleData(Class<? extends IMaster> masterType, List<? extends IMaster> data, SlaveResolver resolver) {
        RegisterSlave slave = resolver.get(masterType);
        Method handlerMethod = slave.getMultipleSolver();
        executeMethod(handlerMethod, data);
    }

    /**
     * handlerMethod must not be null. The filter checks this before calling, but direct callers of
     * forceSync must make sure a solver is registered.
     */
    private void executeMethod(Method handlerMethod, Object data) {
        Object handlerBean = context.getBean(handlerMethod.getDeclaringClass());
        try {
            handlerMethod.invoke(handlerBean, data);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("Slave handler failed: " + handlerMethod, e);
        }
    }
}
