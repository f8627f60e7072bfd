/*
 * Models a tree of business circles. Each node holds its id, name, number and parent number, a
 * sort key, a leaf flag, a child list of the same type and a selection flag. The parent number and
 * the child list describe the tree independently, and nothing here keeps them or isLeaf
 * consistent.
 */
package com.valnovo.macfamily.bean;

import java.util.List;

public class BusinessCircle extends BaseProperties{

    /**
     * 商圈Id
     */
    private Long businessCircleId;

    /**
     * 商圈名称
     */
    private String circleName;

    /**
     * 商圈编号
     */
    private String circleNo;

    /**
     * 上级商圈编号
     */
    private String circleNoUp;

    /**
     * 排序列
     */
    private Long itemNo;

    /**
     * 是否叶节点
     */
    private String isLeaf;

    /**
     * 该商圈下的商圈集合
     */
    private List<BusinessCircle> circles;

    /**
     * With the accessors isSelected() and setSelected(boolean), JavaBeans introspection reports
     * this property as selected, not isSelected; it starts false.
     */
    private boolean isSelected;

    public Long getBusinessCircleId() {
        return businessCircleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getCircleNo() {
        return circleNo;
    }

    public String getCircleNoUp() {
        return circleNoUp;
    }

    public Long getItemNo() {
        return itemNo;
    }

    public String getIsLeaf() {
        return isLeaf;
    }

    /**
     * Returns the stored list itself, which is null until setCircles runs, so a recursive walk
     * over the tree has to check for null before descending.
     */
    public List<BusinessCircle> getCircles() {
        return circles;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The parameter is named selected, so the field can be assigned without this.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setBusinessCircleId(Long businessCircleId) {
        this.businessCircleId = businessCircleId;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public void setCircleNo(String circleNo) {
        this.circleNo = circleNo;
    }

    public void setCircleNoUp(String circleNoUp) {
        this.circleNoUp = circleNoUp;
    }

    public void setItemNo(Long itemNo) {
        this.itemNo = itemNo;
    }

    /**
     * isLeaf is a String rather than a boolean and is stored exactly as given.
     */
    public void setIsLeaf(String isLeaf) {
        this.isLeaf = isLeaf;
    }

    public void setCircles(List<BusinessCircle> circles) {
        this.circles = circles;
    }

}
