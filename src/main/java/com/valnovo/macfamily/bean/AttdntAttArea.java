/*
 * Holds one area record with a_lat, a_lng, a_range, an address and a flag. The first three are
 * strings, so any numeric use needs parsing by the caller. Flag is a Boolean object and reads null
 * until set.
 */
package com.valnovo.macfamily.bean;

public class AttdntAttArea {

	private String a_lat;	
	private String a_lng;
	private String a_range;
	private String address;
	private Boolean flag; 

	public String getA_lat() {
		return a_lat;
	}

	public String getA_lng() {
		return a_lng;
	}

	public String getA_range() {
		return a_range;
	}

	public String getAddress() {
		return address;
	}

	public Boolean getFlag() {
		return flag;
	}

	public void setA_lat(String a_lat) {
		this.a_lat = a_lat;
	}

	public void setA_lng(String a_lng) {
		this.a_lng = a_lng;
	}


	public void setA_range(String a_range) {
		this.a_range = a_range;
	}


	public void setAddress(String address) {
		this.address = address;
	}
  
	public void setFlag(Boolean flag) {
		this.flag = flag;
	}
	
	  

}
