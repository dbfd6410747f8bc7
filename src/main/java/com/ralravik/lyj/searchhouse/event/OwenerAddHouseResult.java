/*
 * Response holder whose data, an AddHouseResult, carries one String id.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;

public class OwenerAddHouseResult extends Result {

    public AddHouseResult data;

    public static class AddHouseResult{
        public String id;
    }
}
