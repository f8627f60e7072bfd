/*
 * Holds one option value with its text, a selection flag and a list of affix group numbers built
 * up one at a time. The list starts null and is created on the first addAffixGroupNo call, so
 * callers read it through the getter only after adding or with a null check.
 */
package com.valnovo.macfamily.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One coded value of a table column (columnValue) with its text (valueDesc), as the option lists of the forms deliver them.
 */
public class TableColumnDesc implements Serializable {

    /**
     * Written through setColumnName but has no getter in this class.
     */
    private String columnName;
    private String columnValue;
    private String valueDesc;
    private boolean select;
    /**
     * Created lazily by addAffixGroupNo rather than here, so it stays null for options that never
     * get a group number.
     */
    private List<String> affixGroupNoList;

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnValue() {
        return columnValue;
    }

    public void setColumnValue(String columnValue) {
        this.columnValue = columnValue;
    }

    public String getValueDesc() {
        return valueDesc;
    }

    public void setValueDesc(String valueDesc) {
        this.valueDesc = valueDesc;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Returns null before the first addAffixGroupNo call, and the live list afterwards, not a
     * copy.
     */
    public List<String> getAffixGroupNoList() {
        return affixGroupNoList;
    }

    public void addAffixGroupNo(String affixGroupNo) {
        // Lazily creates the list so the first call on a fresh option does not hit a null list.
        if (affixGroupNoList == null) {
            affixGroupNoList = new ArrayList<String>();
        }
        // Duplicates are kept: adding "G1" twice gives a list of two entries, ["G1", "G1"].
        affixGroupNoList.add(affixGroupNo);
    }
}
