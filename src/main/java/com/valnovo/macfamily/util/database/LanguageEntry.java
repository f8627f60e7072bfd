/*
 * Plain mutable holder for one translation row. Every field starts null and is filled through its
 * setter with no checks or conversion, so times stay whatever strings the caller gives.
 */
package com.valnovo.macfamily.util.database;

/**
 * One row of the languages table: a local word and its translation into a target language.
 */
public class LanguageEntry {
    private String localWord;
    private String targetType;
    /**
     * Stored apart from targetType; nothing here keeps the two consistent.
     */
    private String targetTypeName;
    private String targetWord;
    private String createPerson;
    /**
     * Kept as text, and no date format is enforced here.
     */
    private String createTime;
    private String updatePerson;
    /**
     * Read-only from outside and never assigned inside this class, so on a new entry its getter
     * returns null.
     */
    private String updateTime;

    public String getLocalWord() {
        return localWord;
    }

    public void setLocalWord(String localWord) {
        this.localWord = localWord;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetTypeName() {
        return targetTypeName;
    }

    public void setTargetTypeName(String targetTypeName) {
        this.targetTypeName = targetTypeName;
    }

    public String getTargetWord() {
        return targetWord;
    }

    public void setTargetWord(String targetWord) {
        this.targetWord = targetWord;
    }

    public String getCreatePerson() {
        return createPerson;
    }

    public void setCreatePerson(String createPerson) {
        this.createPerson = createPerson;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdatePerson() {
        return updatePerson;
    }

    public void setUpdatePerson(String updatePerson) {
        this.updatePerson = updatePerson;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
