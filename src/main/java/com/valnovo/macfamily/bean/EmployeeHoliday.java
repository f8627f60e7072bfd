/*
 * Carries one employee's leave balances as a plain data holder keyed by the string vEmpNo. Most
 * leave categories pair a rights figure, the entitlement, with a surplus figure, what is left.
 * Annual, policy, public-holiday and adjusted leave also have earlier-period variants, and a few
 * categories have only one side. The getters and setters only read and write fields. Nothing
 * computes a surplus from its rights or checks one against the other, so callers must fill both
 * sides consistently.
 */
package com.valnovo.macfamily.bean;

public class EmployeeHoliday {
	/**
	 * Employee number that ties these balances to a person. It is the only reference-typed field,
	 * so it alone can be null; every day count starts at 0.0.
	 */
	private String vEmpNo;
	/**
	 * Day counts are doubles, so fractional values such as 0.5 can be stored. An unset field reads
	 * as 0.0 and cannot be told apart from a real zero balance.
	 */
	private double parentingLeaveDaysRights;//产假假期权益
	private double annualLeaveDaysPastRights;//以前年假假期权益
	private double specialLeaveDaysRights;//特别有薪假期权益
	private double studentLeaveDaysSurplus;//学生假期剩余天数
	private double parentingLeaveDaysSurplus;//产假假期剩余天数
	private double policyLeaveDaysPastSurplus;//以前政策性假期剩余天数
	private double specialLeaveDaysSurplus;//特别有薪假期剩余天数
	private double holLeaveDaysPastRights;//调休假期权益
	private double holLeaveDaysPastSurplus;//调休假期剩余天数
	private double annualLeaveDaysRights;//年假假期权益
	private double annualLeaveDaysSurplus;//年假假期剩余天数
	private double publicLeaveDaysPastRights;//以前公共假日假期权益
	private double annualLeaveDaysPastSurplus;//以前年假假期剩余天数
	private double studentLeaveDaysRights;//学生假期权益
	private double publicLeaveDaysPastSurplus;//以前公共假日假期剩余天数
	private double sickLeaveDaysRights;//病假假期权益
	private double sickLeaveDaysSurplus;//病假假期剩余天数
	private double policyLeaveDaysPastRights;//以前政策性假期假期权益
	private double absenceLeaveSurplus;//事假假期剩余天数
	private double gestationCheckDaysRights;//孕检假期权益
	/**
	 * Overtime-based adjusted leave has a rights figure here but no matching surplus field, unlike
	 * the past-period adjusted leave pair above.
	 */
	private double adjustLeaveDaysRights;//加班调休假期权益
	private double absenceLeaveRights;//事假假期权益
	/**
	 * Rest leave has only a surplus field, with no rights figure to compare it against.
	 */
	private double restLeaveDaysSurplus;//休息假期剩余天数
	private double gestationCheckDaysSurplus;//孕检假期剩余天数
	/**
	 * Getters return the stored primitive directly, so a field that was never set returns 0.0
	 * rather than signalling a missing value.
	 */
	public double getAbsenceLeaveRights() {
		return absenceLeaveRights;
	}
	public double getAbsenceLeaveSurplus() {
		return absenceLeaveSurplus;
	}
	public double getAdjustLeaveDaysRights() {
		return adjustLeaveDaysRights;
	}
	public double getAnnualLeaveDaysPastRights() {
		return annualLeaveDaysPastRights;
	}
	public double getAnnualLeaveDaysPastSurplus() {
		return annualLeaveDaysPastSurplus;
	}
	public double getAnnualLeaveDaysRights() {
		return annualLeaveDaysRights;
	}
	public double getAnnualLeaveDaysSurplus() {
		return annualLeaveDaysSurplus;
	}
	public double getGestationCheckDaysRights() {
		return gestationCheckDaysRights;
	}
	public double getGestationCheckDaysSurplus() {
		return gestationCheckDaysSurplus;
	}
	public double getHolLeaveDaysPastRights() {
		return holLeaveDaysPastRights;
	}
	public double getHolLeaveDaysPastSurplus() {
		return holLeaveDaysPastSurplus;
	}
	public double getParentingLeaveDaysRights() {
		return parentingLeaveDaysRights;
	}
	public double getParentingLeaveDaysSurplus() {
		return parentingLeaveDaysSurplus;
	}
	public double getPolicyLeaveDaysPastRights() {
		return policyLeaveDaysPastRights;
	}
	public double getPolicyLeaveDaysPastSurplus() {
		return policyLeaveDaysPastSurplus;
	}
	public double getPublicLeaveDaysPastRights() {
		return publicLeaveDaysPastRights;
	}
	public double getPublicLeaveDaysPastSurplus() {
		return publicLeaveDaysPastSurplus;
	}
	public double getRestLeaveDaysSurplus() {
		return restLeaveDaysSurplus;
	}
	public double getSickLeaveDaysRights() {
		return sickLeaveDaysRights;
	}
	public double getSickLeaveDaysSurplus() {
		return sickLeaveDaysSurplus;
	}
	public double getSpecialLeaveDaysRights() {
		return specialLeaveDaysRights;
	}
	public double getSpecialLeaveDaysSurplus() {
		return specialLeaveDaysSurplus;
	}
	public double getStudentLeaveDaysRights() {
		return studentLeaveDaysRights;
	}
	public double getStudentLeaveDaysSurplus() {
		return studentLeaveDaysSurplus;
	}
	/**
	 * The lowercase v after get keeps the JavaBeans property name as vEmpNo, so tools that follow
	 * the bean naming rules map it to the field of the same name.
	 */
	public String getvEmpNo() {
		return vEmpNo;
	}
	/**
	 * Setters store the value as given, with no range check, so a negative balance or a surplus
	 * above its rights is kept unchanged.
	 */
	public void setAbsenceLeaveRights(double absenceLeaveRights) {
		this.absenceLeaveRights = absenceLeaveRights;
	}
	public void setAbsenceLeaveSurplus(double absenceLeaveSurplus) {
		this.absenceLeaveSurplus = absenceLeaveSurplus;
	}
	public void setAdjustLeaveDaysRights(double adjustLeaveDaysRights) {
		this.adjustLeaveDaysRights = adjustLeaveDaysRights;
	}
	public void setAnnualLeaveDaysPastRights(double annualLeaveDaysPastRights) {
		this.annualLeaveDaysPastRights = annualLeaveDaysPastRights;
	}
	/**
	 * Past-period fields are set independently of the current-period ones; no setter moves a
	 * current surplus into its past counterpart.
	 */
	public void setAnnualLeaveDaysPastSurplus(double annualLeaveDaysPastSurplus) {
		this.annualLeaveDaysPastSurplus = annualLeaveDaysPastSurplus;
	}
	public void setAnnualLeaveDaysRights(double annualLeaveDaysRights) {
		this.annualLeaveDaysRights = annualLeaveDaysRights;
	}
	public void setAnnualLeaveDaysSurplus(double annualLeaveDaysSurplus) {
		this.annualLeaveDaysSurplus = annualLeaveDaysSurplus;
	}
	public void setGestationCheckDaysRights(double gestationCheckDaysRights) {
		this.gestationCheckDaysRights = gestationCheckDaysRights;
	}
	public void setGestationCheckDaysSurplus(double gestationCheckDaysSurplus) {
		this.gestationCheckDaysSurplus = gestationCheckDaysSurplus;
	}
	public void setHolLeaveDaysPastRights(double holLeaveDaysPastRights) {
		this.holLeaveDaysPastRights = holLeaveDaysPastRights;
	}
	public void setHolLeaveDaysPastSurplus(double holLeaveDaysPastSurplus) {
		this.holLeaveDaysPastSurplus = holLeaveDaysPastSurplus;
	}
	public void setParentingLeaveDaysRights(double parentingLeaveDaysRights) {
		this.parentingLeaveDaysRights = parentingLeaveDaysRights;
	}
	public void setParentingLeaveDaysSurplus(double parentingLeaveDaysSurplus) {
		this.parentingLeaveDaysSurplus = parentingLeaveDaysSurplus;
	}
	public void setPolicyLeaveDaysPastRights(double policyLeaveDaysPastRights) {
		this.policyLeaveDaysPastRights = policyLeaveDaysPastRights;
	}
	public void setPolicyLeaveDaysPastSurplus(double policyLeaveDaysPastSurplus) {
		this.policyLeaveDaysPastSurplus = policyLeaveDaysPastSurplus;
	}
	public void setPublicLeaveDaysPastRights(double publicLeaveDaysPastRights) {
		this.publicLeaveDaysPastRights = publicLeaveDaysPastRights;
	}
	public void setPublicLeaveDaysPastSurplus(double publicLeaveDaysPastSurplus) {
		this.publicLeaveDaysPastSurplus = publicLeaveDaysPastSurplus;
	}
	public void setRestLeaveDaysSurplus(double restLeaveDaysSurplus) {
		this.restLeaveDaysSurplus = restLeaveDaysSurplus;
	}
	public void setSickLeaveDaysRights(double sickLeaveDaysRights) {
		this.sickLeaveDaysRights = sickLeaveDaysRights;
	}
	public void setSickLeaveDaysSurplus(double sickLeaveDaysSurplus) {
		this.sickLeaveDaysSurplus = sickLeaveDaysSurplus;
	}
	public void setSpecialLeaveDaysRights(double specialLeaveDaysRights) {
		this.specialLeaveDaysRights = specialLeaveDaysRights;
	}
	public void setSpecialLeaveDaysSurplus(double specialLeaveDaysSurplus) {
		this.specialLeaveDaysSurplus = specialLeaveDaysSurplus;
	}
	public void setStudentLeaveDaysRights(double studentLeaveDaysRights) {
		this.studentLeaveDaysRights = studentLeaveDaysRights;
	}
	public void setStudentLeaveDaysSurplus(double studentLeaveDaysSurplus) {
		this.studentLeaveDaysSurplus = studentLeaveDaysSurplus;
	}
	/**
	 * Accepts null or any string; no format is checked.
	 */
	public void setvEmpNo(String vEmpNo) {
		this.vEmpNo = vEmpNo;
	}
}
