/*
 * Ties one number to an order through bonusOrderId. All three fields are Long and stay null until
 * set, so unboxing an unset one throws a NullPointerException.
 */
package com.valnovo.macfamily.bean;

public class BonusNoInfo extends BaseProperties  {
      private Long bonusNoInfoId;
      private Long bonusNo;
      private Long bonusOrderId;
      
	public Long getBonusNo() {
		return bonusNo;
	}
	public void setBonusNo(Long bonusNo) {
		this.bonusNo = bonusNo;
	}
	public Long getBonusNoInfoId() {
		return bonusNoInfoId;
	}
	public void setBonusNoInfoId(Long bonusNoInfoId) {
		this.bonusNoInfoId = bonusNoInfoId;
	}
	public Long getBonusOrderId() {
		return bonusOrderId;
	}
	public void setBonusOrderId(Long bonusOrderId) {
		this.bonusOrderId = bonusOrderId;
	}
      
      
}
