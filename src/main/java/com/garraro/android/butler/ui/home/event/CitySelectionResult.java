/*
 * Result payload whose data holder wraps a list of city selection records, inside a nested class
 * that is also named AllCity.
 */
package com.garraro.android.butler.ui.home.event;

import com.belrario.common.db.CitySelectionRecord;
import com.belrario.common.entity.Result;

import java.util.List;

public class CitySelectionResult extends Result {
    public AllCity data;

    public static class AllCity {
        public List<CitySelectionRecord> cities;
    }
}
