/*
 * Spring configuration that builds the master/slave beans and component-scans the filter, model
 * and common packages. It creates a JSON helper, a servlet filter mapped under the base path, and
 * two registries filled at startup. Those registries come from scanning the packages named in
 * sm.package.handler for annotated methods, and each method is stored in the entry for its
 * annotation's key. The route bean is built from the router domain and client credentials, then
 * initialised with the running mode.
 */
package com.zalnelia;

import com.zalnelia.common.Constant;
import com.zalnelia.common.helper.json.IJsonHelper;
import com.zalnelia.common.helper.json.JsonHelper;
import com.zalnelia.filter.MasterSlaveFilter;
import com.zalnelia.model.MasterGetter;
import com.zalnelia.model.MasterPKGetter;
import com.zalnelia.model.MasterResolver;
import com.zalnelia.model.MasterRoute;
import com.zalnelia.model.MasterTokenGetter;
import com.zalnelia.model.RegisterMaster;
import com.zalnelia.model.RegisterSlave;
import com.zalnelia.model.SlaveMultipleSetter;
import com.zalnelia.model.SlaveResolver;
import com.zalnelia.model.SlaveSingleSetter;
import com.zalnelia.model.SlaveUtils;

import java.lang.reflect.Method;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.el.PropertyNotFoundException;

import org.reflections.Reflections;
import org.reflections.scanners.MethodAnnotationsScanner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages = {"com.zalnelia.filter", "com.zalnelia.model", "com.zalnelia.common"})
public class MasterSlaveAdapter {
    // Package prefix that both resolver beans scan with Reflections; an empty value makes either
    // bean throw PropertyNotFoundException.
    @Value("${sm.package.handler}")
    private String scanPackages;
    // Defaults to "prod" when the property is absent; it is passed to MasterRoute.initial.
    @Value("${sm.running.mode:prod}")
    private String runningMode;
    // Passed with the secret and router domain into the MasterRoute constructor.
    @Value("${auth.client.id}")
    private String clientId;
    @Value("${auth.client.secret}")
    private String clientSecret;
    @Value("${sm.router.domain}")
    private String routerDomain;

    private Logger logger = LoggerFactory.getLogger(MasterSlaveAdapter.class);

    @Bean("sm-json-helper")
    public IJsonHelper jsonHelper() {
        return new JsonHelper();
    }

    @Bean
    public SlaveUtils slaveUtils() {
        return new SlaveUtils();
    }

    @Bean
    public FilterRegistrationBean filterRegistrationBean(@Qualifier("masterSlaveFilterBean") MasterSlaveFilter masterSlaveFilter) {
        FilterRegistrationBean registrationBean = new FilterRegistrationBean();
        registrationBean.setFilter(masterSlaveFilter);
        registrationBean.addUrlPatterns(Constant.BASE_SM_PATH + "*");
        return registrationBean;
    }

    @Bean(name = "masterSlaveFilterBean")
    public MasterSlaveFilter masterSlaveFilter() {
        return new MasterSlaveFilter();
    }

    @Bean
    public SlaveResolver slaveResolver() {
        SlaveResolver resolver = new SlaveResolver();
        // This check runs before any scanning, so a missing package list fails the bean rather
        // than producing an empty resolver.
        if (scanPackages == null || scanPackages.isEmpty()) {
            throw new PropertyNotFoundException("Property \"sm.package.handler\" has been not found in your application.properties");
        }
        // MethodAnnotationsScanner is needed so that getMethodsAnnotatedWith can find method-level
        // annotations.
        Reflections reflections = new Reflections(scanPackages, new MethodAnnotationsScanner());
        Set<Method> singleSlaves = reflections.getMethodsAnnotatedWith(SlaveSingleSetter.class);
        Set<Method> multipleSlaves = reflections.getMethodsAnnotatedWith(SlaveMultipleSetter.class);
        // getOrPut returns the shared entry for a key, so a single setter and a multiple setter
        // with the same annotation value end up on one RegisterSlave.
        singleSlaves.forEach(method -> {
            SlaveSingleSetter slaveAnno = method.getAnnotation(SlaveSingleSetter.class);
            RegisterSlave slave = resolver.getOrPut(slaveAnno.value());
            slave.setSingleSolver(method);
        });
        multipleSlaves.forEach(method -> {
            SlaveMultipleSetter slaveAnno = method.getAnnotation(SlaveMultipleSetter.class);
            RegisterSlave slave = resolver.getOrPut(slaveAnno.value());
            slave.setMultipleSolver(method);
        });
        return resolver;
    }

    @Bean
    public MasterResolver masterResolver() {
        MasterResolver resolver = new MasterResolver();
        if (scanPackages == null || scanPackages.isEmpty()) {
            throw new PropertyNotFoundException("Property \"sm.package.handler\" has been not found in your application.properties");
        }
        Reflections reflections = new Reflections(scanPackages, new MethodAnnotationsScanner());
        Set<Method> getters = reflections.getMethodsAnnotatedWith(MasterGetter.class);
        Set<Method> pkGetters = reflections.getMethodsAnnotatedWith(MasterPKGetter.class);
        Set<Method> tokenGetters = reflections.getMethodsAnnotatedWith(MasterTokenGetter.class);
        // All three master annotations feed the same getOrPut registry, so a key can collect a
        // full-list getter, a primary-key getter and a token getter on one RegisterMaster.
        getters.forEach(method -> {
            MasterGetter masterGetter = method.getAnnotation(MasterGetter.class);
            RegisterMaster master = resolver.getOrPut(masterGetter.value());
            master.setMaster(method);
        });
        pkGetters.forEach(method -> {
            MasterPKGetter masterGetter = method.getAnnotation(MasterPKGetter.class);
            RegisterMaster master = resolver.getOrPut(masterGetter.value());
            master.setPkMaster(method);
        });
        tokenGetters.forEach(method -> {
            MasterTokenGetter masterGetter = method.getAnnotation(MasterTokenGetter.class);
            RegisterMaster master = resolver.getOrPut(masterGetter.value());
            master.setTokenMaster(method);
        });
        return resolver;
    }

    @Bean
    public MasterRoute masterRoute() {
        MasterRoute resolver = new MasterRoute(routerDomain, clientId, clientSecret);
        // initial must run with the running mode before the route is returned.
        resolver.initial(runningMode);
        return resolver;
    }

    @PostConstruct
    public void constructApi() {
    }
}
