/*
 * Builds an event report URL from only the event's own fields, without the common base info or
 * pId.
 */
package com.belrario.mobile.datastatistics.report;

import com.belrario.mobile.datastatistics.entity.EventInfo;
import com.belrario.mobile.datastatistics.utils.Common;

import java.util.HashMap;
import java.util.Map;

public class EventNoInfoReport implements IReport {

    private EventInfo mEventInfo;

    public EventNoInfoReport(EventInfo eventInfo) {
        this.mEventInfo = eventInfo;

    }

    @Override
    public String getUrInfo() {

        // Uses a fixed host rather than Common.getBaseUrl, so it ignores the configured base URL.
        return Common.createUrlFromParams("http://data.example/2.gif", getParams());
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        params.putAll(mEventInfo.toRequestMap());
        return params;
    }
}
