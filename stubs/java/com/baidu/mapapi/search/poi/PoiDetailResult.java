/*
 * Stand-in for the Baidu search SDK's PoiDetailResult (not served by any registry); no detail search is made.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
