/*
 * Holds one employee's attendance data for a single record date as a plain mutable bean, on top of
 * whatever BaseProperties contributes. The data covers punch strings, scheduled and overtime shift
 * times, leave and overtime spans, lateness and early-leave minutes, handling opinions and
 * exception notes. Each field has its own getter and setter, and no field is computed from
 * another, so callers may fill and read them in any order. Every field starts null. Only
 * getTimeLeave changes that, turning a null into 0 and keeping it. The Date getters return the
 * stored object itself.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class Atteemployment extends BaseProperties {
	/**
	 * Has no comment of its own and takes part in no logic here; it is reached only through the
	 * getexceptionTypeId and setexceptionTypeId pair at the end of the class.
	 */
	private String exceptionTypeId;
    // 数据记录日期
    private Date whatDate;
    // 员工工号
    private String empNo;
    // 员工姓名
    private String empNam;
    // 部门工号
    private String dptNo;
    // 部门名称
    private String dptNoTo;
    //员工身份标示
    private String idDiscern;
    // 处理意见
    private String alt;
    
    // 状　　态id
    private String idNoarea;
    // 刷卡时间１
    private String clockId1;
    // 刷卡时间２
    private String clockId2;
    // 刷卡时间３
    private String clockId3;
    // 刷卡时间４
    private String clockId4;
    // 上班时间１
    private Date workStart1;
    // 下班时间１
    private Date workEnd1;
    // 上班时间２
    private Date workStart2;
    // 下班时间２
    private Date workEnd2;
    // 上班时间１（加班）
    private Date workStart1S;
    // 下班时间１（加班）
    private Date workEnd1S;
    // 上班时间２（加班）
    private Date workStart2S;
    // 下班时间２（加班）
    private Date workEnd2S;
    // 请假类型
    private String clsCname;
    // 请假开始时间
    private Date lavBegtime;
    // 请假结束时间
    private Date lavEndtime;
    // 请假天数
    private Double lavDays;
    // 加班开始时间
    private Date overworkStart;
    // 加班截止时间
    private Date overworkEnd;
    // 加班开始时间
    private Date overworkStartS;
    // 加班截止时间
    private Date overworkEndS;
    // 加班时数
    private Float hours;
    // 补助费
    private Float subsidy;
    // 处理方式
    private String chuli1;
    // 处理方式
    private String chuli2;
    // 是否“缺勤”的意见
    private String qqAlt;
    // 是否“迟到”的意见
    private String qqRemk;
    // 是否“请假”的意见
    private String qjAlt;
    // 是否“请假”的意见
    private String qjRemk;
    // 是否“加班”的意见
    private String ycAlt;
    // 是否“加班”的意见
    private String ycRemk;
    // 用于区分上班一二次刷卡
    private Long onecheck;
    // 迟到分钟数
    private Long timeDelay;
    // 早退分钟数
    private Long timeLeave;
    // 缺勤人数
    private String sumQq;
    // 星期几
    private Long dayWeek;
    // 工作班别
    private String workStyle;
    // 工作班次
    private String workid;
    // 出勤说明
    private String explainWork;
    /**
     * Free-text string read and written only through getRemk and setRemk; nothing in this class
     * derives it from other fields.
     */
    private String remk;
    //异常次数
    private String exceptionCount;
    //异常描述
    private String exceptionDesc;
    /**
     * Stored as given and returned as the same Date object; nothing in this class fills it in when
     * a record is built or changed.
     */
    private Date calcDate;
    //超时时间(前端接收)
    private Float timeOver;
    
    /**
     * The plain getters return their field unchanged. An unset boxed number or Date therefore
     * comes back as null, and a caller that unboxes it, for example long d = getTimeDelay(),
     * throws a NullPointerException.
     */
    public String getAlt() {
        return alt;
    }

    public Date getCalcDate() {
        return calcDate;
    }

    public String getChuli1() {
        return chuli1;
    }

    public String getChuli2() {
        return chuli2;
    }

    public String getClockId1() {
        return clockId1;
    }

    public String getClockId2() {
        return clockId2;
    }

    public String getClockId3() {
        return clockId3;
    }

    public String getClockId4() {
        return clockId4;
    }

    public String getClsCname() {
        return clsCname;
    }

    public Long getDayWeek() {
        return dayWeek;
    }

    public String getDptNo() {
        return dptNo;
    }

    public String getDptNoTo() {
        return dptNoTo;
    }

    public String getEmpNam() {
        return empNam;
    }

    public String getEmpNo() {
        return empNo;
    }

    /**
     * Although it counts occurrences, the value is a String, so a caller wanting a number has to
     * parse it and handle null or non-numeric text itself.
     */
    public String getExceptionCount() {
        return exceptionCount;
    }

    public String getExceptionDesc() {
        return exceptionDesc;
    }

    public String getExplainWork() {
        return explainWork;
    }

    /**
     * Hours are a Float. A fractional value such as 1.5 is held as a binary float, and an unset
     * value is null rather than 0.
     */
    public Float getHours() {
        return hours;
    }

    public String getIdDiscern() {
        return idDiscern;
    }

    public String getIdNoarea() {
        return idNoarea;
    }

    public Date getLavBegtime() {
        return lavBegtime;
    }

    public Double getLavDays() {
        return lavDays;
    }

    public Date getLavEndtime() {
        return lavEndtime;
    }

    public Long getOnecheck() {
        return onecheck;
    }

    public Date getOverworkEnd() {
        return overworkEnd;
    }

    public Date getOverworkEndS() {
        return overworkEndS;
    }

    public Date getOverworkStart() {
        return overworkStart;
    }

    public Date getOverworkStartS() {
        return overworkStartS;
    }

    public String getQjAlt() {
        return qjAlt;
    }

    public String getQjRemk() {
        return qjRemk;
    }

    public String getQqAlt() {
        return qqAlt;
    }

    public String getQqRemk() {
        return qqRemk;
    }

    public String getRemk() {
        return remk;
    }

    public Float getSubsidy() {
        return subsidy;
    }

    /**
     * Like exceptionCount, this count is held as a String rather than a number.
     */
    public String getSumQq() {
        return sumQq;
    }

    /**
     * Unlike getTimeLeave, this returns null when no delay was set, so callers cannot rely on a
     * zero default here.
     */
    public Long getTimeDelay() {
        return timeDelay;
    }

    /**
     * The only getter with logic: a null field is replaced by 0L before returning, so totals of
     * early-leave minutes need no null check. The read changes state: a fresh object returns 0,
     * and afterwards the field itself holds 0, not null.
     */
    public Long getTimeLeave() {
        // Because the field is assigned rather than 0 simply being returned, anything that reads
        // the field after this getter has run also sees 0, even if no setter was called.
        if(timeLeave==null){
            timeLeave=0l;
        }
        return timeLeave;
    }

    /**
     * Returns the Float as stored. Nothing here derives it from the overtime start and end dates,
     * so the two agree only if the caller sets them that way.
     */
    public Float getTimeOver() {
        return timeOver;
    }

    /**
     * Returns the stored Date reference, so calling setTime on the result also changes this
     * record's date; a caller that needs a changed value has to copy it first.
     */
    public Date getWhatDate() {
        return whatDate;
    }

    public Date getWorkEnd1() {
        return workEnd1;
    }

    public Date getWorkEnd1S() {
        return workEnd1S;
    }

    public Date getWorkEnd2() {
        return workEnd2;
    }

    public Date getWorkEnd2S() {
        return workEnd2S;
    }

    public Date getWorkStart1() {
        return workStart1;
    }

    public Date getWorkStart1S() {
        return workStart1S;
    }

    public Date getWorkStart2() {
        return workStart2;
    }

    public Date getWorkStart2S() {
        return workStart2S;
    }

    public String getWorkStyle() {
        return workStyle;
    }

    public String getWorkid() {
        return workid;
    }

    public String getYcAlt() {
        return ycAlt;
    }

    public String getYcRemk() {
        return ycRemk;
    }

    /**
     * The lowercase e after get differs from the other accessors. Reflection that strips get and
     * decapitalises still yields the property exceptionTypeId, but direct calls must use this
     * exact spelling.
     */
    public String getexceptionTypeId() {
        return exceptionTypeId;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setCalcDate(Date calcDate) {
        this.calcDate = calcDate;
    }

    public void setChuli1(String chuli1) {
        this.chuli1 = chuli1;
    }

    public void setChuli2(String chuli2) {
        this.chuli2 = chuli2;
    }

    public void setClockId1(String clockId1) {
        this.clockId1 = clockId1;
    }

    public void setClockId2(String clockId2) {
        this.clockId2 = clockId2;
    }

    public void setClockId3(String clockId3) {
        this.clockId3 = clockId3;
    }

    public void setClockId4(String clockId4) {
        this.clockId4 = clockId4;
    }

    public void setClsCname(String clsCname) {
        this.clsCname = clsCname;
    }

    public void setDayWeek(Long dayWeek) {
        this.dayWeek = dayWeek;
    }

    public void setDptNo(String dptNo) {
        this.dptNo = dptNo;
    }

    public void setDptNoTo(String dptNoTo) {
        this.dptNoTo = dptNoTo;
    }

    public void setEmpNam(String empNam) {
        this.empNam = empNam;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public void setExceptionCount(String exceptionCount) {
        this.exceptionCount = exceptionCount;
    }

    public void setExceptionDesc(String exceptionDesc) {
        this.exceptionDesc = exceptionDesc;
    }

    public void setExplainWork(String explainWork) {
        this.explainWork = explainWork;
    }

    public void setHours(Float hours) {
        this.hours = hours;
    }

    public void setIdDiscern(String idDiscern) {
        this.idDiscern = idDiscern;
    }

    public void setIdNoarea(String idNoarea) {
        this.idNoarea = idNoarea;
    }

    public void setLavBegtime(Date lavBegtime) {
        this.lavBegtime = lavBegtime;
    }

    public void setLavDays(Double lavDays) {
        this.lavDays = lavDays;
    }

    public void setLavEndtime(Date lavEndtime) {
        this.lavEndtime = lavEndtime;
    }

    public void setOnecheck(Long onecheck) {
        this.onecheck = onecheck;
    }

    public void setOverworkEnd(Date overworkEnd) {
        this.overworkEnd = overworkEnd;
    }

    public void setOverworkEndS(Date overworkEndS) {
        this.overworkEndS = overworkEndS;
    }

    public void setOverworkStart(Date overworkStart) {
        this.overworkStart = overworkStart;
    }

    public void setOverworkStartS(Date overworkStartS) {
        this.overworkStartS = overworkStartS;
    }

    public void setQjAlt(String qjAlt) {
        this.qjAlt = qjAlt;
    }

    public void setQjRemk(String qjRemk) {
        this.qjRemk = qjRemk;
    }

    public void setQqAlt(String qqAlt) {
        this.qqAlt = qqAlt;
    }

    public void setQqRemk(String qqRemk) {
        this.qqRemk = qqRemk;
    }

    public void setRemk(String remk) {
        this.remk = remk;
    }

    public void setSubsidy(Float subsidy) {
        this.subsidy = subsidy;
    }

    public void setSumQq(String sumQq) {
        this.sumQq = sumQq;
    }

    public void setTimeDelay(Long timeDelay) {
        this.timeDelay = timeDelay;
    }

    /**
     * Accepts null; the next getTimeLeave call turns it back into 0.
     */
    public void setTimeLeave(Long timeLeave) {
        this.timeLeave = timeLeave;
    }

    public void setTimeOver(Float timeOver) {
        this.timeOver = timeOver;
    }

    public void setWhatDate(Date whatDate) {
        this.whatDate = whatDate;
    }

    public void setWorkEnd1(Date workEnd1) {
        this.workEnd1 = workEnd1;
    }

    public void setWorkEnd1S(Date workEnd1S) {
        this.workEnd1S = workEnd1S;
    }

    public void setWorkEnd2(Date workEnd2) {
        this.workEnd2 = workEnd2;
    }

    public void setWorkEnd2S(Date workEnd2S) {
        this.workEnd2S = workEnd2S;
    }

    /**
     * Keeps the caller's Date object itself, so later changes the caller makes to that Date show
     * up in this record.
     */
    public void setWorkStart1(Date workStart1) {
        this.workStart1 = workStart1;
    }

    public void setWorkStart1S(Date workStart1S) {
        this.workStart1S = workStart1S;
    }

    public void setWorkStart2(Date workStart2) {
        this.workStart2 = workStart2;
    }

    public void setWorkStart2S(Date workStart2S) {
        this.workStart2S = workStart2S;
    }

    public void setWorkStyle(String workStyle) {
        this.workStyle = workStyle;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    public void setYcAlt(String ycAlt) {
        this.ycAlt = ycAlt;
    }

    public void setYcRemk(String ycRemk) {
        this.ycRemk = ycRemk;
    }

    /**
     * Shares the lowercase spelling of getexceptionTypeId and stores the value unchecked.
     */
    public void setexceptionTypeId(String exceptionTypeId) {
        this.exceptionTypeId = exceptionTypeId;
    }
}
