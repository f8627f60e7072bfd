/*
 * Holds one employee's pay record for a single year and month as plain fields with getters and
 * setters, and does no payroll arithmetic. Every pay, allowance, deduction, day, hour and
 * insurance figure is kept as text. Totals such as shouldPaySalay and realPaySalary are stored as
 * given, not worked out from the other fields. The constructor fixes the period; everything else
 * starts as null and is filled in through the setters, in any order. Apart from setHousingFund,
 * each getter returns exactly what its setter last stored.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

/**
 * Inherits whatever BaseProperties supplies; the only constructor requires year and month, so no
 * instance can be created without a period.
 */
public class Salary extends BaseProperties {
	/**
	 * Monetary and count fields are Strings, so a value like "1234.50" or "3" is kept exactly as
	 * supplied; callers must parse before adding. A null means the setter was never called or was
	 * passed null.
	 */
	private String abilityAdd;//技能提升加項目
	private String acctno;//卡號
	private String activityMoney;//返利活動金額
	private String addItemsFir;//一項加項目
	private String addItemsSen;//二項加項目
	private String addItemsThr;//三項加項目
	private String areaAllowance;//補助
	private String bank;//銀行類別
	/**
	 * baseSal has no link in this class to the totals further down; changing it does not update
	 * shouldPaySalay or realPaySalary.
	 */
	private String baseSal;//基本工資
	private String bonus1;//激勵獎金一
	private String bouns2;//激勵獎金二
	private String businessAll;//異地員工补助
	/**
	 * countDay is text like the money fields, so a day count such as "22" is not checked against
	 * the length of the month.
	 */
	private String countDay;//當月總工作天數
	private String dormtoryPay;//宿舍服务费
	private String empNam;//姓名
	private String empNo;//人事編號
	private String examPostAll;//職能考試上崗補貼
	private String foodPay;//飯費
	private String goodsDeduct;//商品折費
	private String highTemperatureAll;//高溫補貼
	private String housingFund;//公積金
	private String instructorHourPay;//技能導師帶教課時費
	private String lateworkDeduct;//遲到扣款
	/**
	 * The minutes and the deduction for lateness are separate fields; setting lateworkMin does not
	 * recompute lateworkDeduct, and the same holds for each day/deduction pair such as lavDay and
	 * lavDeduct.
	 */
	private String lateworkMin;//遲到分鐘
	private String lavDay;//事假天数
	private String lavDeduct;//事假扣款
	private String lifeAssistant;//生活补助
	private String lotteryPrize;//年度抽奖奖金
	private String medicalCliam;//医保审核赔付
	private String medicalDay;//病假天数
	private String medicalDeduct;//病假扣款
	private String medicalIns;//医疗保险
	private String medicalInsurance;//大病保险
	private String otherReduceItems;//其他減項目
	private String otherReduceItems2;//其他2減項目
	/**
	 * Overtime comes in three tiers, each with an hours field and a pay field; the class never
	 * multiplies hours by a rate, so the pay strings must be set directly.
	 */
	private String overtimeFir;//一項加班小時
	private String overtimePayFir;//一項加班費用
	private String overtimePaySen;//二項加班费用
	private String overtimePayThr;//三項加班费用
	private String overtimeSen;//二項加班小時
	private String overtimeThr;//三項加班小時
	private String pafAcct;//客户号
	private String pensionIns;//养老保险
	/**
	 * realPaySalary is stored, not derived, so it can disagree with shouldPaySalay minus the
	 * deduction fields if callers set them inconsistently.
	 */
	private String realPaySalary;//實發工資
	private String retiredtAcct;//客戶號-退休
	/**
	 * The one Long field; it stays null until setSalaryInfoId is called.
	 */
	private Long salaryInfoId;
	private String scottare;//保姆制
	private String seriousIllIns;//补充大病保险
	private String shouldPaySalay;//应发工资
	private String sickLavDay;//病事假天數
	private String sickLavDeduct;//病事假扣款
	/**
	 * signDate holds a Date reference; null until set.
	 */
	private Date signDate;//签名日期
	/**
	 * Only the path string is kept; this class never opens or checks the file it names.
	 */
	private String signPicturePath;
	/**
	 * signState and signStatus are independent fields with separate accessors; setting one leaves
	 * the other unchanged.
	 */
	private String signState;
	//签名状态y/n
	private String signStatus;
	private String skillsAll;//技能补贴
	private String socialSecurityDeduct;//社保扣款
	private String specialPostAll;//特殊崗位補貼
	private String supperAssistant;//零食补助
	private String swingCardExceptCount;//刷卡異常時數
	private String swingCardExceptDeduct;//刷卡异常扣款
	private String unemployedIns;//失业保险
	private String unworkDay;//旷工天数
	private String unworkDeduct;//旷工扣款
	/**
	 * year and month are free text with no format check, so "7" and "07" are both kept as given
	 * and compare as different strings.
	 */
	private String year;
	/**
	 * The year-end prize fields are independent too: yearPrizeRealPay is not computed from
	 * yearPrizeShouldPay, yearPrizeTax, yearPrizeAddItems or yearPrizeReduceItems here.
	 */
	private String yearPrizeAddItems;//年终奖加项目
	private String yearPrizeRealPay;//年终奖发放金额（扣税后）
	private String yearPrizeReduceItems;//年终奖扣减项目
	private String yearPrizeShouldPay;//年终奖计税金额（未扣税）
	private String yearPrizeTax;//年终奖税额计算
	private String month;

