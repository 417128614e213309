/*
 * Paths and HTTP header names for the master/slave exchange. For example, Caller posts to
 * BASE_SM_PATH plus MASTER_PROCESS_PATH, sending the model, fetch-method and pk-value or
 * token-value headers.
 */
package com.zalnelia.common;

public class Constant {
    /**
     * The trailing slash matters because the filter pattern is this value with "*" appended.
     */
    public static final String BASE_SM_PATH = "/stpm-ms/";
    public static final String MASTER_RESOLVER_PATH = "api/stpm-master-resolver";
    public static final String CLIENT_ID_HEADER = "stpm-id";
    public static final String CLIENT_SECRET_HEADER = "stpm-secret";
    public static final String RESOLVER_MODE_HEADER = "stpm-mode";
    public static final String MASTER_PROCESS_PATH = "/master";
    public static final String SLAVE_PROCESS_PATH = "/slave";
    public static final String FETCH_MASTER_METHOD_HEADER = "fetch-method";
    public static final String FETCH_MASTER_PK_HEADER = "pk-value";
    public static final String FETCH_MASTER_TOKEN_HEADER = "token-value";
    public static final String FETCH_MASTER_MODEL = "model";
}
