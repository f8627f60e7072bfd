/*
 * Holds one employee's education scores on top of BaseProperties: an id, the employee number and
 * name, then for each role named in the field comments a String status plus Float scores, three
 * further Float values and a list of SpecializedScore entries. The groups do not all carry the
 * same scores. Group, class and department have only Status and Sj, and the total has Srl and Sj
 * but no Zrl. The zcg, zz, xl, iexy, js and tgi groups have Zrl, Srl and Sj. Each accessor reads
 * or writes one field directly, so nothing is summed, checked or defaulted.
 */
package com.valnovo.macfamily.bean;

import java.util.List;

//教育训练类
public class EducationScore extends BaseProperties {

	/**
	 * eduScoreId is a Long wrapper, so it is null until set, and unboxing it to long before then
	 * throws NullPointerException.
	 */
	private Long eduScoreId; // 教育等级ID
	private String empNo;
	private String empName;
	/**
	 * Each status field is free text, and the bean places no limit on which values it holds.
	 */
	private String groupStatus; // 班组意见
	/**
	 * Every score is a Float wrapper, so a missing score is null rather than 0, and adding one
	 * into a float sum without a null check throws NullPointerException.
	 */
	private Float groupSj; // 班组SJ
	private String classStatus; // 班级意见
	private Float classSj; // 班级SJ
	private String deptStatus; // 部门意见
	private Float deptSj; // 部门SJ
	/**
	 * The zcg group is the first to carry Zrl and Srl alongside Sj. The three values are
	 * independent fields, and the class keeps no fixed relation between them.
	 */
	private String zcgStatus; // 主管工程师、主任、课长/副理意见
	private Float zcgZrl; // 主管工程师、主任、课长/副理ZrL
	private Float zcgSrl; // 主管工程师、主任、课长/副理SrL
	private Float zcgSj; // 主管工程师、主任、课长/副理SJ
	private String zzStatus; // 主任、课长/副理、经理/副理/副理以上意见
	private Float zzZrl; // 主任、课长/副理、经理/副理/副理以上ZrL
	private Float zzSrl; // 主任、课长/副理、经理/副理/副理以上SrL
	private Float zzSj; // 主任、课长/副理、经理/副理/副理以上SJ
	private String xlStatus; // 主辅线长意见
	private Float xlZrl; // 主辅线长ZrL
	private Float xlSrl; // 主辅线长SrL
	private Float xlSj; // 主辅线长SJ
	private String iexyStatus; // 干部IE员/劳安/副厂长背书意见
	private Float iexyZrl; // 干部IE员/劳安/副厂长背书ZrL
	private Float iexySrl; // 干部IE员/劳安/副厂长背书SrL
	private Float iexySj; // 干部IE员/劳安/副厂长背书SJ
	private String jsStatus; // 基干IE员/劳安背书意见
	private Float jsZrl; // 基干IE员/劳安背书ZrL
	private Float jsSrl; // 基干IE员/劳安背书SrL
	private Float jsSj; // 基干IE员/劳安背书SJ
	private String totalStatus; // 合计意见
	/**
	 * totalSrl and totalSj are stored values, so changing any group's Srl or Sj leaves them as
	 * they were. For example, with zcgSj at 2.5 and xlSj at 1.5, totalSj stays at whatever was
	 * last set rather than becoming 4.0.
	 */
	private Float totalSrl; // 合计SrL
	private Float totalSj; // 合计SJ
	/**
	 * The tgi fields follow the same Zrl, Srl, Sj and status pattern as the role groups above,
	 * except that the status field comes last rather than first.
	 */
	private Float tgiZrl; // TGIZrL
	private Float tgiSrl; // TGISrL
	private Float tgiSj; // TGISJ
	private String tgiStatus; // TGI意见
	/**
	 * dabiao is stored the same way as the scores, and nothing here compares it with totalSj or
	 * any other value.
	 */
	private Float dabiao; // 达标
	private Float jm;
	private Float ysxss;
	/**
	 * specialScores is null until set, and the getter returns the stored list itself, so adding to
	 * or removing from the returned list changes this bean.
	 */
	private List<SpecializedScore> specialScores;

	public Long getEduScoreId() {
		return eduScoreId;
	}

	public void setEduScoreId(Long eduScoreId) {
		this.eduScoreId = eduScoreId;
	}

	public String getEmpNo() {
		return empNo;
	}

	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public String getGroupStatus() {
		return groupStatus;
	}

	public void setGroupStatus(String groupStatus) {
		this.groupStatus = groupStatus;
	}

	public Float getGroupSj() {
		return groupSj;
	}

	public void setGroupSj(Float groupSj) {
		this.groupSj = groupSj;
	}

	public String getClassStatus() {
		return classStatus;
	}

	public void setClassStatus(String classStatus) {
		this.classStatus = classStatus;
	}

	public Float getClassSj() {
		return classSj;
	}

	public void setClassSj(Float classSj) {
		this.classSj = classSj;
	}

	public String getDeptStatus() {
		return deptStatus;
	}

	public void setDeptStatus(String deptStatus) {
		this.deptStatus = deptStatus;
	}

	public Float getDeptSj() {
		return deptSj;
	}

