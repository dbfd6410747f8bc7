/*
 * Image record for a rental listing that adds a rental id and a front flag to the fields inherited
 * from BaseHouseImages, and travels either by Java serialization or as an Android Parcelable.
 * writeToParcel and CREATOR handle the same twelve values in the same order, because a Parcel is
 * read back strictly in sequence.
 */
package com.garraro.android.butler.housesearch.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RentHouseImages extends BaseHouseImages implements Parcelable, Serializable{
	
	
	int zfId;
	
	int front;

	public int getZfId() {
		return zfId;
	}

	public void setZfId(int zfId) {
		this.zfId = zfId;
	}

	public int getFront() {
		return front;
	}

	public void setFront(int front) {
		this.front = front;
	}

	/**
	 * 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Ignores the flags argument. A new field needs a write here and a read at the same position
	 * in createFromParcel; otherwise every later value lands in the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		parcel.writeLong(this.createTime);
		parcel.writeLong(this.modifyTime);
		parcel.writeInt(this.version);
		parcel.writeString(this.update);
		parcel.writeInt(this.id);
		parcel.writeString(this.name);
		parcel.writeString(this.url);
		parcel.writeInt(this.type);
		parcel.writeString(this.workerId);
		parcel.writeInt(this.status);
		parcel.writeInt(this.zfId);
		parcel.writeInt(this.front);
	}
	
	/**
	 * Android finds this static field by name to rebuild instances; newArray lets it allocate
	 * typed arrays.
	 */
	public static final Parcelable.Creator<RentHouseImages> CREATOR = new Parcelable.Creator<RentHouseImages>() {
		@Override
		public RentHouseImages createFromParcel(Parcel parcel) {
			RentHouseImages info = new RentHouseImages();
			
			info.createTime = parcel.readLong();
			info.modifyTime = parcel.readLong();
			info.version = parcel.readInt();
			info.update = parcel.readString();
			info.id = parcel.readInt();
			info.name = parcel.readString();
			info.url = parcel.readString();
			info.type = parcel.readInt();
			info.workerId = parcel.readString();
			info.status = parcel.readInt();
			info.zfId = parcel.readInt();
			info.front = parcel.readInt();
			
			return info;
		}

		@Override
		public RentHouseImages[] newArray(int size) {
			return new RentHouseImages[size];
		}
	};
}
