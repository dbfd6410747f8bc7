/*
 * Response holder whose data wraps the comboBoxes list of SearchHouseEntity. The list has no
 * default and stays null until assigned.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.entity.SearchHouseEntity;

import java.util.List;

/**list搜索筛选之数据
 **/
public class SearchHouseListResult extends Result {

    public SearchHouseInfo data;
    public static class SearchHouseInfo{
        public List<SearchHouseEntity> comboBoxes;
    }

}
