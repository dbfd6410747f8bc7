/*
 * Adds no fields, so a reply is read only through what Result carries.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;

public class ExamineReportHouseResult extends Result{


    /**
     * {"errorCode":"201","msg":"notLogin","result":false,"data":null}
     */



}
