/*
 * A data holder for one offered item, covering pricing, a validity window, images, a star grade,
 * tags and the owning Shop, plus a selection flag. All members are plain accessors with no
 * validation. Nothing here checks that the start date precedes the end, or how the two prices
 * relate.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;
import java.util.List;

public class Tuan extends BaseProperties {
	/**
	 * Java serialization compares this version number when it reads a stored instance back.
	 * Changing it makes forms written earlier unreadable.
	 */
	private static final long serialVersionUID = -5260451604923966470L;

	private Long shopWaresId;

	private String waresName;

	private String categoryNo;

	private String characterFlag;

	/**
	 * Both prices are Float boxes, so either one can be null. Code that compares waresPrefPrice
	 * with waresOldPrice must handle that case before unboxing.
	 */
	private Float waresPrefPrice;

	private Float waresOldPrice;

	private String usageRule;

	/**
	 * The validity bounds are stored exactly as given. Either may be null.
	 */
	private Date validDateStart;

	private Date validDateEnd;

	private Long imgGroupNo;

	private Long fiveStarGrade;

	private String tags;

	private Shop shop;

	private List<ImgInfo> imgInfos;

	/**
	 * This primitive starts as false. Its accessors follow the JavaBeans boolean pattern
	 * (isChecked/setChecked), so bean introspection reports the property as "checked".
	 */
	private boolean isChecked;
	
	public String getCategoryNo() {
		return categoryNo;
	}

	public String getCharacterFlag() {
		return characterFlag;
	}

	public Long getFiveStarGrade() {
		return fiveStarGrade;
	}

	public Long getImgGroupNo() {
		return imgGroupNo;
	}

	public List<ImgInfo> getImgInfos() {
		return imgInfos;
	}

	public Shop getShop() {
		return shop;
	}

	public Long getShopWaresId() {
		return shopWaresId;
	}

	public String getTags() {
		return tags;
	}

	public String getUsageRule() {
		return usageRule;
	}

	public Date getValidDateEnd() {
		return validDateEnd;
	}

	public Date getValidDateStart() {
		return validDateStart;
	}

	public String getWaresName() {
		return waresName;
	}

	public Float getWaresOldPrice() {
		return waresOldPrice;
	}

	public Float getWaresPrefPrice() {
		return waresPrefPrice;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setCategoryNo(String categoryNo) {
		this.categoryNo = categoryNo;
	}

	public void setCharacterFlag(String characterFlag) {
		this.characterFlag = characterFlag;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setFiveStarGrade(Long fiveStarGrade) {
		this.fiveStarGrade = fiveStarGrade;
	}

	public void setImgGroupNo(Long imgGroupNo) {
		this.imgGroupNo = imgGroupNo;
	}

	public void setImgInfos(List<ImgInfo> imgInfos) {
		this.imgInfos = imgInfos;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	public void setShopWaresId(Long shopWaresId) {
		this.shopWaresId = shopWaresId;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setUsageRule(String usageRule) {
		this.usageRule = usageRule;
	}

	public void setValidDateEnd(Date validDateEnd) {
		this.validDateEnd = validDateEnd;
	}

	public void setValidDateStart(Date validDateStart) {
		this.validDateStart = validDateStart;
	}

	public void setWaresName(String waresName) {
		this.waresName = waresName;
	}

	public void setWaresOldPrice(Float waresOldPrice) {
		this.waresOldPrice = waresOldPrice;
	}

	public void setWaresPrefPrice(Float waresPrefPrice) {
		this.waresPrefPrice = waresPrefPrice;
	}
}
