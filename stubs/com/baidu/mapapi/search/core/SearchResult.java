// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.core.SearchResult (not served; see README "stubs/"):
// the base of search results; error says how the search went.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, AMBIGUOUS_ROURE_ADDR, NETWORK_ERROR }

    public ERRORNO error = ERRORNO.NO_ERROR;

    /** A result that failed with the given error (the stand-in searches' only kind). */
    public static <T extends SearchResult> T failed(T result, ERRORNO error) {
        result.error = error;
        return result;
    }
}
