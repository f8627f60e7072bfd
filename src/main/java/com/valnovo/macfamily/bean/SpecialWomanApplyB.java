/*
 * Carries one application line as mutable fields, and equalsBean decides whether another line
 * matches it on a chosen subset of those fields. It declares all ten fields of SpecialWomanApplyH,
 * including specialWomanApplyHId, alongside per-person location, contact, work and childbirth
 * details. The match result is the String "true" or "false", not a boolean, so callers compare
 * text. Only area, loft, floor, birthTimes, childCount, isDangerousPost, pregnancyDate and
 * childBirthday take part; every other field is ignored, including ids, index and isCheck.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class SpecialWomanApplyB extends BaseProperties {
    private String affixGroupNo;

    private Date applyDate;

    private String applyDeptNo;

    private String applyEmpName;

    private String applyEmpNo;
    
    private String workid;
    
    private String empName;

    private String empNo;

    private String rejectReason;

    private String specialWomanFormNo;

    private Date validDate;

    private Long specialWomanApplyHId;

    private String applyType;
    
    private String specialWomanApplyStatus;
    
    /**
     * Starts at -1 rather than 0, so an instance whose index was never set reads -1, distinct from
     * position 0.
     */
    private int index = -1;
    
    /**
     * Primitive boolean, so it defaults to false. Its accessors isCheck and setCheck are the
     * bean-style names for a boolean property called check.
     */
    private boolean isCheck;
    
    private String areaNo;
    
    private String loftNo;
    
    private String floorNo;
    
    private String mobilePhone;
    
    private String weChatNo;

    private String workClassNo;
    
    private String workPosition;
    
    private String workProperty;
    
    private String isDangerousPost;
    
    /**
     * Held as text, and equalsBean compares it with String.equals, so "2" and "02" do not match.
     */
    private String birthTimes;
    
    /**
     * Boxed Long, so it can be null, and equalsBean skips it when this side is null. Unboxing a
     * null value into a long would throw NullPointerException.
     */
    private Long childCount;
    
    private String isLateChildbirth;
    
    private String isBirthControl;
    
    private Date pregnancyDate;
    
    private Date expectedDateOfChildbirth;
    
    private Date childBirthday;
    
    private Date lastBreastfeedingDate;
    
    private String remark;
    
    /**
     * Held beside specialWomanApplyHId. equalsBean compares neither id, so two lines with
     * different ids can still report "true".
     */
    private Long specialWomanApplyBId;

    /**
     * Takes Object, so any type may be passed. A null argument or another type yields "false",
     * because instanceof is false for null. This is a separate method from equals, so it has no
     * effect on hash-based collections.
     */
    public String equalsBean(Object specialWomanApplyB) {
    		if (!(specialWomanApplyB instanceof SpecialWomanApplyB)) {
    			return "false";
    		}

    		// Starts at "true", and each failed check only overwrites it with "false". All checks
    		// therefore run even after a mismatch, and no later check can turn the result back to
    		// "true".
    		String result = "true";
    		SpecialWomanApplyB specialWomanApplyBVal = (SpecialWomanApplyB) specialWomanApplyB;
    		// Area, loft and floor are skipped when either side is the empty string. If our value
    		// is null, it matches only a null value on the other side.
    		if(!"".equals(this.areaNo) && !"".equals(specialWomanApplyBVal.areaNo)) {
    			if(this.areaNo == null ? specialWomanApplyBVal.areaNo != null : !this.areaNo.equals(specialWomanApplyBVal.areaNo)) {
    				result = "false";
    			}
    		}
    		if(!"".equals(this.loftNo) && !"".equals(specialWomanApplyBVal.loftNo)) {
    			if(this.loftNo == null ? specialWomanApplyBVal.loftNo != null : !this.loftNo.equals(specialWomanApplyBVal.loftNo)) {
    				result = "false";
    			}
    		}
    		if(!"".equals(this.floorNo) && !"".equals(specialWomanApplyBVal.floorNo)) {
    			if(this.floorNo == null ? specialWomanApplyBVal.floorNo != null : !this.floorNo.equals(specialWomanApplyBVal.floorNo)) {
    				result = "false";
    			}
    		}
    		// From here a field is checked only when this side is non-null; then the other side
    		// must hold an equal value, and null there counts as a mismatch. Example: this
    		// birthTimes "2" and the other null gives "2".equals(null), which is false, so the
    		// result becomes "false". With the sides reversed, the check is skipped.
    		if(this.birthTimes != null) {
    			if(!this.birthTimes.equals(specialWomanApplyBVal.birthTimes)) {
    				result = "false";
    			}
    		}
    		if(this.childCount != null) {
    			if(!this.childCount.equals(specialWomanApplyBVal.childCount)) {
    				result = "false";
    			}
    		}
    		// Unlike the checks around it, this field is skipped when either side is null, so only
    		// two set values that differ cause a mismatch.
    		if(this.isDangerousPost != null && specialWomanApplyBVal.isDangerousPost != null) {
    			if(!this.isDangerousPost.equals(specialWomanApplyBVal.isDangerousPost)) {
    				result = "false";
    			}
    		}
    		// Date.equals compares the exact millisecond instant, so two dates on the same day but
    		// with different times do not match.
    		if(this.pregnancyDate != null) {
    			if(!this.pregnancyDate.equals(specialWomanApplyBVal.pregnancyDate)) {
    				result = "false";
    			}
    		}
    		if(this.childBirthday != null) {
    			if(!this.childBirthday.equals(specialWomanApplyBVal.childBirthday)) {
    				result = "false";
    			}
    		}
    		
    		return result;
    	}
    
    public String getAffixGroupNo() {
        return affixGroupNo;
    }

    public Date getApplyDate() {
        return applyDate;
    }

    public String getApplyDeptNo() {
        return applyDeptNo;
    }

    public String getApplyEmpName() {
        return applyEmpName;
    }

    public String getApplyEmpNo() {
        return applyEmpNo;
    }

    public String getApplyType() {
        return applyType;
    }

    public String getEmpName() {
        return empName;
    }

    public String getEmpNo() {
        return empNo;
    }

    public int getIndex() {
        return index;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public Long getSpecialWomanApplyHId() {
        return specialWomanApplyHId;
    }

    public String getSpecialWomanApplyStatus() {
        return specialWomanApplyStatus;
    }

    public String getSpecialWomanFormNo() {
        return specialWomanFormNo;
    }

    public Date getValidDate() {
        return validDate;
    }

    public String getWorkid() {
        return workid;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setAffixGroupNo(String affixGroupNo) {
        this.affixGroupNo = affixGroupNo;
    }

    public void setApplyDate(Date applyDate) {
        this.applyDate = applyDate;
    }

    public void setApplyDeptNo(String applyDeptNo) {
        this.applyDeptNo = applyDeptNo;
    }

    public void setApplyEmpName(String applyEmpName) {
        this.applyEmpName = applyEmpName;
    }

    public void setApplyEmpNo(String applyEmpNo) {
        this.applyEmpNo = applyEmpNo;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setSpecialWomanApplyHId(Long specialWomanApplyHId) {
        this.specialWomanApplyHId = specialWomanApplyHId;
    }

    public void setSpecialWomanApplyStatus(String specialWomanApplyStatus) {
        this.specialWomanApplyStatus = specialWomanApplyStatus;
    }

    public void setSpecialWomanFormNo(String specialWomanFormNo) {
        this.specialWomanFormNo = specialWomanFormNo;
    }

    public void setValidDate(Date validDate) {
        this.validDate = validDate;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

	public String getAreaNo() {
		return areaNo;
	}

	public void setAreaNo(String areaNo) {
		this.areaNo = areaNo;
	}

	public String getLoftNo() {
		return loftNo;
	}

	public void setLoftNo(String loftNo) {
		this.loftNo = loftNo;
	}

	public String getFloorNo() {
		return floorNo;
	}

	public void setFloorNo(String floorNo) {
		this.floorNo = floorNo;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getWeChatNo() {
		return weChatNo;
	}

	public void setWeChatNo(String weChatNo) {
		this.weChatNo = weChatNo;
	}

	public String getWorkClassNo() {
		return workClassNo;
	}

	public void setWorkClassNo(String workClassNo) {
		this.workClassNo = workClassNo;
	}

	public String getWorkPosition() {
		return workPosition;
	}

	public void setWorkPosition(String workPosition) {
		this.workPosition = workPosition;
	}

	public String getWorkProperty() {
		return workProperty;
	}

	public void setWorkProperty(String workProperty) {
		this.workProperty = workProperty;
	}

	public String getIsDangerousPost() {
		return isDangerousPost;
	}

	public void setIsDangerousPost(String isDangerousPost) {
		this.isDangerousPost = isDangerousPost;
	}

	public String getBirthTimes() {
		return birthTimes;
	}

	public void setBirthTimes(String birthTimes) {
		this.birthTimes = birthTimes;
	}

	public Long getChildCount() {
		return childCount;
	}

	public void setChildCount(Long childCount) {
		this.childCount = childCount;
	}

	public String getIsLateChildbirth() {
		return isLateChildbirth;
	}

	public void setIsLateChildbirth(String isLateChildbirth) {
		this.isLateChildbirth = isLateChildbirth;
	}

	public String getIsBirthControl() {
		return isBirthControl;
	}

	public void setIsBirthControl(String isBirthControl) {
		this.isBirthControl = isBirthControl;
	}

	public Date getPregnancyDate() {
		return pregnancyDate;
	}

	public void setPregnancyDate(Date pregnancyDate) {
		this.pregnancyDate = pregnancyDate;
	}

	public Date getExpectedDateOfChildbirth() {
		return expectedDateOfChildbirth;
	}

	public void setExpectedDateOfChildbirth(Date expectedDateOfChildbirth) {
		this.expectedDateOfChildbirth = expectedDateOfChildbirth;
	}

	public Date getChildBirthday() {
		return childBirthday;
	}

	public void setChildBirthday(Date childBirthday) {
		this.childBirthday = childBirthday;
	}

	public Date getLastBreastfeedingDate() {
		return lastBreastfeedingDate;
	}

	public void setLastBreastfeedingDate(Date lastBreastfeedingDate) {
		this.lastBreastfeedingDate = lastBreastfeedingDate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Long getSpecialWomanApplyBId() {
		return specialWomanApplyBId;
	}

	public void setSpecialWomanApplyBId(Long specialWomanApplyBId) {
		this.specialWomanApplyBId = specialWomanApplyBId;
	}

}
