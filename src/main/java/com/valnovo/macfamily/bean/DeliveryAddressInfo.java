/*
 * Holds one node of a delivery address tree as a mutable bean extending BaseProperties. Each node
 * has a parent reference and id, a list of children, a level and a leaf flag. addSubAddr only
 * appends the child to this node's list. It does not set the child's superAddr, parentId or level,
 * or change either node's leaf flag, so callers must set those themselves.
 */
package com.valnovo.macfamily.bean;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressInfo extends BaseProperties{

	private DeliveryAddressInfo superAddr;
	private List<DeliveryAddressInfo> subAddrs;
	
	private Long deliveryAddressInfoId;
	
	private Long parentId;
	/**
	 * Primitive int, so an unset level reads 0 rather than null.
	 */
	private int level;
	private boolean leaf=false;
	
	private String addrType;
	private String addrDesc;
	
	/**
	 * Goes through getSubAddrs so the list is created on first use; adding the same child twice
	 * stores it twice.
	 */
	public void addSubAddr(DeliveryAddressInfo subAddr){
		getSubAddrs().add(subAddr);
	}
	
	public String getAddrDesc() {
		return addrDesc;
	}
	public String getAddrType() {
		return addrType;
	}
	public Long getDeliveryAddressInfoId() {
		return deliveryAddressInfoId;
	}
	public int getLevel() {
		return level;
	}
	public Long getParentId() {
		return parentId;
	}
	public List<DeliveryAddressInfo> getSubAddrs() {
		// Lazy creation means this getter never returns null and always returns the stored list
		// itself.
		if(subAddrs==null){
			subAddrs = new ArrayList<>();
		}
		return subAddrs;
	}
	public DeliveryAddressInfo getSuperAddr() {
		return superAddr;
	}
	public boolean isLeaf() {
		return leaf;
	}
	public void setAddrDesc(String addrDesc) {
		this.addrDesc = addrDesc;
	}
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
	public void setDeliveryAddressInfoId(Long deliveryAddressInfoId) {
		this.deliveryAddressInfoId = deliveryAddressInfoId;
	}
	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}
	/**
	 * Passing null here makes the next getSubAddrs call create a fresh empty list, dropping all
	 * existing children.
	 */
	public void setSubAddrs(List<DeliveryAddressInfo> subAddrs) {
		this.subAddrs = subAddrs;
	}
	public void setSuperAddr(DeliveryAddressInfo superAddr) {
		this.superAddr = superAddr;
	}
	
	
}
