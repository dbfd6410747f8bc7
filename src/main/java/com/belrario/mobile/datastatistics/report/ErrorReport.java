/*
 * Builds the query URL for an error report on the "3.gif" path under the common base URL.
 */
package com.belrario.mobile.datastatistics.report;

import com.belrario.mobile.datastatistics.entity.ErrorInfo;
import com.belrario.mobile.datastatistics.utils.Common;

import java.util.HashMap;
import java.util.Map;

public class ErrorReport implements IReport {
    private ErrorInfo mErrorInfo;
    public ErrorReport(ErrorInfo errorInfo) {
        this.mErrorInfo = errorInfo;
    }

    @Override
    public String getUrInfo() {
        return Common.createUrlFromParams(Common.getBaseUrl() + "3.gif", getParams());
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        params.putAll(Common.getBaseInfo().toRequestMap());
        // Added after the base info, so error fields replace any base fields with the same key.
        params.putAll(mErrorInfo.toRequestMap());

        return params;
    }
}
