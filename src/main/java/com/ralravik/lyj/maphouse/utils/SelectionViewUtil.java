/*
 * Refreshes the sub-views of a filter fragment from a FilterHouseEvent, choosing the fragment
 * subclass to cast to by the house source type. YSL and NEWXF share the XFFilterFragment branch,
 * ESF uses ESFFilterFragment and ZF uses ZFFilterFragment. Each branch refreshes the district,
 * "more", price and room-type views in that order, all from the same event.
 */
package com.ralravik.lyj.maphouse.utils;

import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.ralravik.lyj.maphouse.ui.fragment.BaseFilterFragment;
import com.ralravik.lyj.maphouse.ui.fragment.ESFFilterFragment;
import com.ralravik.lyj.maphouse.ui.fragment.XFFilterFragment;
import com.ralravik.lyj.maphouse.ui.fragment.ZFFilterFragment;

/**
 * @desc 刷新筛选UI 避免下面类型转换崩溃
 */

public class SelectionViewUtil {

    /**
     * The whole body sits in one try block, so the first exception thrown by a cast or a refresh
     * call ends the method silently. Views later in that branch then keep their old state.
     */
    public static void refreshUI(BaseFilterFragment baseFilterFragment,FilterHouseEvent phone, HouseSourceType houseSourceType) {
        try{
            // Enum values are compared by identity. A null type, or any value other than these
            // four, matches no branch and changes nothing.
            if(houseSourceType== HouseSourceType.YSL){
                ((XFFilterFragment) baseFilterFragment).districtView.refreshUIbyHouseFilterEvent(phone);
                ((XFFilterFragment) baseFilterFragment).xfMoreView.refreshUI(phone);
                ((XFFilterFragment) baseFilterFragment).priceView.refreshUI(phone);
                ((XFFilterFragment) baseFilterFragment).houseTypeView.refreshUI(phone);
            }else if(houseSourceType== HouseSourceType.ESF){
                ((ESFFilterFragment) baseFilterFragment).districtView.refreshUIbyHouseFilterEvent(phone);
                ((ESFFilterFragment) baseFilterFragment).esfMoreView.refreshUI(phone);
                ((ESFFilterFragment) baseFilterFragment).priceView.refreshUI(phone);
                ((ESFFilterFragment) baseFilterFragment).hxView.refreshUI(phone);
            }else if(houseSourceType== HouseSourceType.ZF){
                ((ZFFilterFragment) baseFilterFragment).districtView.refreshUIbyHouseFilterEvent(phone);
                ((ZFFilterFragment) baseFilterFragment).zfMoreView.refreshUI(phone);
                ((ZFFilterFragment) baseFilterFragment).priceView.refreshUI(phone);
                ((ZFFilterFragment) baseFilterFragment).hxView.refreshUI(phone);
            }else if(houseSourceType== HouseSourceType.NEWXF){
                ((XFFilterFragment) baseFilterFragment).districtView.refreshUIbyHouseFilterEvent(phone);
                ((XFFilterFragment) baseFilterFragment).xfMoreView.refreshUI(phone);
                ((XFFilterFragment) baseFilterFragment).priceView.refreshUI(phone);
                ((XFFilterFragment) baseFilterFragment).houseTypeView.refreshUI(phone);
            }
        }catch (Exception e){}
    }

}
