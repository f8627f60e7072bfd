/*
 * Holds a dish's id, name, type, image path, ingredients, price, praise count, restaurant, weight
 * and the user's praise state, with plain getters and setters.
 */
package com.valnovo.macfamily.bean;

/**
 * A dish of a restaurant's menu; userPraiseId is set when the user has praised it.
 */
public class DishInfo extends BaseProperties {

    private Long dishInfoId;
    private String dishName;
    private String dishType;
    private String imgUrl;
    private String material;
    /**
     * Price is text, shown as given and never computed with here.
     */
    private String price;
    /**
     * A Long, so it is null when unset rather than 0.
     */
    private Long priseCount;
    private String restaName;
    private Long userPraiseId;
    /**
     * Also a Long that stays null when unset.
     */
    private Long weight;
    /**
     * A separate flag from userPraiseId; nothing in this class keeps the two in step, so code that
     * changes one updates the other.
     */
    private boolean zan;

    public Long getDishInfoId() {
        return dishInfoId;
    }

    public void setDishInfoId(Long dishInfoId) {
        this.dishInfoId = dishInfoId;
    }

    public String getDishName() {
        return dishName;
    }

    public void setDishName(String dishName) {
        this.dishName = dishName;
    }

    public String getDishType() {
        return dishType;
    }

    public void setDishType(String dishType) {
        this.dishType = dishType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Long getPriseCount() {
        return priseCount;
    }

    public void setPriseCount(Long priseCount) {
        this.priseCount = priseCount;
    }

    public String getRestaName() {
        return restaName;
    }

    public void setRestaName(String restaName) {
        this.restaName = restaName;
    }

    public Long getUserPraiseId() {
        return userPraiseId;
    }

    public void setUserPraiseId(Long userPraiseId) {
        this.userPraiseId = userPraiseId;
    }

    public Long getWeight() {
        return weight;
    }

    public void setWeight(Long weight) {
        this.weight = weight;
    }

    public boolean isZan() {
        return zan;
    }

    public void setZan(boolean zan) {
        this.zan = zan;
    }
}