	/**
	 * Stores the period as passed, including null or empty strings; all pay fields remain null
	 * until their setters run.
	 */
	public Salary(String year, String month) {
		this.year = year;
		this.month = month;
	}
	
	/**
	 * Each getter returns its field unchanged, so an unset field comes back as null rather than
	 * "0".
	 */
	public String getAbilityAdd() {
		return abilityAdd;
	}
	public String getAcctno() {
		return acctno;
	}
	public String getActivityMoney() {
		return activityMoney;
	}
	public String getAddItemsFir() {
		return addItemsFir;
	}
	public String getAddItemsSen() {
		return addItemsSen;
	}
	public String getAddItemsThr() {
		return addItemsThr;
	}
	public String getAreaAllowance() {
		return areaAllowance;
	}
	public String getBank() {
		return bank;
	}
	public String getBaseSal() {
		return baseSal;
	}
	public String getBonus1() {
		return bonus1;
	}
	public String getBouns2() {
		return bouns2;
	}
	public String getBusinessAll() {
		return businessAll;
	}
	public String getCountDay() {
		return countDay;
	}
	public String getDormtoryPay() {
		return dormtoryPay;
	}
	public String getEmpNam() {
		return empNam;
	}
	public String getEmpNo() {
		return empNo;
	}
	public String getExamPostAll() {
		return examPostAll;
	}
	public String getFoodPay() {
		return foodPay;
	}
	public String getGoodsDeduct() {
		return goodsDeduct;
	}
	public String getHighTemperatureAll() {
		return highTemperatureAll;
	}
	public String getHousingFund() {
		return housingFund;
	}
	public String getInstructorHourPay() {
		return instructorHourPay;
	}
	public String getLateworkDeduct() {
		return lateworkDeduct;
	}
	public String getLateworkMin() {
		return lateworkMin;
	}
	public String getLavDay() {
		return lavDay;
	}
	public String getLavDeduct() {
		return lavDeduct;
	}
	public String getLifeAssistant() {
		return lifeAssistant;
	}
	public String getLotteryPrize() {
		return lotteryPrize;
	}
	public String getMedicalCliam() {
		return medicalCliam;
	}
	public String getMedicalDay() {
		return medicalDay;
	}
	public String getMedicalDeduct() {
		return medicalDeduct;
	}
	public String getMedicalIns() {
		return medicalIns;
	}
	public String getMedicalInsurance() {
		return medicalInsurance;
	}
	/**
	 * Returns the constructor's month unless setMonth has since replaced it.
	 */
	public String getMonth() {
		return month;
	}
	public String getOtherReduceItems() {
		return otherReduceItems;
	}
	public String getOtherReduceItems2() {
		return otherReduceItems2;
	}
	public String getOvertimeFir() {
		return overtimeFir;
	}
	public String getOvertimePayFir() {
		return overtimePayFir;
	}
	public String getOvertimePaySen() {
		return overtimePaySen;
	}
	public String getOvertimePayThr() {
		return overtimePayThr;
	}
	public String getOvertimeSen() {
		return overtimeSen;
	}
	public String getOvertimeThr() {
		return overtimeThr;
	}
	public String getPafAcct() {
		return pafAcct;
	}
	public String getPensionIns() {
		return pensionIns;
	}
	public String getRealPaySalary() {
		return realPaySalary;
	}
	public String getRetiredtAcct() {
		return retiredtAcct;
	}
	/**
	 * Returns a Long object, so a caller that unboxes it to long before setSalaryInfoId has run
	 * gets a NullPointerException.
	 */
	public Long getSalaryInfoId() {
		return salaryInfoId;
	}
	public String getScottare() {
		return scottare;
	}
	public String getSeriousIllIns() {
		return seriousIllIns;
	}
	public String getShouldPaySalay() {
		return shouldPaySalay;
	}
	public String getSickLavDay() {
		return sickLavDay;
	}
	public String getSickLavDeduct() {
		return sickLavDeduct;
	}
	/**
	 * Returns the stored Date object itself, so a caller that mutates it also changes this
	 * record's signature date.
	 */
	public Date getSignDate() {
		return signDate;
	}
	public String getSignPicturePath() {
		return signPicturePath;
	}
	public String getSignState() {
		return signState;
	}
	public String getSignStatus() {
		return signStatus;
	}
	public String getSkillsAll() {
		return skillsAll;
	}
	public String getSocialSecurityDeduct() {
		return socialSecurityDeduct;
	}
	public String getSpecialPostAll() {
		return specialPostAll;
	}
	public String getSupperAssistant() {
		return supperAssistant;
	}
	public String getSwingCardExceptCount() {
		return swingCardExceptCount;
	}
	public String getSwingCardExceptDeduct() {
		return swingCardExceptDeduct;
	}
	public String getUnemployedIns() {
		return unemployedIns;
	}
	public String getUnworkDay() {
		return unworkDay;
	}
	public String getUnworkDeduct() {
		return unworkDeduct;
	}
	public String getYear() {
		return year;
	}
	
