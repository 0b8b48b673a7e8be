// Stand-in for the map SDK's place-suggestion answer (place search can't be reached here, so it holds no places).
package com.baidu.mapapi.search.sug;

public class SuggestionResult {
}
