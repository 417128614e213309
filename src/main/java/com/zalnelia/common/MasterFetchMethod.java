/*
 * The kinds of master lookup. Caller sends the name as the fetch-method header and picks the
 * identity header and response shape from it.
 */
package com.zalnelia.common;

public enum MasterFetchMethod {
    FetchAll,
    FetchPK,
    FetchToken
}
