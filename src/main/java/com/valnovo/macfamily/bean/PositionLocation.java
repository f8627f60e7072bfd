/*
 * Subclass of android.location.Location adding public fields; its latitude, longitude and accuracy
 * fields are separate from the values Location's own getters return.
 */
package com.valnovo.macfamily.bean;

import android.location.Location;

public class PositionLocation extends Location {

	public Double latitude;
	public Double longitude;
	public float accuracy;
	public float direction;
	public String coorType;
	public String realLocTime;
	public String address;
	public Integer range;

	public PositionLocation(String provider) {
		super(provider);
	}

}
