/*
 * Entity for one city in the city picker: a plain value holder with a database key, dbId, kept
 * apart from the city's own numeric id, plus two constructors, accessors and getSection, which
 * derives the picker's index letter from firstName. Nothing in this class touches the database or
 * a session; its fields only hold values.
 */
package com.belrario.common.db;

import android.text.TextUtils;

/**
 * Open city offered in the city picker (table CITY_SELECTION_RECORD). code is unique, so a
 * replace with the same code overwrites the stored row.
 */
public class CitySelectionRecord {
    /**
     * Local database key, which may be null until the row is stored; distinct from the id field
     * below.
     */
    private Long dbId;
    private String code;
    private String firstName;
    private String fullPinyin;
    /**
     * Primitive, so it reads 0 when no value was supplied.
     */
    private long id;
    /**
     * lat and lng are plain doubles, so an unset coordinate reads as 0.0, not null.
     */
    private double lat;
    private double lng;
    private String name;
    private String nameSpell;
    private String wapNameSpell;
    private int status;
    private long createTime;
    private long updateTime;

    public CitySelectionRecord() {
    }

    /**
     * Full constructor that sets every field, including the pinyin and both timestamps.
     */
    public CitySelectionRecord(Long dbId, String code, String firstName, String fullPinyin, long id, double lat, double lng, String name, String nameSpell, String wapNameSpell, int status, long createTime, long updateTime) {
        this.dbId = dbId;
        this.code = code;
        this.firstName = firstName;
        this.fullPinyin = fullPinyin;
        this.id = id;
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.nameSpell = nameSpell;
        this.wapNameSpell = wapNameSpell;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Shorter constructor without fullPinyin, createTime and updateTime, which keep their defaults
     * of null and 0.
     */
    public CitySelectionRecord(Long dbId, String code, String firstName, long id, double lat, double lng,
            String name, String nameSpell, String wapNameSpell, int status) {
        this.dbId = dbId;
        this.code = code;
        this.firstName = firstName;
        this.id = id;
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.nameSpell = nameSpell;
        this.wapNameSpell = wapNameSpell;
        this.status = status;
    }

    /**
     * Index section of the city picker: the first letter of firstName in upper case, "#" when the
     * city has none.
     */
    public String getSection() {
        // isEmpty covers both null and the empty string, so a city without firstName sorts under
        // "#" instead of failing in substring.
        if (TextUtils.isEmpty(firstName)) {
            return "#";
        }
        // Takes the first character only: "beijing" gives "B" and "shanghai" gives "S"; characters
        // without case, such as digits, pass through toUpperCase unchanged, so "3c" gives "3".
        return firstName.substring(0, 1).toUpperCase();
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFullPinyin() {
        return fullPinyin;
    }

    public void setFullPinyin(String fullPinyin) {
        this.fullPinyin = fullPinyin;
    }

    /**
     * Returns the city's own id, not the database key held in dbId.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSpell() {
        return nameSpell;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public String getWapNameSpell() {
        return wapNameSpell;
    }

    public void setWapNameSpell(String wapNameSpell) {
        this.wapNameSpell = wapNameSpell;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
