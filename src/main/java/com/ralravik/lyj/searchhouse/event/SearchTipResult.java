/*
 * Response holder whose Data is an inner non-static class, so each Data needs an enclosing
 * SearchTipResult. Its searchArray starts as an empty list.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.entity.SearchTipEntity;

import java.util.ArrayList;

public class SearchTipResult extends Result {

    public class Data{
        public ArrayList<SearchTipEntity> searchArray = new ArrayList<>();
    }

    public Data data;
}
