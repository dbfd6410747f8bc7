/*
 * Groups a list of tag strings, a list of HotTagEntity objects in hotSeekTags, and one extra
 * string.
 */
package com.ralravik.lyj.searchhouse.entity;

import com.belrario.common.houseinfo.entity.HotTagEntity;

import java.util.List;

public class HotTagItemEntity {
    public List<String> tags;
    public List<HotTagEntity> hotSeekTags;
    public String string;
}
