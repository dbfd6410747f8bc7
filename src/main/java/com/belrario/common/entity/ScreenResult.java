/*
 * Result whose data holds four separate FiltersEntity lists under the esf, zf, xf and xq prefixes.
 */
package com.belrario.common.entity;

import java.util.List;

public class ScreenResult extends Result {

    public DataEntity data;

    public static class DataEntity {
        public List<FiltersEntity> esfFilters;
        public List<FiltersEntity> zfFilters;
        public List<FiltersEntity> xfFilters;
        public List<FiltersEntity> xqFilters;
    }
}
