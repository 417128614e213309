/*
 * Contract for fetching master records of a class by fetch method and optional identity, returned
 * as a list.
 */
package com.zalnelia.common.caller;

import com.zalnelia.common.MasterFetchMethod;

import java.util.List;

public interface ICaller {
    <T> List<T> requestMasterData(Class<T> masterClass, MasterFetchMethod method, String identity);
}
