package com.ralravik.lyj.searchhouse.entity;

import java.util.List;

/**
 * Description：用户偏好item数据实体-显示每行的数据实体
 */
public class UserPreferenceItemEntity{

    /**
     * 条目显示数据
     */
    public List<String> mPreferenceList;
}
