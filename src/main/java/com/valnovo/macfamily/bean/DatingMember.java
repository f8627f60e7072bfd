/*
 * Holds one member's dating profile as a mutable JavaBean extending BaseProperties: private
 * fields, each with a plain getter and setter, and no logic, validation or defaults. Every field,
 * boxed numbers included, stays null until its setter runs. Several attributes come as a raw value
 * beside a ...Name and sometimes a ...Str field. Nothing in the class keeps those fields
 * consistent, so whoever fills one must fill the others. Range bounds and associated objects are
 * stored as given, and a getter returns the same reference its setter received.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;
import java.util.List;

public class DatingMember extends BaseProperties{
	/**
	 * Boxed, so it is null until setDatingMemberId runs. Compare ids with equals rather than ==,
	 * because Long values outside the small cached range are distinct objects.
	 */
	private Long datingMemberId;
	/** 会员等级*/
	private Integer memberLvl;
	/**
	 * 工号*
	 */
	private String empNo;
	private String empName;
	private String intresting;//兴趣爱好
	/**
	 * isMarried is a String while maritalStatus is an Integer code; the two are separate fields
	 * and setting one never touches the other.
	 */
	private String isMarried;
	/**
	 * Date is mutable and the getter returns this same instance, so changing the returned object
	 * changes this member's birth date.
	 */
	private Date datBir;
	private String sex;
	/**
	 * No set of allowed status values is enforced here; any string, or null, is stored as given.
	 */
	private String status;
	private String oneselfInfo;
	/**
	 * A String flag rather than a Boolean; the values it takes are decided by the code that sets
	 * it.
	 */
	private String isPersonalPublic;
	private String mobilePhone;
	private String weChatNo;
	private String qqNo;
	private String loveDeclaration;
	private String partnerRequirment;
	/**
	 * bloodType and bloodTypeName are independent fields; updating the raw value leaves the name
	 * as it was until its own setter runs.
	 */
	private String bloodType;
	private String bloodTypeName;
	/**
	 * maritalStatus is an Integer, while maritalStatusName and maritalStatusStr are separate
	 * strings filled by their own setters, so changing the number updates neither text field.
	 */
	private Integer maritalStatus;
	private String maritalStatusName;
	private String maritalStatusStr;
	private String originProvince;
	private String originCity;
	private String homeProvince;
	private String homeCity;
	private String idCardAddress;
	private String orgnizeName;
	/**
	 * constellation, degress and incomeRange each pair with a ...Name field that is kept in step
	 * only by whoever calls both setters.
	 */
	private String constellation;
	private String constellationName;
	private String degress;
	private String degressName;
	private String incomeRange;
	private String incomeRangeName;
	/**
	 * Like maritalStatus: an Integer with separate ...Name and ...Str strings. The same pattern
	 * repeats for carInfo and childInfo.
	 */
	private Integer houseInfo;
	private String houseInfoName;
	private String houseInfoStr;
	private Integer carInfo;
	private String carInfoName;
	private String carInfoStr;
	/**
	 * minHeight and maxHeight are stored independently with no check that the minimum is at most
	 * the maximum; null means the bound was never set.
	 */
	private Float  minHeight;
	private Float  maxHeight;
	/**
	 * Degree and income bounds are Strings, so any ordering between min and max is decided by the
	 * code that reads them, not here.
	 */
	private String minDegress;
	private String maxDegress;
	private String minIncomeRange;
	private String maxIncomeRange;
	private Integer childInfo;
	private String childInfoName;
	private String childInfoStr;
	/**
	 * Boxed Float, so unboxing an unset height into a float throws NullPointerException.
	 */
	private Float  height;
	/**
	 * maxAge is declared before minAge; both are nullable Integers with no ordering check between
	 * them.
	 */
	private Integer  maxAge;
	private Integer  minAge;
	private String imgGroupNo;
	/**
	 * Mutable Date returned by reference from getLastMatchDate, like datBir.
	 */
	private Date lastMatchDate;
	private String matchState;
	/**
	 * No range is enforced on completeRate; any Float, or null, is kept.
	 */
	private Float completeRate;
	private String userImgPath;
	private String isLike;//是否点赞
	private String isLikeMe;//是否喜欢
	/**
	 * Boxed, so code that does arithmetic on getLikeNum() must handle null before unboxing.
	 */
	private Integer likeNum;//点赞个数
	
	/**
	 * Associated objects are held by reference; a change made through the returned object is seen
	 * by every holder of this member.
	 */
	private DatingAuthority datAuthority;
	/**
	 * datFollower and datMyFollower share a type but are set by separate setters and never linked
	 * by this class.
	 */
	private DatingFollower datFollower;
	private DatingFollower datMyFollower;
	/**
	 * No default list is created, so getImgList returns null until setImgList runs, and otherwise
	 * returns the caller's list itself.
	 */
	private List<ImgInfo> imgList;
	private List<DatingMateReq> datingMateReqList;
	/**
	 * coverImgInfo is stored apart from imgList; nothing checks that the cover image appears in
	 * the list.
	 */
	private ImgInfo coverImgInfo;
	/**
	 * Getters from here on return each field exactly as stored, with no lazy creation, conversion
	 * or copying.
	 */
	public String getBloodType() {
		return bloodType;
	}
	public String getBloodTypeName() {
		return bloodTypeName;
	}
	public Integer getCarInfo() {
		return carInfo;
	}
	public String getCarInfoName() {
		return carInfoName;
	}
	public String getCarInfoStr() {
		return carInfoStr;
	}
	public Integer getChildInfo() {
		return childInfo;
	}
	public String getChildInfoName() {
		return childInfoName;
	}
	public String getChildInfoStr() {
		return childInfoStr;
	}
	public Float getCompleteRate() {
		return completeRate;
	}
	public String getConstellation() {
		return constellation;
	}
	public String getConstellationName() {
		return constellationName;
	}
	public ImgInfo getCoverImgInfo() {
		return coverImgInfo;
	}
	public DatingAuthority getDatAuthority() {
		return datAuthority;
	}
	public Date getDatBir() {
		return datBir;
	}
	public DatingFollower getDatFollower() {
		return datFollower;
	}
	public DatingFollower getDatMyFollower() {
		return datMyFollower;
	}
	/**
	 * Returns null if the list was never set; callers iterating it must check first.
	 */
	public List<DatingMateReq> getDatingMateReqList() {
		return datingMateReqList;
	}
	public Long getDatingMemberId() {
		return datingMemberId;
	}
	public String getDegress() {
		return degress;
	}
	public String getDegressName() {
		return degressName;
	}
	public String getEmpName() {
		return empName;
	}
	public String getEmpNo() {
		return empNo;
	}
	public Float getHeight() {
		return height;
	}
	public String getHomeCity() {
		return homeCity;
	}
	public String getHomeProvince() {
		return homeProvince;
	}
	public Integer getHouseInfo() {
		return houseInfo;
	}
	public String getHouseInfoName() {
		return houseInfoName;
	}
	public String getHouseInfoStr() {
		return houseInfoStr;
	}
	public String getIdCardAddress() {
		return idCardAddress;
	}
	public String getImgGroupNo() {
		return imgGroupNo;
	}
	public List<ImgInfo> getImgList() {
		return imgList;
	}
	public String getIncomeRange() {
		return incomeRange;
	}
	public String getIncomeRangeName() {
		return incomeRangeName;
	}
	public String getIntresting() {
		return intresting;
	}
	public String getIsLike() {
		return isLike;
	}
	public String getIsLikeMe() {
		return isLikeMe;
	}
	public String getIsMarried() {
		return isMarried;
	}
	public String getIsPersonalPublic() {
		return isPersonalPublic;
	}
	public Date getLastMatchDate() {
		return lastMatchDate;
	}
	public Integer getLikeNum() {
		return likeNum;
	}
	public String getLoveDeclaration() {
		return loveDeclaration;
	}
	public Integer getMaritalStatus() {
		return maritalStatus;
	}
	public String getMaritalStatusName() {
		return maritalStatusName;
	}
	public String getMaritalStatusStr() {
		return maritalStatusStr;
	}
	public String getMatchState() {
		return matchState;
	}
	public Integer getMaxAge() {
		return maxAge;
	}
	public String getMaxDegress() {
		return maxDegress;
	}
	public Float getMaxHeight() {
		return maxHeight;
	}
	public String getMaxIncomeRange() {
		return maxIncomeRange;
	}
	public Integer getMemberLvl() {
		return memberLvl;
	}
	public Integer getMinAge() {
		return minAge;
	}
	public String getMinDegress() {
		return minDegress;
	}
	public Float getMinHeight() {
		return minHeight;
	}
	public String getMinIncomeRange() {
		return minIncomeRange;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public String getOneselfInfo() {
		return oneselfInfo;
	}
	public String getOrgnizeName() {
		return orgnizeName;
	}
	public String getOriginCity() {
		return originCity;
	}
	public String getOriginProvince() {
		return originProvince;
	}
	public String getPartnerRequirment() {
		return partnerRequirment;
	}
	public String getQqNo() {
		return qqNo;
	}
	public String getSex() {
		return sex;
	}
	public String getStatus() {
		return status;
	}
	public String getUserImgPath() {
		return userImgPath;
	}
	public String getWeChatNo() {
		return weChatNo;
	}
	/**
	 * Setters from here on assign the argument directly, with no null check, trimming or range
	 * check.
	 */
	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}
	public void setBloodTypeName(String bloodTypeName) {
		this.bloodTypeName = bloodTypeName;
	}
	public void setCarInfo(Integer carInfo) {
		this.carInfo = carInfo;
	}
	public void setCarInfoName(String carInfoName) {
		this.carInfoName = carInfoName;
	}
	public void setCarInfoStr(String carInfoStr) {
		this.carInfoStr = carInfoStr;
	}
	public void setChildInfo(Integer childInfo) {
		this.childInfo = childInfo;
	}
	public void setChildInfoName(String childInfoName) {
		this.childInfoName = childInfoName;
	}
	public void setChildInfoStr(String childInfoStr) {
		this.childInfoStr = childInfoStr;
	}
	public void setCompleteRate(Float completeRate) {
		this.completeRate = completeRate;
	}
	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}
	public void setConstellationName(String constellationName) {
		this.constellationName = constellationName;
	}
	public void setCoverImgInfo(ImgInfo coverImgInfo) {
		this.coverImgInfo = coverImgInfo;
	}
	public void setDatAuthority(DatingAuthority datAuthority) {
		this.datAuthority = datAuthority;
	}
	/**
	 * Stores the caller's Date instance, so later changes the caller makes to it show up in this
	 * member.
	 */
	public void setDatBir(Date datBir) {
		this.datBir = datBir;
	}
	public void setDatFollower(DatingFollower datFollower) {
		this.datFollower = datFollower;
	}
	public void setDatMyFollower(DatingFollower datMyFollower) {
		this.datMyFollower = datMyFollower;
	}
	/**
	 * Keeps the caller's list reference; items the caller adds or removes afterwards are visible
	 * through the getter.
	 */
	public void setDatingMateReqList(List<DatingMateReq> datingMateReqList) {
		this.datingMateReqList = datingMateReqList;
	}
	public void setDatingMemberId(Long datingMemberId) {
		this.datingMemberId = datingMemberId;
	}
	public void setDegress(String degress) {
		this.degress = degress;
	}
	public void setDegressName(String degressName) {
		this.degressName = degressName;
	}
	public void setEmpName(String empName) {
		this.empName = empName;
	}
	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}
	public void setHeight(Float height) {
		this.height = height;
	}
	public void setHomeCity(String homeCity) {
		this.homeCity = homeCity;
	}
	public void setHomeProvince(String homeProvince) {
		this.homeProvince = homeProvince;
	}
	public void setHouseInfo(Integer houseInfo) {
		this.houseInfo = houseInfo;
	}
	public void setHouseInfoName(String houseInfoName) {
		this.houseInfoName = houseInfoName;
	}
	public void setHouseInfoStr(String houseInfoStr) {
		this.houseInfoStr = houseInfoStr;
	}
	public void setIdCardAddress(String idCardAddress) {
		this.idCardAddress = idCardAddress;
	}
	public void setImgGroupNo(String imgGroupNo) {
		this.imgGroupNo = imgGroupNo;
	}
	/**
	 * Like setDatingMateReqList, the list is shared with the caller rather than copied.
	 */
	public void setImgList(List<ImgInfo> imgList) {
		this.imgList = imgList;
	}
	public void setIncomeRange(String incomeRange) {
		this.incomeRange = incomeRange;
	}
	public void setIncomeRangeName(String incomeRangeName) {
		this.incomeRangeName = incomeRangeName;
	}
	public void setIntresting(String intresting) {
		this.intresting = intresting;
	}
	public void setIsLike(String isLike) {
		this.isLike = isLike;
	}
	public void setIsLikeMe(String isLikeMe) {
		this.isLikeMe = isLikeMe;
	}
	public void setIsMarried(String isMarried) {
		this.isMarried = isMarried;
	}
	public void setIsPersonalPublic(String isPersonalPublic) {
		this.isPersonalPublic = isPersonalPublic;
	}
	public void setLastMatchDate(Date lastMatchDate) {
		this.lastMatchDate = lastMatchDate;
	}
	public void setLikeNum(Integer likeNum) {
		this.likeNum = likeNum;
	}
	public void setLoveDeclaration(String loveDeclaration) {
		this.loveDeclaration = loveDeclaration;
	}
	public void setMaritalStatus(Integer maritalStatus) {
		this.maritalStatus = maritalStatus;
	}
	public void setMaritalStatusName(String maritalStatusName) {
		this.maritalStatusName = maritalStatusName;
	}
	public void setMaritalStatusStr(String maritalStatusStr) {
		this.maritalStatusStr = maritalStatusStr;
	}
	public void setMatchState(String matchState) {
		this.matchState = matchState;
	}
	public void setMaxAge(Integer maxAge) {
		this.maxAge = maxAge;
	}
	public void setMaxDegress(String maxDegress) {
		this.maxDegress = maxDegress;
	}
	public void setMaxHeight(Float maxHeight) {
		this.maxHeight = maxHeight;
	}
	public void setMaxIncomeRange(String maxIncomeRange) {
		this.maxIncomeRange = maxIncomeRange;
	}
	public void setMemberLvl(Integer memberLvl) {
		this.memberLvl = memberLvl;
	}
	public void setMinAge(Integer minAge) {
		this.minAge = minAge;
	}
	public void setMinDegress(String minDegress) {
		this.minDegress = minDegress;
	}
	public void setMinHeight(Float minHeight) {
		this.minHeight = minHeight;
	}
	public void setMinIncomeRange(String minIncomeRange) {
		this.minIncomeRange = minIncomeRange;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public void setOneselfInfo(String oneselfInfo) {
		this.oneselfInfo = oneselfInfo;
	}
	public void setOrgnizeName(String orgnizeName) {
		this.orgnizeName = orgnizeName;
	}
	public void setOriginCity(String originCity) {
		this.originCity = originCity;
	}
	public void setOriginProvince(String originProvince) {
		this.originProvince = originProvince;
	}
	public void setPartnerRequirment(String partnerRequirment) {
		this.partnerRequirment = partnerRequirment;
	}
	public void setQqNo(String qqNo) {
		this.qqNo = qqNo;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setUserImgPath(String userImgPath) {
		this.userImgPath = userImgPath;
	}
	public void setWeChatNo(String weChatNo) {
		this.weChatNo = weChatNo;
	}
	
}
