/*
 * Declares onLocate and onPick, which carry a position and a CitySelectionRecord.
 */
package com.ralravik.lyj.searchhouse.city.adapter;

import com.belrario.common.db.CitySelectionRecord;

public interface OnPickListener {
    void onLocate();
    void onPick(int position, CitySelectionRecord data);
}
