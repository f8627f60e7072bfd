/*
 * Holds one menu entry as a serializable bean: ids, a number and name, web and HTML fields, an
 * owning user number and a list of PubNotice items. Each getter and setter just reads or writes
 * its field without checks, so any value, including null, is accepted.
 */
package com.valnovo.macfamily.bean;

import java.io.Serializable;
import java.util.List;

public class WebMenu extends BaseProperties implements Serializable {
	/**
	 * Fixed serialization version; changing it stops previously serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = -8197306676995597098L;

	private Long menuId;
	private Long parentMenuId;
	private String menuNo;
	private String menuName;
	/**
	 * A wrapper Integer, so it stays null until set, while userMenu defaults to false.
	 */
	private Integer itemNo;
	private String menuWebUrl;
	private String htmlType;
	private String htmlNo;
	private String htmlUrl;
	private String userNo;
	private boolean userMenu;
	/**
	 * Has no initializer, so it is null until setHtmlDocList is called; check before iterating.
	 */
	private List<PubNotice> htmlDocList;

	public List<PubNotice> getHtmlDocList() {
		return htmlDocList;
	}

	public String getHtmlNo() {
		return htmlNo;
	}

	public String getHtmlType() {
		return htmlType;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public Integer getItemNo() {
		return itemNo;
	}

	public Long getMenuId() {
		return menuId;
	}

	public String getMenuName() {
		return menuName;
	}

	public String getMenuNo() {
		return menuNo;
	}

	public String getMenuWebUrl() {
		return menuWebUrl;
	}

	public Long getParentMenuId() {
		return parentMenuId;
	}

	public String getUserNo() {
		return userNo;
	}

	public boolean isUserMenu() {
		return userMenu;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to it show through
	 * getHtmlDocList.
	 */
	public void setHtmlDocList(List<PubNotice> htmlDocList) {
		this.htmlDocList = htmlDocList;
	}

	public void setHtmlNo(String htmlNo) {
		this.htmlNo = htmlNo;
	}

	public void setHtmlType(String htmlType) {
		this.htmlType = htmlType;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public void setItemNo(Integer itemNo) {
		this.itemNo = itemNo;
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public void setMenuNo(String menuNo) {
		this.menuNo = menuNo;
	}

	public void setMenuWebUrl(String menuWebUrl) {
		this.menuWebUrl = menuWebUrl;
	}

	public void setParentMenuId(Long parentMenuId) {
		this.parentMenuId = parentMenuId;
	}

	public void setUserMenu(boolean userMenu) {
		this.userMenu = userMenu;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

}
