/*
 * Eagerly created singleton that hands out one finder per house source type. Each finder is built
 * on first request and reused after that, so its request state persists across calls. A null type,
 * or any type other than ESF, ZF, YSL or NEWXF, returns null. The fields are unsynchronized, so
 * calls are expected from one thread.
 */
package com.ralravik.lyj.maphouse.ui.helper;

import com.belrario.common.entity.HouseSourceType;

public class FindHouseFactory {

    private static final FindHouseFactory ourInstance = new FindHouseFactory();

    private FindESFHouse mFindESFHouse;
    private FindZFHouse mFindZFHouse;
    private FindXFHouse mFindXFHouse;

    public static FindHouseFactory getInstance() {
        return ourInstance;
    }

    private FindHouseFactory() {
    }


    public FindHouse getHouses(HouseSourceType houseSourceType) {
        if (null == houseSourceType)
            return null;
        if (houseSourceType.equals(HouseSourceType.ESF)) {
            if (null == mFindESFHouse) {
                mFindESFHouse = new FindESFHouse();
            }
            return mFindESFHouse;

        } else if (houseSourceType.equals(HouseSourceType.ZF)) {
            if (null == mFindZFHouse) {
                mFindZFHouse = new FindZFHouse();
            }
            return mFindZFHouse;

        }else if (houseSourceType.equals(HouseSourceType.YSL)) {
            if (null == mFindXFHouse) {
                mFindXFHouse = new FindXFHouse();
            }
            return mFindXFHouse;

        } else if (houseSourceType.equals(HouseSourceType.NEWXF)) {
            if (null == mFindXFHouse) {
                mFindXFHouse = new FindXFHouse();
            }
            return mFindXFHouse;

        }
        return null;
    }

}