	public String getYearPrizeAddItems() {
		return yearPrizeAddItems;
	}

	public String getYearPrizeRealPay() {
		return yearPrizeRealPay;
	}

	public String getYearPrizeReduceItems() {
		return yearPrizeReduceItems;
	}

	public String getYearPrizeShouldPay() {
		return yearPrizeShouldPay;
	}

	public String getYearPrizeTax() {
		return yearPrizeTax;
	}

	/**
	 * Setters do no validation: null, empty or non-numeric text is stored as is and overwrites any
	 * earlier value.
	 */
	public void setAbilityAdd(String abilityAdd) {
		this.abilityAdd = abilityAdd;
	}
	
	public void setAcctno(String acctno) {
		this.acctno = acctno;
	}
	
	public void setActivityMoney(String activityMoney) {
		this.activityMoney = activityMoney;
	}
	
	public void setAddItemsFir(String addItemsFir) {
		this.addItemsFir = addItemsFir;
	}
	
	public void setAddItemsSen(String addItemsSen) {
		this.addItemsSen = addItemsSen;
	}
	
	public void setAddItemsThr(String addItemsThr) {
		this.addItemsThr = addItemsThr;
	}

	public void setAreaAllowance(String areaAllowance) {
		this.areaAllowance = areaAllowance;
	}
	
	public void setBank(String bank) {
		this.bank = bank;
	}
	
	public void setBaseSal(String baseSal) {
		this.baseSal = baseSal;
	}
	
	public void setBonus1(String bonus1) {
		this.bonus1 = bonus1;
	}
	
	public void setBouns2(String bouns2) {
		this.bouns2 = bouns2;
	}
	
	public void setBusinessAll(String businessAll) {
		this.businessAll = businessAll;
	}

	public void setCountDay(String countDay) {
		this.countDay = countDay;
	}

	public void setDormtoryPay(String dormtoryPay) {
		this.dormtoryPay = dormtoryPay;
	}

