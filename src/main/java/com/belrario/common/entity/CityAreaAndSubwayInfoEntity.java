/*
 * Plain holder pairing a list of AreaRecord entries with a list of SubwayRecord entries.
 */
package com.belrario.common.entity;

import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.SubwayRecord;

import java.util.ArrayList;

public class CityAreaAndSubwayInfoEntity {
    public ArrayList<AreaRecord> areaInfo;

    public ArrayList<SubwayRecord> subwayInfo;
}
