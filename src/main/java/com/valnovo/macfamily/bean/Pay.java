/*
 * Plain record of a payment item's type, number, name, status and status description, built either
 * empty or through the five-argument constructor.
 */
package com.valnovo.macfamily.bean;

public class Pay extends BaseProperties {

	/**
	 * Fixed serialization version id; if it changes, data serialized under the old id no longer
	 * deserializes into this class.
	 */
	private static final long serialVersionUID = 6022745351871837979L;
	
	private String payType;//付款方式
    private String payItemName;//清单名称
    private String payStatus;
    private String payItemNo;
    private String payStatusDesc;
    
    public Pay() {
    }

	public String getPayItemName() {
		return payItemName;
	}

	public String getPayItemNo() {
		return payItemNo;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getPayStatusDesc() {
		return payStatusDesc;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayItemName(String payItemName) {
		this.payItemName = payItemName;
	}

	public void setPayItemNo(String payItemNo) {
		this.payItemNo = payItemNo;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public void setPayStatusDesc(String payStatusDesc) {
		this.payStatusDesc = payStatusDesc;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	/**
	 * Argument order is type, item number, item name, status, description; all are Strings, so
	 * swapping the number and name still compiles but stores each in the other's field.
	 */
	public Pay(String payType, String payItemNo, String payItemName,
			String payStatus, String payStatusDesc) {
		super();
		this.payType = payType;
		this.payItemName = payItemName;
		this.payStatus = payStatus;
		this.payItemNo = payItemNo;
		this.payStatusDesc = payStatusDesc;
	}
    
    
	
}
