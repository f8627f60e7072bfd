/*
 * Represents one book category by its number and name, together with the number and name held in
 * categoryNoUp and categoryNoUpName. A secondCategory list of further BkCategory objects lets
 * categories nest into a tree. The constructor fills only those four identity fields. bookType,
 * categoryId, itemNo and secondCategory stay null until set, and the selection flag starts false.
 */
package com.valnovo.macfamily.bean.librarybean;

import com.valnovo.macfamily.bean.BaseProperties;

import java.util.List;

public class BkCategory extends BaseProperties {
    private String bookType;
    private Long categoryId;
    /**
     * This is a primitive boolean, so it starts false and can never be null. It is read through
     * isSelected and written through setSelected.
     */
    private boolean isSelected;
    private Long itemNo;
    /**
     * Nested entries of the same type. The field is null after construction, so check it before
     * iterating; the setter keeps the given list reference as is.
     */
    private List<BkCategory> secondCategory;
    private String categoryNo;
    private String categoryName;
    private String categoryNoUp;
    private String categoryNoUpName;

    public BkCategory(String categoryNo, String categoryName, String categoryNoUp, String categoryNoUpName) {
        this.categoryNo = categoryNo;
        this.categoryName = categoryName;
        this.categoryNoUp = categoryNoUp;
        this.categoryNoUpName = categoryNoUpName;
    }

    public String getBookType() {
        return bookType;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryNo() {
        return categoryNo;
    }

    public String getCategoryNoUp() {
        return categoryNoUp;
    }

    public String getCategoryNoUpName() {
        return categoryNoUpName;
    }

    public Long getItemNo() {
        return itemNo;
    }

    public List<BkCategory> getSecondCategory() {
        return secondCategory;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryNo(String categoryNo) {
        this.categoryNo = categoryNo;
    }

    public void setCategoryNoUp(String categoryNoUp) {
        this.categoryNoUp = categoryNoUp;
    }

    public void setCategoryNoUpName(String categoryNoUpName) {
        this.categoryNoUpName = categoryNoUpName;
    }

    public void setItemNo(Long itemNo) {
        this.itemNo = itemNo;
    }

    public void setSecondCategory(List<BkCategory> secondCategory) {
        this.secondCategory = secondCategory;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
