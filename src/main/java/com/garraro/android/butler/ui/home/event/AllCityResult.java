/*
 * Result payload whose data holder wraps the list of city records under the allRegions field.
 */
package com.garraro.android.butler.ui.home.event;

import com.belrario.common.db.CityRecord;
import com.belrario.common.entity.Result;

import java.util.List;

public class AllCityResult extends Result {
    public AllCity data;

    public static class AllCity {
        public List<CityRecord> allRegions;
    }
}
