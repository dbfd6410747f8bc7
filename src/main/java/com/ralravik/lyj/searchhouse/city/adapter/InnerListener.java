/*
 * Callbacks CityListAdapter uses from its location row and passes on to GridListAdapter.
 */
package com.ralravik.lyj.searchhouse.city.adapter;

import com.belrario.common.db.CitySelectionRecord;

public interface InnerListener {
    void locate();
    void dismiss(int position, CitySelectionRecord data);
}
