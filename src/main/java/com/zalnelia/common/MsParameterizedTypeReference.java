/*
 * A ParameterizedTypeReference whose reported type pairs its subclass's generic type argument with
 * the class given at construction, wrapped in MsParameterizedType.
 */
package com.zalnelia.common;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.springframework.core.ParameterizedTypeReference;

public class MsParameterizedTypeReference<T> extends ParameterizedTypeReference<T> {

    private final Class<?> clsType;

    public MsParameterizedTypeReference(Class<?> clsType) {
        this.clsType = clsType;
    }

    @Override
    public Type getType() {
        // The type argument must itself be parameterized, as in an anonymous subclass of
        // MsParameterizedTypeReference<List<T>>, or this cast throws ClassCastException.
        ParameterizedType acType = (ParameterizedType) ((ParameterizedType) this.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        return new MsParameterizedType(acType, clsType);
    }

}
