/*
 * Builds the event report URL on the "2.gif" path under the base URL, merging base info, event
 * fields and the stored pId.
 */
package com.belrario.mobile.datastatistics.report;

import com.belrario.mobile.datastatistics.InfoSharedPref;
import com.belrario.mobile.datastatistics.entity.EventInfo;
import com.belrario.mobile.datastatistics.utils.Common;

import java.util.HashMap;
import java.util.Map;

public class EventReport implements IReport {
    private EventInfo mEventInfo;

    public EventReport(EventInfo eventInfo) {
        this.mEventInfo = eventInfo;

    }

    @Override
    public String getUrInfo() {

        return Common.createUrlFromParams(Common.getBaseUrl() + "2.gif", getParams());
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        params.putAll(Common.getBaseInfo().toRequestMap());
        params.putAll(mEventInfo.toRequestMap());
        // Put last, so the stored pId overrides any pId key from the base or event maps.
        params.put("pId", InfoSharedPref.getPId());
        return params;
    }
}
