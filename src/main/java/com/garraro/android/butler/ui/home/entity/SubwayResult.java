/*
 * Response model whose data wraps the list of SubwayRecord lines; AllSubway is static, so it can
 * be created without a SubwayResult.
 */
package com.garraro.android.butler.ui.home.entity;

import com.belrario.common.db.SubwayRecord;
import com.belrario.common.entity.Result;

import java.util.List;

public class SubwayResult extends Result {

    public AllSubway data;

    public static class AllSubway {
        public List<SubwayRecord> subwayLines;
    }
}
