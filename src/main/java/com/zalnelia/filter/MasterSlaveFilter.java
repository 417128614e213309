/*
 * Answers sync calls, choosing the branch by whether the request path contains the master or the
 * slave process path. On the master side it finds a RegisterMaster by the model header, picks the
 * reflective getter that fits the method header, runs it on the Spring bean that declares it, and
 * writes the result as UTF-8 JSON. On the slave side it finds a RegisterSlave by the same header
 * and asks SlaveUtils to pull fresh data for its master type: all rows, rows for a token, or one
 * row by primary key. Both resolvers must be filled with registered methods before requests
 * arrive. An unknown model gets 404.
 */
package com.zalnelia.filter;

import com.zalnelia.common.Constant;
import com.zalnelia.common.MasterFetchMethod;
import com.zalnelia.common.helper.json.IJsonHelper;
import com.zalnelia.model.MasterResolver;
import com.zalnelia.model.RegisterMaster;
import com.zalnelia.model.RegisterSlave;
import com.zalnelia.model.SlaveResolver;
import com.zalnelia.model.SlaveUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class MasterSlaveFilter implements Filter {
    private final Logger logger = LoggerFactory.getLogger(MasterSlaveFilter.class);

    /**
     * Registry looked up by master class name for slave-side requests.
     */
    @Autowired
    private SlaveResolver slaveResolver;

    /**
     * Registry looked up by master class name for master-side requests.
     */
    @Autowired
    private MasterResolver masterResolver;

    /**
     * Supplies the bean that declares a registered getter, so the reflective call has an object to
     * run on.
     */
    @Autowired
    private ApplicationContext applicationContext;

    @Autowired
    private SlaveUtils slaveUtils;

    /**
     * Serializes getter results; the qualifier selects the bean registered as sm-json-helper.
     */
    @Autowired
    @Qualifier("sm-json-helper")
    private IJsonHelper jsonHelper;
    /**
     * Nothing to set up, because every collaborator comes from injection.
     */
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {

    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException {
        HttpServletRequest req = (HttpServletRequest) request;
        HttpServletResponse res = (HttpServletResponse) response;

        // Only the path is tested, and with contains, so the marker may appear anywhere in it. The
        // master path is checked first, so a path holding both markers goes to the master branch.
        // A path holding neither leaves the response untouched.
        URL url = new URL(req.getRequestURL().toString());
        String requestPath = url.getPath();
        if (requestPath.contains(Constant.MASTER_PROCESS_PATH)) {
            processMasterRequest(req, res);
        } else if (requestPath.contains(Constant.SLAVE_PROCESS_PATH)) {
            processSlaveRequest(req, res);
        }
    }

    /**
     * Starts a pull on this side. FetchAll and FetchToken need a registered multiple solver. Any
     * other method value falls to the single-row branch, which needs a single solver and reads the
     * pk header.
     */
    private void processSlaveRequest(HttpServletRequest request, HttpServletResponse response) {

        String model = request.getHeader(Constant.FETCH_MASTER_MODEL);
        String method = request.getHeader(Constant.FETCH_MASTER_METHOD_HEADER);
        RegisterSlave slave = this.slaveResolver.getByName(model);
        if (slave == null) {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // Example: method header FetchToken for a slave with no multiple solver gives 406, and no
        // sync is started.
        if (method.equals(MasterFetchMethod.FetchAll.toString()) || method.equals(MasterFetchMethod.FetchToken.toString())) {
            if (slave.getMultipleSolver() == null) {
                response.setStatus(HttpServletResponse.SC_NOT_ACCEPTABLE);
                return;
            }
            if (method.equals(MasterFetchMethod.FetchAll.toString())) {
                this.slaveUtils.forceSyncAll(slave.getMasterType());
            } else if (method.equals(MasterFetchMethod.FetchToken.toString())) {
                // The token header is passed through as is and is not checked here.
                String token = request.getHeader(Constant.FETCH_MASTER_TOKEN_HEADER);
                this.slaveUtils.forceSyncMany(slave.getMasterType(), token);
            }
        } else {
            if (slave.getSingleSolver() == null) {
                response.setStatus(HttpServletResponse.SC_NOT_ACCEPTABLE);
                return;
            }
            // The pk header feeds a FetchPK request, of which only the first returned row is
            // handled.
            String pk = request.getHeader(Constant.FETCH_MASTER_PK_HEADER);
            this.slaveUtils.forceSyncSingle(slave.getMasterType(), pk);
        }
    }

    /**
     * Serves data to a remote caller. The method header picks one of the three registered getters:
     * FetchPK and FetchToken pass their header value as the only argument, and FetchAll passes
     * none. A method value that matches none of the three writes no status.
     */
    private void processMasterRequest(HttpServletRequest request, HttpServletResponse response) {
        String method = request.getHeader(Constant.FETCH_MASTER_METHOD_HEADER);
        String model = request.getHeader(Constant.FETCH_MASTER_MODEL);
        RegisterMaster master = this.masterResolver.getByName(model);
        if (master == null) {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        if (method.equals(MasterFetchMethod.FetchAll.toString())) {
            Method masterMethod = master.getMaster();
            processMasterMethod(masterMethod, response, null);
        } else if (method.equals(MasterFetchMethod.FetchPK.toString())) {
            String pk = request.getHeader(Constant.FETCH_MASTER_PK_HEADER);
            Method masterMethod = master.getPkMaster();
            processMasterMethod(masterMethod, response, pk);
        } else if (method.equals(MasterFetchMethod.FetchToken.toString())) {
            String token = request.getHeader(Constant.FETCH_MASTER_TOKEN_HEADER);
            Method masterMethod = master.getTokenMaster();
            processMasterMethod(masterMethod, response, token);
        }
    }

    /**
     * A null param selects the zero-argument call used for FetchAll; otherwise the header string
     * is the single argument. A null method means that getter was never registered, which gives
     * 404.
     */
    private void processMasterMethod(Method masterMethod, HttpServletResponse response, Object param) {
        if (masterMethod == null) {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        } else {
            // The getter runs on the Spring bean of its declaring class, so that class must be a
            // registered bean.
            Object instance = applicationContext.getBean(masterMethod.getDeclaringClass());
            try {
                Object result;
                if (param != null) {
                    result = masterMethod.invoke(instance, param);
                } else {
                    result = masterMethod.invoke(instance);
                }
                String jsonContent = this.jsonHelper.toJson(result);
                // Status and headers are set before the body is written, because writing to the
                // output stream can commit the response.
                response.setStatus(HttpServletResponse.SC_OK);
                response.setCharacterEncoding("UTF-8");
                response.setContentType("application/json");
                response.getOutputStream().write(jsonContent.getBytes("UTF-8"));
            } catch (IllegalAccessException | IOException | InvocationTargetException e) {
                logger.error("Process master data error:", e);
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
    }

    /**
     * Nothing to release.
     */
    @Override
    public void destroy() {

    }
}
