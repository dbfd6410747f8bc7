/*
 * Adds nothing to Result and serves only as a distinct response type.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;

public class HouseReportResult extends Result {
}
