package com.valnovo.macfamily.bean;

/**
 * 问卷报表的Java Bean数据模型
 */
public class PaperAnsReport extends PaperBody {

	/**
	 * 问卷答案A选择数
	 */
	private Integer ansACount;

	/**
	 * 问卷答案B选择数
	 */
	private Integer ansBCount;

	/**
	 * 问卷答案C选择数
	 */
	private Integer ansCCount;

	/**
	 * 问卷答案D选择数
	 */
	private Integer ansDCount;

	/**
	 * 问卷答案E选择数
	 */
	private Integer ansECount;

	/**
	 * 问卷答案F选择数
	 */
	private Integer ansFCount;

	/**
	 * 问卷答案G选择数
	 */
	private Integer ansGCount;

	/**
	 * 问卷答案H选择数
	 */
	private Integer ansHCount;

	/**
	 * 问卷答案I选择数
	 */
	private Integer ansICount;

	/**
	 * 问卷答案J选择数
	 */
	private Integer ansJCount;

	/**
	 * 问卷答案K选择数
	 */
	private Integer ansKCount;

	/**
	 * 问卷答案L选择数
	 */
	private Integer ansLCount;

	/**
	 * 问卷答案M选择数
	 */
	private Integer ansMCount;

	/**
	 * 问卷答案N选择数
	 */
	private Integer ansNCount;

	/**
	 * 取得问卷答案A选择数
	 * 
	 * @return 问卷答案A选择数
	 */
	public Integer getAnsACount() {
		// The counts A to N match the fourteen answer slots in PaperBody, one count for each
		// letter.
		return ansACount;
	}

	/**
	 * 取得问卷答案B选择数
	 * 
	 * @return 问卷答案B选择数
	 */
	public Integer getAnsBCount() {
		// Each count is an Integer wrapper and is null until set, so an answer that was never
		// chosen may show null rather than 0.
		return ansBCount;
	}

	/**
	 * 取得问卷答案C选择数
	 * 
	 * @return 问卷答案C选择数
	 */
	public Integer getAnsCCount() {
		return ansCCount;
	}

	/**
	 * 取得问卷答案D选择数
	 * 
	 * @return 问卷答案D选择数
	 */
	public Integer getAnsDCount() {
		return ansDCount;
	}

	/**
	 * 取得问卷答案E选择数
	 * 
	 * @return 问卷答案E选择数
	 */
	public Integer getAnsECount() {
		return ansECount;
	}

	/**
	 * 取得问卷答案F选择数
	 * 
	 * @return 问卷答案F选择数
	 */
	public Integer getAnsFCount() {
		return ansFCount;
	}

	/**
	 * 取得问卷答案G选择数
	 * 
	 * @return 问卷答案G选择数
	 */
	public Integer getAnsGCount() {
		return ansGCount;
	}

	/**
	 * 取得问卷答案H选择数
	 * 
	 * @return 问卷答案H选择数
	 */
	public Integer getAnsHCount() {
		return ansHCount;
	}

	/**
	 * 取得问卷答案I选择数
	 * 
	 * @return 问卷答案I选择数
	 */
	public Integer getAnsICount() {
		return ansICount;
	}

	/**
	 * 取得问卷答案J选择数
	 * 
	 * @return 问卷答案J选择数
	 */
	public Integer getAnsJCount() {
		return ansJCount;
	}

	/**
	 * 取得问卷答案K选择数
	 * 
	 * @return 问卷答案K选择数
	 */
	public Integer getAnsKCount() {
		return ansKCount;
	}

	/**
	 * 取得问卷答案L选择数
	 * 
	 * @return 问卷答案L选择数
	 */
	public Integer getAnsLCount() {
		return ansLCount;
	}

	/**
	 * 取得问卷答案M选择数
	 * 
	 * @return 问卷答案M选择数
	 */
	public Integer getAnsMCount() {
		return ansMCount;
	}

	/**
	 * 取得问卷答案N选择数
	 * 
	 * @return 问卷答案N选择数
	 */
	public Integer getAnsNCount() {
		return ansNCount;
	}

	/**
	 * 设置问卷答案A选择数
	 * 
	 * @param ansACount
	 *            - 问卷答案A选择数
	 */
	public void setAnsACount(Integer ansACount) {
		// Assigned as given; nothing checks that the value is not negative or that it stays within
		// the number of answers.
		this.ansACount = ansACount;
	}

	/**
	 * 设置问卷答案B选择数
	 * 
	 * @param ansBCount
	 *            - 问卷答案B选择数
	 */
	public void setAnsBCount(Integer ansBCount) {
		this.ansBCount = ansBCount;
	}

	/**
	 * 设置问卷答案C选择数
	 * 
	 * @param ansCCount
	 *            - 问卷答案C选择数
	 */
	public void setAnsCCount(Integer ansCCount) {
		this.ansCCount = ansCCount;
	}

	/**
	 * 设置问卷答案D选择数
	 * 
	 * @param ansDCount
	 *            - 问卷答案D选择数
	 */
	public void setAnsDCount(Integer ansDCount) {
		this.ansDCount = ansDCount;
	}

	/**
	 * 设置问卷答案E选择数
	 * 
	 * @param ansECount
	 *            - 问卷答案E选择数
	 */
	public void setAnsECount(Integer ansECount) {
		this.ansECount = ansECount;
	}

	/**
	 * 设置问卷答案F选择数
	 * 
	 * @param ansFCount
	 *            - 问卷答案F选择数
	 */
	public void setAnsFCount(Integer ansFCount) {
		this.ansFCount = ansFCount;
	}

	/**
	 * 设置问卷答案G选择数
	 * 
	 * @param ansGCount
	 *            - 问卷答案G选择数
	 */
	public void setAnsGCount(Integer ansGCount) {
		this.ansGCount = ansGCount;
	}

	/**
	 * 设置问卷答案H选择数
	 * 
	 * @param ansHCount
	 *            - 问卷答案H选择数
	 */
	public void setAnsHCount(Integer ansHCount) {
		this.ansHCount = ansHCount;
	}

	/**
	 * 设置问卷答案I选择数
	 * 
	 * @param ansICount
	 *            - 问卷答案I选择数
	 */
	public void setAnsICount(Integer ansICount) {
		this.ansICount = ansICount;
	}

	/**
	 * 设置问卷答案J选择数
	 * 
	 * @param ansJCount
	 *            - 问卷答案J选择数
	 */
	public void setAnsJCount(Integer ansJCount) {
		this.ansJCount = ansJCount;
	}

	/**
	 * 设置问卷答案K选择数
	 * 
	 * @param ansKCount
	 *            - 问卷答案K选择数
	 */
	public void setAnsKCount(Integer ansKCount) {
		this.ansKCount = ansKCount;
	}

	/**
	 * 设置问卷答案L选择数
	 * 
	 * @param ansLCount
	 *            - 问卷答案L选择数
	 */
	public void setAnsLCount(Integer ansLCount) {
		this.ansLCount = ansLCount;
	}

	/**
	 * 设置问卷答案M选择数
	 * 
	 * @param ansMCount
	 *            - 问卷答案M选择数
	 */
	public void setAnsMCount(Integer ansMCount) {
		this.ansMCount = ansMCount;
	}

	/**
	 * 设置问卷答案N选择数
	 * 
	 * @param ansNCount
	 *            - 问卷答案N选择数
	 */
	public void setAnsNCount(Integer ansNCount) {
		// N is the last slot; adding a fifteenth answer means adding both a field here and a
		// matching pair of fields in PaperBody.
		this.ansNCount = ansNCount;
	}

}
