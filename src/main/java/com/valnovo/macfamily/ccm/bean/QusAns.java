/*
 * Mutable id, value and score triple with nullable boxed fields and no logic.
 */
package com.valnovo.macfamily.ccm.bean;

public class QusAns {
    private Long id;
    private String value;
    private Float score;
    
    public Long getId() {
        return id;
    }

    public Float getScore() {
        return score;
    }

    public String getValue() {
        return value;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public void setValue(String value) {
        this.value = value;
    }


}
