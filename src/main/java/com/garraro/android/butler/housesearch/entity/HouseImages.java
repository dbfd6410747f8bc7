/*
 * Listing image that writes all ten inherited fields to a Parcel and rebuilds them through
 * CREATOR.
 */
package com.garraro.android.butler.housesearch.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 新房（楼盘）的图片
 */
public class HouseImages extends BaseHouseImages {
	private static final long serialVersionUID = 1L;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// A Parcel is read back by position, so this order must match createFromParcel field for
		// field. Swapping two ints of the same type would put values in the wrong fields without
		// any error.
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
	}

	public static final Parcelable.Creator<HouseImages> CREATOR = new Parcelable.Creator<HouseImages>() {
		@Override
		public HouseImages createFromParcel(Parcel parcel) {
			// Uses the no-argument constructor and assigns fields directly through package access
			// to the base class.
			HouseImages info = new HouseImages();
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
			return info;
		}

		@Override
		public HouseImages[] newArray(int size) {
			return new HouseImages[size];
		}
	};
}
