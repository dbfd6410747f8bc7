/*
 * Holds one residential community's record (map position, ownership terms, building figures,
 * developer and property-management contacts, and sales text) as a serializable bean with a plain
 * getter and setter per field. No setter checks or converts its input, so each value comes back
 * exactly as stored, and numeric fields never assigned read as zero. The field types are mixed:
 * audit times are strings, approval and completion times are longs, and several counts and ratios
 * are strings, so callers must parse or format them themselves.
 */
package com.garraro.android.butler.housesearch.entity;

import java.io.Serializable;

public class ComInfo implements Serializable {

	/**
	 * Kept fixed so streams written earlier still load after compatible edits; changing a field's
	 * type still breaks reading streams written before the change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stored as a string, unlike comApprovetime and comCompletiontime, which are longs, so the two
	 * kinds of time cannot be compared without parsing.
	 */
	private String createTime;

	private String modifyTime;

	private int version;  // 版本号	

	/**
	 * A plain flag with no logic attached here; its accessor is isUpdate, so property-based
	 * mappers see it as "update".
	 */
	private boolean update;

	private int id;
	
	/**
	 * Longitude and latitude are doubles that default to 0.0, so by value alone an unset position
	 * cannot be told from a real point at 0,0.
	 */
	private double comLng;
	
	private double comLat;
	
	private int comId;	  //小区ID
	
	private String comPropertynature;  //产权性质
	
	private String comManageruse;  //管理用房
	
	private int comPropertytime;  //产权年限
	
	/**
	 * Whole-number time values whose unit and epoch this class does not fix; 0 is also what an
	 * unassigned field holds.
	 */
	private long comApprovetime;  //审批时间
	
	private long comCompletiontime;  //竣工时间
	
	private String comBuiltype;  //建筑类型
	
	private double comBuilarea;   //建筑面积
	
	/**
	 * Kept as a string while comGreenrate is a float, so the two ratios need different handling
	 * for sorting or arithmetic.
	 */
	private String comFloorrate;  //容积率
	
	private float comGreenrate;   //绿化率
	
	/**
	 * Building and household counts are strings, so they can hold non-numeric text and must be
	 * parsed before any arithmetic.
	 */
	private String comTotalbuil;  //栋数
	
	private String comTotalnum;  //户数
	
	private String comDevelopername;  //开发商
	
	private String comManagercomp;  //物业公司
	
	private String comManagertel;  //物业电话
	
	private String comManagerfees;  //物业费
	
	private String comParkingspaces;  //车位信息

	private String communityInfo;//小区信息

	private String comSellingPoint;//卖点

	/**
	 * Each accessor below reads or replaces one field with no synchronization, so an instance
	 * shared across threads needs outside locking.
	 */
	public double getComLng() {
		return comLng;
	}

	public void setComLng(double comLng) {
		this.comLng = comLng;
	}

	public double getComLat() {
		return comLat;
	}

	public void setComLat(double comLat) {
		this.comLat = comLat;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getComId() {
		return comId;
	}

	public void setComId(int comId) {
		this.comId = comId;
	}

	public String getComPropertynature() {
		return comPropertynature;
	}

	public void setComPropertynature(String comPropertynature) {
		this.comPropertynature = comPropertynature;
	}

	public String getComManageruse() {
		return comManageruse;
	}

	public void setComManageruse(String comManageruse) {
		this.comManageruse = comManageruse;
	}

	public int getComPropertytime() {
		return comPropertytime;
	}

	public void setComPropertytime(int comPropertytime) {
		this.comPropertytime = comPropertytime;
	}

	public long getComApprovetime() {
		return comApprovetime;
	}

	public void setComApprovetime(long comApprovetime) {
		this.comApprovetime = comApprovetime;
	}

	public long getComCompletiontime() {
		return comCompletiontime;
	}

	public void setComCompletiontime(long comCompletiontime) {
		this.comCompletiontime = comCompletiontime;
	}

	public String getComBuiltype() {
		return comBuiltype;
	}

	public void setComBuiltype(String comBuiltype) {
		this.comBuiltype = comBuiltype;
	}

	public double getComBuilarea() {
		return comBuilarea;
	}

	public void setComBuilarea(double comBuilarea) {
		this.comBuilarea = comBuilarea;
	}

	public String getComFloorrate() {
		return comFloorrate;
	}

	public void setComFloorrate(String comFloorrate) {
		this.comFloorrate = comFloorrate;
	}

	public float getComGreenrate() {
		return comGreenrate;
	}

	public void setComGreenrate(float comGreenrate) {
		this.comGreenrate = comGreenrate;
	}

	public String getComTotalbuil() {
		return comTotalbuil;
	}

	public void setComTotalbuil(String comTotalbuil) {
		this.comTotalbuil = comTotalbuil;
	}

	public String getComTotalnum() {
		return comTotalnum;
	}

	public void setComTotalnum(String comTotalnum) {
		this.comTotalnum = comTotalnum;
	}

	public String getComDevelopername() {
		return comDevelopername;
	}

	public void setComDevelopername(String comDevelopername) {
		this.comDevelopername = comDevelopername;
	}

	public String getComManagercomp() {
		return comManagercomp;
	}

	public void setComManagercomp(String comManagercomp) {
		this.comManagercomp = comManagercomp;
	}

	public String getComManagertel() {
		return comManagertel;
	}

	public void setComManagertel(String comManagertel) {
		this.comManagertel = comManagertel;
	}

	public String getComManagerfees() {
		return comManagerfees;
	}

	public void setComManagerfees(String comManagerfees) {
		this.comManagerfees = comManagerfees;
	}

	public String getComParkingspaces() {
		return comParkingspaces;
	}

	public void setComParkingspaces(String comParkingspaces) {
		this.comParkingspaces = comParkingspaces;
	}

	public String getCommunityInfo() {
		return communityInfo;
	}

	public void setCommunityInfo(String communityInfo) {
		this.communityInfo = communityInfo;
	}

	public String getComSellingPoint() {
		return comSellingPoint;
	}

	public void setComSellingPoint(String comSellingPoint) {
		this.comSellingPoint = comSellingPoint;
	}
}
