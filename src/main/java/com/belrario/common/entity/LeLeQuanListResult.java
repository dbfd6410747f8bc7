/*
 * A Result subclass whose data wraps a list of HomeLeLeQuanEntity under result.
 */
package com.belrario.common.entity;

import java.util.List;

public class LeLeQuanListResult extends Result {
    public HomeLeLeQuan data;

    public static class HomeLeLeQuan {
        public List<HomeLeLeQuanEntity> result;
    }
}