	public void setDeptSj(Float deptSj) {
		this.deptSj = deptSj;
	}

	public String getZcgStatus() {
		return zcgStatus;
	}

	public void setZcgStatus(String zcgStatus) {
		this.zcgStatus = zcgStatus;
	}

	public Float getZcgZrl() {
		return zcgZrl;
	}

	public void setZcgZrl(Float zcgZrl) {
		this.zcgZrl = zcgZrl;
	}

	public Float getZcgSrl() {
		return zcgSrl;
	}

	public void setZcgSrl(Float zcgSrl) {
		this.zcgSrl = zcgSrl;
	}

	public Float getZcgSj() {
		return zcgSj;
	}

	public void setZcgSj(Float zcgSj) {
		this.zcgSj = zcgSj;
	}

	public String getZzStatus() {
		return zzStatus;
	}

	public void setZzStatus(String zzStatus) {
		this.zzStatus = zzStatus;
	}

	public Float getZzZrl() {
		return zzZrl;
	}

	public void setZzZrl(Float zzZrl) {
		this.zzZrl = zzZrl;
	}

	public Float getZzSrl() {
		return zzSrl;
	}

	public void setZzSrl(Float zzSrl) {
		this.zzSrl = zzSrl;
	}

	public Float getZzSj() {
		return zzSj;
	}

	public void setZzSj(Float zzSj) {
		this.zzSj = zzSj;
	}

	public String getXlStatus() {
		return xlStatus;
	}

	public void setXlStatus(String xlStatus) {
		this.xlStatus = xlStatus;
	}

	public Float getXlZrl() {
		return xlZrl;
	}

	public void setXlZrl(Float xlZrl) {
		this.xlZrl = xlZrl;
	}

	public Float getXlSrl() {
		return xlSrl;
	}

	public void setXlSrl(Float xlSrl) {
		this.xlSrl = xlSrl;
	}

	public Float getXlSj() {
		return xlSj;
	}

	public void setXlSj(Float xlSj) {
		this.xlSj = xlSj;
	}

	public String getIexyStatus() {
		return iexyStatus;
	}

	public void setIexyStatus(String iexyStatus) {
		this.iexyStatus = iexyStatus;
	}

	public Float getIexyZrl() {
		return iexyZrl;
	}

	public void setIexyZrl(Float iexyZrl) {
		this.iexyZrl = iexyZrl;
	}

	public Float getIexySrl() {
		return iexySrl;
	}

	public void setIexySrl(Float iexySrl) {
		this.iexySrl = iexySrl;
	}

	public Float getIexySj() {
		return iexySj;
	}

	public void setIexySj(Float iexySj) {
		this.iexySj = iexySj;
	}

	public String getJsStatus() {
		return jsStatus;
	}

	public void setJsStatus(String jsStatus) {
		this.jsStatus = jsStatus;
	}

	public Float getJsZrl() {
		return jsZrl;
	}

	public void setJsZrl(Float jsZrl) {
		this.jsZrl = jsZrl;
	}

	public Float getJsSrl() {
		return jsSrl;
	}

	public void setJsSrl(Float jsSrl) {
		this.jsSrl = jsSrl;
	}

	public Float getJsSj() {
		return jsSj;
	}

	public void setJsSj(Float jsSj) {
		this.jsSj = jsSj;
	}

	public String getTotalStatus() {
		return totalStatus;
	}

	public void setTotalStatus(String totalStatus) {
		this.totalStatus = totalStatus;
	}

	public Float getTotalSrl() {
		return totalSrl;
	}

	public void setTotalSrl(Float totalSrl) {
		this.totalSrl = totalSrl;
	}

	public Float getTotalSj() {
		return totalSj;
	}

	public void setTotalSj(Float totalSj) {
		this.totalSj = totalSj;
	}

	public Float getTgiZrl() {
		return tgiZrl;
	}

	public void setTgiZrl(Float tgiZrl) {
		this.tgiZrl = tgiZrl;
	}

	public Float getTgiSrl() {
		return tgiSrl;
	}

	public void setTgiSrl(Float tgiSrl) {
		this.tgiSrl = tgiSrl;
	}

	public Float getTgiSj() {
		return tgiSj;
	}

	public void setTgiSj(Float tgiSj) {
		this.tgiSj = tgiSj;
	}

	public String getTgiStatus() {
		return tgiStatus;
	}

	public void setTgiStatus(String tgiStatus) {
		this.tgiStatus = tgiStatus;
	}

	public Float getDabiao() {
		return dabiao;
	}

	public void setDabiao(Float dabiao) {
		this.dabiao = dabiao;
	}

	public Float getJm() {
		return jm;
	}

	public void setJm(Float jm) {
		this.jm = jm;
	}

	public Float getYsxss() {
		return ysxss;
	}

	public void setYsxss(Float ysxss) {
		this.ysxss = ysxss;
	}

	public List<SpecializedScore> getSpecialScores() {
		return specialScores;
	}

	/**
	 * The setter keeps the caller's list reference, so later changes made through that reference
	 * show up here as well.
	 */
	public void setSpecialScores(List<SpecializedScore> specialScores) {
		this.specialScores = specialScores;
	}

}
