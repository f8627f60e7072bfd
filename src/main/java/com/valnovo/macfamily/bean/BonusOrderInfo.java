/*
 * Records one order: buyer number and name, portrait path, payment date and number, quantity,
 * identifiers and two BonusGoodsInfo references. It has plain accessors only. The field
 * declarations are split around the first methods, which changes nothing because none has an
 * initialiser.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class BonusOrderInfo extends BaseProperties {
	private Long bonusOrderId;
	private String userNo;
	private String empName;
    private Date payDate;
    /**
     * Quantity is a primitive int that reads 0 until set, unlike the Long identifiers, which read
     * null.
     */
    private int quantity;
    private String portraitPath;
   
    
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public String getPortraitPath() {
		return portraitPath;
	}
	public void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}
	public String getEmpName() {
		return empName;
	}
	public void setEmpName(String empName) {
		this.empName = empName;
	}
	private Long bonusGoodsId;
	private String bonusOrderNo;
	/**
	 * Like quantity, payNo is an int, so an unset payment number reads 0, not null.
	 */
	private int payNo;
	/**
	 * bonusGoodsInfo and goods are separate fields of the same type, and setting one leaves the
	 * other unchanged. Either may point to a BonusGoodsInfo whose bonusOrderInfo points back to
	 * this order.
	 */
	private BonusGoodsInfo bonusGoodsInfo;
	private BonusGoodsInfo goods;
    
	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public Date getPayDate() {
		return payDate;
	}

	public void setPayDate(Date payDate) {
		this.payDate = payDate;
	}
	
	public Long getBonusOrderId() {
		return bonusOrderId;
	}

	public void setBonusOrderId(Long bonusOrderId) {
		this.bonusOrderId = bonusOrderId;
	}

	public Long getBonusGoodsId() {
		return bonusGoodsId;
	}

	public void setBonusGoodsId(Long bonusGoodsId) {
		this.bonusGoodsId = bonusGoodsId;
	}

	public String getBonusOrderNo() {
		return bonusOrderNo;
	}

	public void setBonusOrderNo(String bonusOrderNo) {
		this.bonusOrderNo = bonusOrderNo;
	}

	public int getPayNo() {
		return payNo;
	}

	public void setPayNo(int payNo) {
		this.payNo = payNo;
	}
	public BonusGoodsInfo getBonusGoodsInfo() {
		return bonusGoodsInfo;
	}
	public void setBonusGoodsInfo(BonusGoodsInfo bonusGoodsInfo) {
		this.bonusGoodsInfo = bonusGoodsInfo;
	}
	public BonusGoodsInfo getGoods() {
		return goods;
	}
	public void setGoods(BonusGoodsInfo goods) {
		this.goods = goods;
	}
	
	
}
