package com.zalnelia.common;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Keeps the raw and owner type of the given parameterized type and takes clsType as its one type
 * argument, so List&lt;T&gt; with SubjectSync.class reads as List&lt;SubjectSync&gt;.
 */
public class MsParameterizedType implements ParameterizedType {

    private final ParameterizedType type;
    private final Class<?> clsType;

    public MsParameterizedType(Type type, Class<?> clsType) {
        this.type = (ParameterizedType) type;
        this.clsType = clsType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{clsType};
    }

    @Override
    public Type getRawType() {
        return type.getRawType();
    }

    @Override
    public Type getOwnerType() {
        return type.getOwnerType();
    }
}
