/*
 * Serializable detail record for one featured development. It combines descriptive text, ownership
 * and area figures, price ranges, map position, sales and customer-source codes, and nested lists
 * of images and unit types. The four lists start as empty ArrayLists, so a fresh instance returns
 * non-null lists until a setter replaces them; every other field starts at null or zero. Accessors
 * neither validate nor copy: list getters hand back the live list, and list setters keep the
 * caller's reference.
 */
package com.garraro.android.butler.housesearch.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseDetailItemBean implements Serializable{

	private int carport;//是否有车位
	
	private String recommendReason;// 推荐理由
	
	/**
	 * Down payment and monthly payment are strings, so they can carry preformatted text and must
	 * be parsed before arithmetic.
	 */
	private String firstPay;//首付
	
	private String monthPay;//月供
	
	private String alias;//别名
	
	private String planningNum;//规划号
	
	private int id;//精选楼盘id
    
    private String name;//楼盘名称
    
    private String addr;//楼盘地址
    
    private String devCompany;//开发商
    
    private String propCompany;//物业公司
    
    /**
     * Money, areas and ratios are floats except buildArea, which is a double; a float keeps about
     * seven significant digits, so a total such as 12345678.9 is stored as 12345679.
     */
    private float managerFee;//物业费
    
    private int rightLife;//产权年限
    
    /**
     * Dates are longs with no unit fixed by this class; 0 means unset as well as any real value of
     * 0.
     */
    private long openDate;//开盘时间
    
    private long liveDate;//入住时间
    
    private float totalArea;//土地总面积
    
    private double buildArea;//建筑面积
    
    private float greenRatio;//绿化率
    
    private float plotRatio;//容积率
    
    private String saleTel;//售楼电话
    
    /**
     * Starts empty rather than null so callers can iterate or add without a null check;
     * setTags(null) removes that guarantee.
     */
    private List<String> tags = new ArrayList<String>();//楼盘标签
    
    private List<String> favorable = new ArrayList<String>();//优惠信息
    
    /**
     * The minimum, maximum and average prices are stored independently; nothing here keeps min at
     * or below avg at or below max, or recomputes the average.
     */
    private float minPrice;//最小单价
    
    private float maxPrice;//最大单价
    
    private float avgPrice;//平均单价
    
    private float minTotalPrice;//最小总价
    
    private float maxTotalPrice;//最大总价
    
    private double lng;//经度
    
    private double lat;//纬度
    
    private String cityName;//城市名	
    
    private String districtName;//区县名
    
    private String frontUrl;//默认展示图
    
    /**
     * Raw int status; the setter accepts any value, not only 0 and 1.
     */
    private int hdStatus;//0-未生效 1-生效
    
    private int projectId;//项目id
    
    private String projectname;//项目名
    
    /**
     * Source codes are plain ints with no enum behind them, so a new code needs no change here but
     * also gets no checking.
     */
    private int customerSourceType;//客源类型（带客类型）11、录入报备 12、客户报备 13、扫一扫报备 14、自主获取（园区保）
    
    private int customerSource;//视频，图文直播来源1视频 2图文 
    
    private String intention;//客户意向
    
    /**
     * Serializing this bean also serializes every element here and in products, so HouseImages and
     * HouseTypeItem must be serializable for writeObject to succeed.
     */
    private List<HouseImages> images = new ArrayList<HouseImages>();//图片
    
    private List<HouseTypeItem> products = new ArrayList<HouseTypeItem>();//支持的户型类型

	private String normalPreferential;//普通优惠

	private String exclusivePreferential;//专享优惠
    
    public String getRecommendReason() {
		return recommendReason;
	}

	public void setRecommendReason(String recommendReason) {
		this.recommendReason = recommendReason;
	}

	public int getCarport() {
		return carport;
	}

	public void setCarport(int carport) {
		this.carport = carport;
	}

	public String getFirstPay() {
		return firstPay;
	}

	public void setFirstPay(String firstPay) {
		this.firstPay = firstPay;
	}

	public String getMonthPay() {
		return monthPay;
	}

	public void setMonthPay(String monthPay) {
		this.monthPay = monthPay;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getPlanningNum() {
		return planningNum;
	}

	public void setPlanningNum(String planningNum) {
		this.planningNum = planningNum;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getDevCompany() {
		return devCompany;
	}

	public void setDevCompany(String devCompany) {
		this.devCompany = devCompany;
	}

	public String getPropCompany() {
		return propCompany;
	}

	public void setPropCompany(String propCompany) {
		this.propCompany = propCompany;
	}

	public float getManagerFee() {
		return managerFee;
	}

	public void setManagerFee(float managerFee) {
		this.managerFee = managerFee;
	}

	public int getRightLife() {
		return rightLife;
	}

	public void setRightLife(int rightLife) {
		this.rightLife = rightLife;
	}

	public long getOpenDate() {
		return openDate;
	}

	public void setOpenDate(long openDate) {
		this.openDate = openDate;
	}

	public long getLiveDate() {
		return liveDate;
	}

	public void setLiveDate(long liveDate) {
		this.liveDate = liveDate;
	}

	public float getTotalArea() {
		return totalArea;
	}

	public void setTotalArea(float totalArea) {
		this.totalArea = totalArea;
	}

	public double getBuildArea() {
		return buildArea;
	}

	public void setBuildArea(double buildArea) {
		this.buildArea = buildArea;
	}

	public float getGreenRatio() {
		return greenRatio;
	}

	public void setGreenRatio(float greenRatio) {
		this.greenRatio = greenRatio;
	}

	public float getPlotRatio() {
		return plotRatio;
	}

	public void setPlotRatio(float plotRatio) {
		this.plotRatio = plotRatio;
	}

	public String getSaleTel() {
		return saleTel;
	}

	public void setSaleTel(String saleTel) {
		this.saleTel = saleTel;
	}

	/**
	 * Returns the live list, so adding to it changes this bean directly.
	 */
	public List<String> getTags() {
		return tags;
	}

	/**
	 * Keeps the given reference without copying, so later changes to the caller's list show up
	 * here, and null makes getTags return null.
	 */
	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public List<String> getFavorable() {
		return favorable;
	}

	public void setFavorable(List<String> favorable) {
		this.favorable = favorable;
	}

	public float getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(float minPrice) {
		this.minPrice = minPrice;
	}

	public float getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(float maxPrice) {
		this.maxPrice = maxPrice;
	}

	public float getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(float avgPrice) {
		this.avgPrice = avgPrice;
	}

	public float getMinTotalPrice() {
		return minTotalPrice;
	}

	public void setMinTotalPrice(float minTotalPrice) {
		this.minTotalPrice = minTotalPrice;
	}

	public float getMaxTotalPrice() {
		return maxTotalPrice;
	}

	public void setMaxTotalPrice(float maxTotalPrice) {
		this.maxTotalPrice = maxTotalPrice;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getFrontUrl() {
		return frontUrl;
	}

	public void setFrontUrl(String frontUrl) {
		this.frontUrl = frontUrl;
	}

	public int getHdStatus() {
		return hdStatus;
	}

	public void setHdStatus(int hdStatus) {
		this.hdStatus = hdStatus;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getProjectname() {
		return projectname;
	}

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

	public int getCustomerSourceType() {
		return customerSourceType;
	}

	public void setCustomerSourceType(int customerSourceType) {
		this.customerSourceType = customerSourceType;
	}

	public int getCustomerSource() {
		return customerSource;
	}

	public void setCustomerSource(int customerSource) {
		this.customerSource = customerSource;
	}

	public String getIntention() {
		return intention;
	}

	public void setIntention(String intention) {
		this.intention = intention;
	}

	public List<HouseImages> getImages() {
		return images;
	}

	public void setImages(List<HouseImages> images) {
		this.images = images;
	}

	public List<HouseTypeItem> getProducts() {
		return products;
	}

	public void setProducts(List<HouseTypeItem> products) {
		this.products = products;
	}

	public String getNormalPreferential() {
		return normalPreferential;
	}

	public void setNormalPreferential(String normalPreferential) {
		this.normalPreferential = normalPreferential;
	}

	public String getExclusivePreferential() {
		return exclusivePreferential;
	}

	public void setExclusivePreferential(String exclusivePreferential) {
		this.exclusivePreferential = exclusivePreferential;
	}
}
