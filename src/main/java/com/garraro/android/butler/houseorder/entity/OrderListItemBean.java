/*
 * Serializable data bean for one row of the order list, holding building, unit and room names,
 * layout counts, area, price, status and type codes with their display names, plus nested house
 * info. OrderListAdapter reads names, layout, area, type text and status text from it, and
 * OrderItemClickListener passes the whole object to the detail page as the "OrderListItemBean"
 * Intent extra, which is why it and its nested OrderHouseInfo are Serializable.
 */
package com.garraro.android.butler.houseorder.entity;

import java.io.Serializable;

/**
 * 代办（交易订单）列表项：楼盘、栋座、房号、户型面积、成交价（万元）、订单状态（1进行中、2关闭、3撤销、4结束）
 */
public class OrderListItemBean implements Serializable {
	/**
	 * An explicit serialVersionUID keeps the stream id fixed when fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String processId;
	private String lpId;
	private String lpName;
	private String dgId;
	private String dgName;
	private String fhId;
	private String fhName;
	/**
	 * Area as a float; the list appends it through ToastUtils.appendNumber before the m² unit.
	 */
	private float buildArea;
	/**
	 * Room and hall counts form the "3室2厅"-style text on the list row; toilet and kitchen are not
	 * shown there.
	 */
	private int room;
	private int hall;
	private int toilet;
	private int kitchen;
	private float totalPrice;
	private int status;
	/**
	 * Shown verbatim on the list row's third line, after the order type text.
	 */
	private String statusName;
	private int orderType;
	/**
	 * Shown on the list row before statusName, separated from it by two spaces.
	 */
	private String orderTypeStr;
	private int orderStatus;
	/**
	 * May be null; the list adapter then loads with an empty image URL.
	 */
	private OrderHouseInfo orderHouseInfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getLpId() {
		return lpId;
	}

	public void setLpId(String lpId) {
		this.lpId = lpId;
	}

	public String getLpName() {
		return lpName;
	}

	public void setLpName(String lpName) {
		this.lpName = lpName;
	}

	public String getDgId() {
		return dgId;
	}

	public void setDgId(String dgId) {
		this.dgId = dgId;
	}

	public String getDgName() {
		return dgName;
	}

	public void setDgName(String dgName) {
		this.dgName = dgName;
	}

	public String getFhId() {
		return fhId;
	}

	public void setFhId(String fhId) {
		this.fhId = fhId;
	}

	public String getFhName() {
		return fhName;
	}

	public void setFhName(String fhName) {
		this.fhName = fhName;
	}

	public float getBuildArea() {
		return buildArea;
	}

	public void setBuildArea(float buildArea) {
		this.buildArea = buildArea;
	}

	public int getRoom() {
		return room;
	}

	public void setRoom(int room) {
		this.room = room;
	}

	public int getHall() {
		return hall;
	}

	public void setHall(int hall) {
		this.hall = hall;
	}

	public int getToilet() {
		return toilet;
	}

	public void setToilet(int toilet) {
		this.toilet = toilet;
	}

	public int getKitchen() {
		return kitchen;
	}

	public void setKitchen(int kitchen) {
		this.kitchen = kitchen;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getOrderTypeStr() {
		return orderTypeStr;
	}

	public void setOrderTypeStr(String orderTypeStr) {
		this.orderTypeStr = orderTypeStr;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public OrderHouseInfo getOrderHouseInfo() {
		return orderHouseInfo;
	}

	public void setOrderHouseInfo(OrderHouseInfo orderHouseInfo) {
		this.orderHouseInfo = orderHouseInfo;
	}
}
