/*
 * A data holder tying a user number and a scope code to a handPwd string, plus its own id. Every
 * value is stored and returned exactly as given, with no transformation.
 */
package com.valnovo.macfamily.bean;

public class UserHandSecret extends BaseProperties {
	private Long userHandSecretId;
	private String scopeCode;
	private String userNo;
	private String handPwd;
	public String getHandPwd() {
		return handPwd;
	}
	public String getScopeCode() {
		return scopeCode;
	}
	public Long getUserHandSecretId() {
		return userHandSecretId;
	}
	public String getUserNo() {
		return userNo;
	}
	public void setHandPwd(String handPwd) {
		this.handPwd = handPwd;
	}
	public void setScopeCode(String scopeCode) {
		this.scopeCode = scopeCode;
	}
	public void setUserHandSecretId(Long userHandSecretId) {
		this.userHandSecretId = userHandSecretId;
	}
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}	
}
