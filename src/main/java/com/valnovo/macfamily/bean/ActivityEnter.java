/*
 * Holds one activity entry: the entry and activity ids, an employee number and a list of
 * ActivityEntReq records. Equality is inherited from Object, so two instances with the same ids
 * are still unequal, and list lookups or removals match only the same object.
 */
package com.valnovo.macfamily.bean;

import java.util.List;

public class ActivityEnter{
	
	private List<ActivityEntReq> activityEntReqList; //Set and Get activityEntReqList
    private Long  activityEnterId;           //Set and Get activityEnterId
    private Long  activityInfoId;            //活动信息Id Set and Get activityInfoId
    private String  empNo;
	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}
	public List<ActivityEntReq> getActivityEntReqList() {
		return activityEntReqList;
	}
	public Long getActivityEnterId() {
		return activityEnterId;
	}
	public Long getActivityInfoId() {
		return activityInfoId;
	}
	public String getEmpNo() {
		return empNo;
	}
	public void setActivityEntReqList(List<ActivityEntReq> activityEntReqList) {
		this.activityEntReqList = activityEntReqList;
	}
	public void setActivityEnterId(Long activityEnterId) {
		this.activityEnterId = activityEnterId;
	}
	public void setActivityInfoId(Long activityInfoId) {
		this.activityInfoId = activityInfoId;
	}
	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}
   


	
}
