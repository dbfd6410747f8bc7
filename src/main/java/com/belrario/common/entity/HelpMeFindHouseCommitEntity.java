/*
 * Holds the choices a user enters for a house-search request and passes them between Android
 * components as a Parcelable. The choices cover the city, the price range, an area or subway
 * location, tag selections and the rental-only options. Each selection group keeps three forms
 * side by side: an id string, a list of selected tags, and a show string. The Parcel constructor
 * has to read the fields in exactly the order writeToParcel writes them. clearInfo empties the
 * form so it can be reused, and it leaves the city as it is.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.AppSettingUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HelpMeFindHouseCommitEntity implements Parcelable{
    /**
     * Read from AppSettingUtil every time an instance is built, so BaseApplication.getInstance()
     * must already be usable at that point. The Parcel constructor also runs this initializer
     * first and then overwrites the value with the one from the Parcel.
     */
    public String cityCode=AppSettingUtil.getCityNo(BaseApplication.getInstance());

    public String cityName=AppSettingUtil.getCity(BaseApplication.getInstance());

    public int minPrice;
    public String minPriceStr;
    public int maxPrice;
    public String maxPriceStr;

    public String areaCode;
    public String aroundCityCode;
    public String placeCodes;
    public String subwayId;
    public String subStationIds;
    public String areaShowStr = "";

    /**
     * Default text for the district. clearInfo puts the same text back.
     */
    public String districtPositionName = "区域";
    public List<String> placeSelectedList = new ArrayList<>();

    public String juShiIds;
    /**
     * Tag lists like this one start as null, not as an empty list. For that reason clearInfo
     * checks each list for null before clearing it.
     */
    public List<String> juShiSelectedTags;
    public String juShiShowStr = "";

    public String mianJiIds;
    public List<String> mianJiSelectedTags;
    public String mianJiShowStr = "";

    public String pianHaoIds;
    public List<String> pianHaoSelectedTags;
    public String pianHaoShowStr = "";

    /**
     * Starts as "esf", and clearInfo sets it back to "esf".
     */
    public String type="esf";

    public long saveTime;

    /**
     * This map is not written to the Parcel, so an instance rebuilt through CREATOR always starts
     * with an empty map.
     */
    public LinkedHashMap<String, List<String>> mSelectedMap = new LinkedHashMap<>();

    public String firstPayRate;
    public String chengshuShowStr = "";

    public String demandIds;
    public String demandShowStr = "";
    public List<String> demandList = new ArrayList<>();

    public String beizhuShowStr = "";

    public int ysType = 2;//预算类型 1 均价 2 总价
    public String zfTypeShowStr = "";
    public List<String> zfTypeList = new ArrayList<>();
    public String zfType;
    public String mianJiZfIds;
    public List<String> mianJiZfSelectedTags;
    public String mianJiZfShowStr = "";
    public String zfFeatureIds;
    public List<String> zfFeatureTags;
    public String zfFeatureShowStr = "";
    public String zfHouseStateIds;
    public List<String> zfHouseStateTags;
    public String zfHouseStateShowStr = "";

    public HelpMeFindHouseCommitEntity() {
    }

    /**
     * Reads the fields in writeToParcel order, which differs from declaration order in places:
     * chengshuShowStr comes before firstPayRate, demandList before demandIds, and saveTime after
     * ysType. A new field must sit at the same position in both methods, or every value after it
     * shifts by one.
     */
    protected HelpMeFindHouseCommitEntity(Parcel in) {
        cityCode = in.readString();
        cityName = in.readString();
        minPrice = in.readInt();
        minPriceStr = in.readString();
        maxPrice = in.readInt();
        maxPriceStr = in.readString();
        areaCode = in.readString();
        aroundCityCode = in.readString();
        placeCodes = in.readString();
        subwayId = in.readString();
        subStationIds = in.readString();
        areaShowStr = in.readString();
        districtPositionName = in.readString();
        // createStringArrayList returns a new list, or null if a null list was written. Either way
        // it replaces the list the field initializer created, so initialized lists can still be
        // null after a round trip.
        placeSelectedList = in.createStringArrayList();
        juShiIds = in.readString();
        juShiSelectedTags = in.createStringArrayList();
        juShiShowStr = in.readString();
        mianJiIds = in.readString();
        mianJiSelectedTags = in.createStringArrayList();
        mianJiShowStr = in.readString();
        pianHaoIds = in.readString();
        pianHaoSelectedTags = in.createStringArrayList();
        pianHaoShowStr = in.readString();
        type = in.readString();
        chengshuShowStr = in.readString();
        firstPayRate = in.readString();
        demandShowStr = in.readString();
        demandList = in.createStringArrayList();
        demandIds = in.readString();
        beizhuShowStr = in.readString();
        ysType = in.readInt();
        saveTime = in.readLong();
        zfTypeShowStr = in.readString();
        zfTypeList = in.createStringArrayList();
        zfType = in.readString();
        mianJiZfIds = in.readString();
        mianJiZfSelectedTags = in.createStringArrayList();
        mianJiZfShowStr = in.readString();
        zfFeatureIds = in.readString();
        zfFeatureTags = in.createStringArrayList();
        zfFeatureShowStr = in.readString();
        zfHouseStateIds = in.readString();
        zfHouseStateTags = in.createStringArrayList();
        zfHouseStateShowStr = in.readString();
    }


    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field except mSelectedMap, one call per field. Null strings and null lists are
     * recorded as null and come back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(cityCode);
        parcel.writeString(cityName);
        parcel.writeInt(minPrice);
        parcel.writeString(minPriceStr);
        parcel.writeInt(maxPrice);
        parcel.writeString(maxPriceStr);
        parcel.writeString(areaCode);
        parcel.writeString(aroundCityCode);
        parcel.writeString(placeCodes);
        parcel.writeString(subwayId);
        parcel.writeString(subStationIds);
        parcel.writeString(areaShowStr);
        parcel.writeString(districtPositionName);
        parcel.writeStringList(placeSelectedList);
        parcel.writeString(juShiIds);
        parcel.writeStringList(juShiSelectedTags);
        parcel.writeString(juShiShowStr);
        parcel.writeString(mianJiIds);
        parcel.writeStringList(mianJiSelectedTags);
        parcel.writeString(mianJiShowStr);
        parcel.writeString(pianHaoIds);
        parcel.writeStringList(pianHaoSelectedTags);
        parcel.writeString(pianHaoShowStr);
        parcel.writeString(type);
        parcel.writeString(chengshuShowStr);
        parcel.writeString(firstPayRate);
        parcel.writeString(demandShowStr);
        parcel.writeStringList(demandList);
        parcel.writeString(demandIds);
        parcel.writeString(beizhuShowStr);
        parcel.writeInt(ysType);
        parcel.writeLong(saveTime);
        parcel.writeString(zfTypeShowStr);
        parcel.writeStringList(zfTypeList);
        parcel.writeString(zfType);
        parcel.writeString(mianJiZfIds);
        parcel.writeStringList(mianJiZfSelectedTags);
        parcel.writeString(mianJiZfShowStr);
        parcel.writeString(zfFeatureIds);
        parcel.writeStringList(zfFeatureTags);
        parcel.writeString(zfFeatureShowStr);
        parcel.writeString(zfHouseStateIds);
        parcel.writeStringList(zfHouseStateTags);
        parcel.writeString(zfHouseStateShowStr);
    }

    /**
     * Android finds this static CREATOR to rebuild instances. createFromParcel hands the Parcel to
     * the protected constructor.
     */
    public static final Parcelable.Creator<HelpMeFindHouseCommitEntity> CREATOR = new Parcelable.Creator<HelpMeFindHouseCommitEntity>() {
        @Override
        public HelpMeFindHouseCommitEntity createFromParcel(Parcel in) {
            return new HelpMeFindHouseCommitEntity(in);
        }

        @Override
        public HelpMeFindHouseCommitEntity[] newArray(int size) {
            return new HelpMeFindHouseCommitEntity[size];
        }
    };

    /**
     * Resets the form for a new request. When deletePrice is false, minPrice, maxPrice and their
     * strings are kept. cityCode and cityName are never touched, so the chosen city stays. Id and
     * show strings become "" rather than null. Lists are emptied in place rather than replaced, so
     * anything else holding a reference to them sees them become empty.
     */
    public void clearInfo(boolean deletePrice){
        if(deletePrice){
            minPrice=0;
            minPriceStr="";
            maxPrice=0;
            maxPriceStr="";
        }
        areaCode="";
        aroundCityCode="";
        placeCodes="";
        subwayId="";
        subStationIds="";
        areaShowStr="";
        juShiIds="";
        juShiShowStr="";
        mianJiIds="";
        mianJiShowStr="";
        pianHaoIds="";
        pianHaoShowStr="";
        type="esf";
        // A saveTime of 0 gives the cleared form no saved timestamp.
        saveTime=0;
        districtPositionName = "区域";
        mSelectedMap.clear();
        if(placeSelectedList!=null){
            placeSelectedList.clear();
        }
        if(juShiSelectedTags!=null){
            juShiSelectedTags.clear();
        }
        if(mianJiSelectedTags!=null){
            mianJiSelectedTags.clear();
        }
        if(pianHaoSelectedTags!=null){
            pianHaoSelectedTags.clear();
        }
        chengshuShowStr="";
        firstPayRate="";
        demandShowStr="";
        if(demandList!=null){
            demandList.clear();
        }
        demandIds="";
        beizhuShowStr="";
        // Sets the budget type to 1, the average-price option in the ysType field note.
        ysType = 1;

        zfType="";
        zfTypeShowStr="";
        if(zfTypeList!=null){
            zfTypeList.clear();
        }
        zfFeatureIds="";
        zfFeatureShowStr="";
        if(zfFeatureTags!=null){
            zfFeatureTags.clear();
        }

        mianJiZfIds="";
        mianJiZfShowStr="";
        if(mianJiZfSelectedTags!=null){
            mianJiZfSelectedTags.clear();
        }

        zfHouseStateIds="";
        zfHouseStateShowStr="";
        if(zfHouseStateTags!=null){
            zfHouseStateTags.clear();
        }
    }
}
