// Stand-in for the Baidu map SDK: the answer of a Indoor route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {

    IndoorRouteResult(ERRORNO error) {
        super(error);
    }
}
