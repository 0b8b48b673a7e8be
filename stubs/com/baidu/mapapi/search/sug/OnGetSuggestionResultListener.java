// Stand-in for the map SDK's place-suggestion answer callback (place search can't be reached here).
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
