/*
 * Records one changed field of an application: which field (by number and name), its value before
 * and after, and a Long id matching the personalInfoApplyBId of a PersonalInfoApplyB, whose
 * changeFields list holds these entries. Plain getters and setters only.
 */
package com.valnovo.macfamily.bean;

public class PersonChangeField extends BaseProperties {
    private Long personChangeFieldId;
    private Long personalInfoApplyBId;
    private String changedFieldNo;
    private String changedFieldName;
    /**
     * Both values are Strings whatever the type of the changed field, so any typed value must be
     * turned into text before it is stored.
     */
    private String previousValue;
    private String currentValue;

    public String getChangedFieldName() {
        return changedFieldName;
    }

    public String getChangedFieldNo() {
        return changedFieldNo;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public Long getPersonChangeFieldId() {
        return personChangeFieldId;
    }

    public Long getPersonalInfoApplyBId() {
        return personalInfoApplyBId;
    }

    public String getPreviousValue() {
        return previousValue;
    }

    public void setChangedFieldName(String changedFieldName) {
        this.changedFieldName = changedFieldName;
    }

    public void setChangedFieldNo(String changedFieldNo) {
        this.changedFieldNo = changedFieldNo;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public void setPersonChangeFieldId(Long personChangeFieldId) {
        this.personChangeFieldId = personChangeFieldId;
    }

    public void setPersonalInfoApplyBId(Long personalInfoApplyBId) {
        this.personalInfoApplyBId = personalInfoApplyBId;
    }

    public void setPreviousValue(String previousValue) {
        this.previousValue = previousValue;
    }
}
