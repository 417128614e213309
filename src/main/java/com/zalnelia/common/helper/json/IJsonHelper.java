/*
 * Turns an object into JSON text; the adapter registers an implementation as bean
 * "sm-json-helper".
 */
package com.zalnelia.common.helper.json;

public interface IJsonHelper {
    String toJson(Object src);
}
