// Stand-in for the map SDK's place-search answer type (place search can't be reached here, so it holds no places).
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchResult {
}
