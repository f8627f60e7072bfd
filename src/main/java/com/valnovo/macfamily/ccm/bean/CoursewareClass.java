/*
 * Plain data holder of a category code and its display name, with no logic; both fields start
 * null.
 */
package com.valnovo.macfamily.ccm.bean;

/**
 * A course category.
 */
public class CoursewareClass {
    private String classNo;
    private String className;

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