	public void setEmpNam(String empNam) {
		this.empNam = empNam;
	}

	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}
	
	public void setExamPostAll(String examPostAll) {
		this.examPostAll = examPostAll;
	}

	public void setFoodPay(String foodPay) {
		this.foodPay = foodPay;
	}
	
	public void setGoodsDeduct(String goodsDeduct) {
		this.goodsDeduct = goodsDeduct;
	}
	
	public void setHighTemperatureAll(String highTemperatureAll) {
		this.highTemperatureAll = highTemperatureAll;
	}

	// the value is ignored; housingFund is never set
	public void setHousingFund(String housingFund) {
	}
	
	public void setInstructorHourPay(String instructorHourPay) {
		this.instructorHourPay = instructorHourPay;
	}
	
	public void setLateworkDeduct(String lateworkDeduct) {
		this.lateworkDeduct = lateworkDeduct;
	}

	public void setLateworkMin(String lateworkMin) {
		this.lateworkMin = lateworkMin;
	}
	
	public void setLavDay(String lavDay) {
		this.lavDay = lavDay;
	}
	
	public void setLavDeduct(String lavDeduct) {
		this.lavDeduct = lavDeduct;
	}
	
	public void setLifeAssistant(String lifeAssistant) {
		this.lifeAssistant = lifeAssistant;
	}

	public void setLotteryPrize(String lotteryPrize) {
		this.lotteryPrize = lotteryPrize;
	}
	
	public void setMedicalCliam(String medicalCliam) {
		this.medicalCliam = medicalCliam;
	}
	
	public void setMedicalDay(String medicalDay) {
		this.medicalDay = medicalDay;
	}
	
	public void setMedicalDeduct(String medicalDeduct) {
		this.medicalDeduct = medicalDeduct;
	}
	
	public void setMedicalIns(String medicalIns) {
		this.medicalIns = medicalIns;
	}
	
	public void setMedicalInsurance(String medicalInsurance) {
		this.medicalInsurance = medicalInsurance;
	}
	
	/**
	 * Overrides the month given to the constructor; nothing keeps year and month in step.
	 */
	public void setMonth(String month) {
		this.month = month;
	}
	
	public void setOtherReduceItems(String otherReduceItems) {
		this.otherReduceItems = otherReduceItems;
	}

	public void setOtherReduceItems2(String otherReduceItems2) {
		this.otherReduceItems2 = otherReduceItems2;
	}

	public void setOvertimeFir(String overtimeFir) {
		this.overtimeFir = overtimeFir;
	}

	public void setOvertimePayFir(String overtimePayFir) {
		this.overtimePayFir = overtimePayFir;
	}

	public void setOvertimePaySen(String overtimePaySen) {
		this.overtimePaySen = overtimePaySen;
	}
	
	public void setOvertimePayThr(String overtimePayThr) {
		this.overtimePayThr = overtimePayThr;
	}
	
	public void setOvertimeSen(String overtimeSen) {
		this.overtimeSen = overtimeSen;
	}
	
	public void setOvertimeThr(String overtimeThr) {
		this.overtimeThr = overtimeThr;
	}
	
	public void setPafAcct(String pafAcct) {
		this.pafAcct = pafAcct;
	}
	
	public void setPensionIns(String pensionIns) {
		this.pensionIns = pensionIns;
	}

	public void setRealPaySalary(String realPaySalary) {
		this.realPaySalary = realPaySalary;
	}
	
	public void setRetiredtAcct(String retiredtAcct) {
		this.retiredtAcct = retiredtAcct;
	}
	
	public void setSalaryInfoId(Long salaryInfoId) {
		this.salaryInfoId = salaryInfoId;
	}
	
	public void setScottare(String scottare) {
		this.scottare = scottare;
	}
	
	public void setSeriousIllIns(String seriousIllIns) {
		this.seriousIllIns = seriousIllIns;
	}
	
	public void setShouldPaySalay(String shouldPaySalay) {
		this.shouldPaySalay = shouldPaySalay;
	}
	
	public void setSickLavDay(String sickLavDay) {
		this.sickLavDay = sickLavDay;
	}
	
	public void setSickLavDeduct(String sickLavDeduct) {
		this.sickLavDeduct = sickLavDeduct;
	}

	/**
	 * Stores the caller's Date reference, so later changes to that object show through
	 * getSignDate.
	 */
	public void setSignDate(Date signDate) {
		this.signDate = signDate;
	}

	public void setSignPicturePath(String signPicturePath) {
		this.signPicturePath = signPicturePath;
	}

	public void setSignState(String signState) {
		this.signState = signState;
	}

	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}
	
	public void setSkillsAll(String skillsAll) {
		this.skillsAll = skillsAll;
	}
	
	public void setSocialSecurityDeduct(String socialSecurityDeduct) {
		this.socialSecurityDeduct = socialSecurityDeduct;
	}
	
	public void setSpecialPostAll(String specialPostAll) {
		this.specialPostAll = specialPostAll;
	}

	public void setSupperAssistant(String supperAssistant) {
		this.supperAssistant = supperAssistant;
	}

	public void setSwingCardExceptCount(String swingCardExceptCount) {
		this.swingCardExceptCount = swingCardExceptCount;
	}
	
	public void setSwingCardExceptDeduct(String swingCardExceptDeduct) {
		this.swingCardExceptDeduct = swingCardExceptDeduct;
	}

	public void setUnemployedIns(String unemployedIns) {
		this.unemployedIns = unemployedIns;
	}
	
	public void setUnworkDay(String unworkDay) {
		this.unworkDay = unworkDay;
	}
	
	public void setUnworkDeduct(String unworkDeduct) {
		this.unworkDeduct = unworkDeduct;
	}

	/**
	 * Replaces the constructor's year with no check, for example "19" as readily as a four-digit
	 * year.
	 */
	public void setYear(String year) {
		this.year = year;
	}
	
	public void setYearPrizeAddItems(String yearPrizeAddItems) {
		this.yearPrizeAddItems = yearPrizeAddItems;
	}

	public void setYearPrizeRealPay(String yearPrizeRealPay) {
		this.yearPrizeRealPay = yearPrizeRealPay;
	}

	public void setYearPrizeReduceItems(String yearPrizeReduceItems) {
		this.yearPrizeReduceItems = yearPrizeReduceItems;
	}

	public void setYearPrizeShouldPay(String yearPrizeShouldPay) {
		this.yearPrizeShouldPay = yearPrizeShouldPay;
	}
	
	public void setYearPrizeTax(String yearPrizeTax) {
		this.yearPrizeTax = yearPrizeTax;
	}
}
