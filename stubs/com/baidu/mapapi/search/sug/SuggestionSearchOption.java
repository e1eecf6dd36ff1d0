// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.sug.SuggestionSearchOption (not served; see README "stubs/"):
// what a keyword suggestion search asks for.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    String city;
    String keyword;

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
