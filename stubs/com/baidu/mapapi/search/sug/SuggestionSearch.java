// Stand-in for the map SDK's place-suggestion search. The app only declares a field of this type and
// never starts a search, so it has no members.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
}
