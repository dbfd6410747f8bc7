// Stand-in for the Baidu map SDK: the answer of a MassTransit route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {

    MassTransitRouteResult(ERRORNO error) {
        super(error);
    }
}
