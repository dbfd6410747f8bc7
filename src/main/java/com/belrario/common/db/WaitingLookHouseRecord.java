/*
 * Holds one house saved to the viewing list as a plain bean with a no-argument constructor, a full
 * constructor and a getter and setter per field, and no other logic. The field types decide what
 * may be missing: boxed Long, Integer and Double fields can be null, while houseType, fhId and
 * dicId are primitive ints that read 0 when never set. Anything filling it from storage must pass
 * constructor arguments in the declared field order.
 */
package com.belrario.common.db;

/**
 * House put on the list of houses to visit (table WAITING_LOOK_HOUSE_RECORD).
 */
public class WaitingLookHouseRecord {
    /**
     * Boxed so a record can exist without a key; null means none has been assigned.
     */
    private Long id;
    private String title;
    /**
     * Primitive, so a record built with the no-argument constructor reports 0 here rather than
     * null.
     */
    private int houseType;
    private int fhId;
    /**
     * Room and hall counts are boxed, so null can stand apart from a stated count of 0.
     */
    private Integer room;
    private Integer hall;
    /**
     * The price and area fields are all nullable Doubles; callers unboxing them into double must
     * check for null first or get a NullPointerException.
     */
    private Double avgPrice;
    private Double salePrice;
    private Double rentPrice;
    private Double buildArea;
    /**
     * Orientation and fitment are kept both as nullable Integer codes here and as the separate
     * text fields below; nothing in this class keeps the two forms in agreement.
     */
    private Integer forward;
    private Integer fitment;
    private String forwardString;
    private String fitmentString;
    private String tags;
    private String imageUrl;
    /**
     * Nullable like the other boxed fields; unboxing a null into int throws.
     */
    private Integer leChoice;
    /**
     * Primitive like houseType and fhId, so it is never null.
     */
    private int dicId;
    private String dicName;
    private String cityName;
    private Integer houseStatus;
    /**
     * The setter and getter hand out the same Date object, so changing that object after
     * setCreateTime also changes this record.
     */
    private java.util.Date createTime;

    public WaitingLookHouseRecord() {
    }

    /**
     * Takes all 22 fields in declaration order; swapping two arguments of the same type, such as
     * the Double prices, compiles but stores them in the wrong fields.
     */
    public WaitingLookHouseRecord(Long id, String title, int houseType, int fhId, Integer room, Integer hall, Double avgPrice, Double salePrice, Double rentPrice, Double buildArea, Integer forward, Integer fitment, String forwardString, String fitmentString, String tags, String imageUrl, Integer leChoice, int dicId, String dicName, String cityName, Integer houseStatus, java.util.Date createTime) {
        this.id = id;
        this.title = title;
        this.houseType = houseType;
        this.fhId = fhId;
        this.room = room;
        this.hall = hall;
        this.avgPrice = avgPrice;
        this.salePrice = salePrice;
        this.rentPrice = rentPrice;
        this.buildArea = buildArea;
        this.forward = forward;
        this.fitment = fitment;
        this.forwardString = forwardString;
        this.fitmentString = fitmentString;
        this.tags = tags;
        this.imageUrl = imageUrl;
        this.leChoice = leChoice;
        this.dicId = dicId;
        this.dicName = dicName;
        this.cityName = cityName;
        this.houseStatus = houseStatus;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

    public int getFhId() {
        return fhId;
    }

    public void setFhId(int fhId) {
        this.fhId = fhId;
    }

    public Integer getRoom() {
        return room;
    }

    public void setRoom(Integer room) {
        this.room = room;
    }

    public Integer getHall() {
        return hall;
    }

    public void setHall(Integer hall) {
        this.hall = hall;
    }

    public Double getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(Double avgPrice) {
        this.avgPrice = avgPrice;
    }

    public Double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    public Double getRentPrice() {
        return rentPrice;
    }

    public void setRentPrice(Double rentPrice) {
        this.rentPrice = rentPrice;
    }

    public Double getBuildArea() {
        return buildArea;
    }

    public void setBuildArea(Double buildArea) {
        this.buildArea = buildArea;
    }

    public Integer getForward() {
        return forward;
    }

    public void setForward(Integer forward) {
        this.forward = forward;
    }

    public Integer getFitment() {
        return fitment;
    }

    public void setFitment(Integer fitment) {
        this.fitment = fitment;
    }

    public String getForwardString() {
        return forwardString;
    }

    public void setForwardString(String forwardString) {
        this.forwardString = forwardString;
    }

    public String getFitmentString() {
        return fitmentString;
    }

    public void setFitmentString(String fitmentString) {
        this.fitmentString = fitmentString;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getLeChoice() {
        return leChoice;
    }

    public void setLeChoice(Integer leChoice) {
        this.leChoice = leChoice;
    }

    public int getDicId() {
        return dicId;
    }

    public void setDicId(int dicId) {
        this.dicId = dicId;
    }

    public String getDicName() {
        return dicName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public Integer getHouseStatus() {
        return houseStatus;
    }

    public void setHouseStatus(Integer houseStatus) {
        this.houseStatus = houseStatus;
    }

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }
}
