/*
 * A data holder for one pay item: a two-level category, each level given as a number plus a name,
 * a detail name, the item, its amount and a remark. Only accessors are present, and no totals are
 * computed.
 */
package com.valnovo.macfamily.bean;

/**
 * <p>Description: 薪资加项</p>
 */
public class WagesPlus extends BaseProperties {
	/**
	 * The main category and category pairs are independent fields. Nothing checks that a category
	 * belongs to its main category, or that a number matches its name.
	 */
	private String mainCategoryNo;
	private String mainCategoryName;
    private String categoryNo;

    private String categoryName;
    private String detailName;

    private String plusItem;

    /**
     * plusAmount is a Float box, so a missing amount is null. Summing several items needs a null
     * check and is subject to float rounding.
     */
    private Float plusAmount;  

    private String remark;

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryNo() {
		return categoryNo;
	}

	public String getDetailName() {
		return detailName;
	}

	public String getMainCategoryName() {
		return mainCategoryName;
	}

	public String getMainCategoryNo() {
		return mainCategoryNo;
	}

	public Float getPlusAmount() {
		return plusAmount;
	}

	public String getPlusItem() {
		return plusItem;
	}

	public String getRemark() {
		return remark;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCategoryNo(String categoryNo) {
		this.categoryNo = categoryNo;
	}

	public void setDetailName(String detailName) {
		this.detailName = detailName;
	}

	public void setMainCategoryName(String mainCategoryName) {
		this.mainCategoryName = mainCategoryName;
	}

	public void setMainCategoryNo(String mainCategoryNo) {
		this.mainCategoryNo = mainCategoryNo;
	}

	public void setPlusAmount(Float plusAmount) {
		this.plusAmount = plusAmount;
	}

	public void setPlusItem(String plusItem) {
		this.plusItem = plusItem;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
    
    
}
