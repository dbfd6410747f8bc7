/*
 * Parcelable floor plan of a project: building area, room and hall counts, and a layout image URL,
 * written to and rebuilt from a Parcel in a fixed order.
 */
package com.garraro.android.butler.housesearch.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 楼盘的户型：面积、几室几厅和户型图
 */
public class HouseTypeItem implements Parcelable {
	private double buildArea;
	private int room;
	private int hall;
	private String layoutUrl;

	public double getBuildArea() {
		return buildArea;
	}

	public void setBuildArea(double buildArea) {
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

	public String getLayoutUrl() {
		return layoutUrl;
	}

	public void setLayoutUrl(String layoutUrl) {
		this.layoutUrl = layoutUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The order is written as double, int, int, string, and createFromParcel reads in the same
		// order. Reading out of order would misread that field and every field after it.
		parcel.writeDouble(buildArea);
		parcel.writeInt(room);
		parcel.writeInt(hall);
		parcel.writeString(layoutUrl);
	}

	public static final Parcelable.Creator<HouseTypeItem> CREATOR = new Parcelable.Creator<HouseTypeItem>() {
		@Override
		public HouseTypeItem createFromParcel(Parcel parcel) {
			HouseTypeItem item = new HouseTypeItem();
			item.buildArea = parcel.readDouble();
			item.room = parcel.readInt();
			item.hall = parcel.readInt();
			item.layoutUrl = parcel.readString();
			return item;
		}

		@Override
		public HouseTypeItem[] newArray(int size) {
			// Gives the framework a typed array when it unparcels arrays of this type.
			return new HouseTypeItem[size];
		}
	};
}
