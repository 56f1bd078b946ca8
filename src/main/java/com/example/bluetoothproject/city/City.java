/*
 * A parcelable holder for a chosen province, city and district, each kept as a string that starts
 * empty. writeToParcel and CREATOR must handle the three fields in the same order, or values land
 * in the wrong field.
 */
package com.example.bluetoothproject.city;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选中的省、市、区
 */
public class City implements Parcelable {

	private String province = "";
	private String city = "";
	private String district = "";

	public City() {
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(district);
	}

	/**
	 * Rebuilds a City by reading the strings back in the order writeToParcel wrote them; a null
	 * written for a field comes back as null.
	 */
	public static final Creator<City> CREATOR = new Creator<City>() {
		@Override
		public City createFromParcel(Parcel source) {
			City c = new City();
			c.province = source.readString();
			c.city = source.readString();
			c.district = source.readString();
			return c;
		}

		@Override
		public City[] newArray(int size) {
			return new City[size];
		}
	};
}
