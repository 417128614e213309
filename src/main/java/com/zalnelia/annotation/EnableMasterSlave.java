/*
 * Annotation for a configuration class that imports MasterSlaveAdapter, bringing its beans and
 * component scan into the application context. It has runtime retention so Spring can read it.
 */
package com.zalnelia.annotation;

import com.zalnelia.MasterSlaveAdapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Configuration
@Import({MasterSlaveAdapter.class})
public @interface EnableMasterSlave {
}
