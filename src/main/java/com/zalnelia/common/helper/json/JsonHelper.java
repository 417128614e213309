/*
 * Gson-backed IJsonHelper; serializeNulls writes null fields as explicit nulls instead of leaving
 * them out of the output.
 */
package com.zalnelia.common.helper.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonHelper implements IJsonHelper {
    private Gson gson = new GsonBuilder().serializeNulls().create();

    @Override
    public String toJson(Object src) {
        return gson.toJson(src);
    }

}
