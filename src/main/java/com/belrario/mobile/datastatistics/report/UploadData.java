/*
 * Sends a report by turning it into a URL and queuing a StatisticsRequest, using the context held
 * in DSManager.
 */
package com.belrario.mobile.datastatistics.report;

import com.belrario.mobile.datastatistics.DSManager;
import com.belrario.mobile.datastatistics.GlobalApplicationRequest;
import com.belrario.mobile.datastatistics.GlobalRequest;
import com.belrario.mobile.datastatistics.StatisticsRequest;

public class UploadData {

    public static void upload(IReport report) {

        String url = report.getUrInfo();

        GlobalRequest.getInstance(DSManager.mContext).addToRequestQueue(new StatisticsRequest(url));
    }

    public static void uploadApplicationError(IReport report) {

        String url = report.getUrInfo();

        // Same as upload, but on the GlobalApplicationRequest queue rather than GlobalRequest.
        GlobalApplicationRequest.getInstance(DSManager.mContext).addToRequestQueue(new StatisticsRequest(url));
    }

}
