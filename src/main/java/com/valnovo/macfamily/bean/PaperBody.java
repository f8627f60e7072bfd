package com.valnovo.macfamily.bean;

import java.util.List;

/**
 * 问卷题目的Java Bean数据模型
 */
public class PaperBody extends BaseProperties {

	/**
	 * 问卷题目主键
	 */
	private Long paperBodyId;
	
	/**
	 * 问卷编码
	 */
	private String paperNo;

	/**
	 * 问卷题目序号
	 */
	private Integer itemNo;

	/**
	 * 问卷题目Title
	 */
	private String itemTitle;

	/**
	 * 问卷题目描述
	 */
	private String questionDesc;
	
	/**
	 * 图片描述路径
	 */
	private String imgDescPath;
	
	/**
	 * 问卷题目类型
	 */
	private String qustionTyp;

	/**
	 * 问卷答案A的描述
	 */
	private String answerADesc;

	/**
	 * 问卷答案A的图片url
	 */
	private String answerAUrl;
	
	/**
	 * 问卷答案B的描述
	 */
	private String answerBDesc;
	
	/**
	 * 问卷答案B的图片url
	 */
	private String answerBUrl;
	
	/**
	 * 问卷答案C的描述
	 */
	private String answerCDesc;

	/**
	 * 问卷答案C的图片url
	 */
	private String answerCUrl;

	/**
	 * 问卷答案D的描述
	 */
	private String answerDDesc;

	/**
	 * 问卷答案D的图片url
	 */
	private String answerDUrl;

	/**
	 * 问卷答案E的描述
	 */
	private String answerEDesc;

	/**
	 * 问卷答案E的图片url
	 */
	private String answerEUrl;

	/**
	 * 问卷答案F的描述
	 */
	private String answerFDesc;

	/**
	 * 问卷答案F的图片url
	 */
	private String answerFUrl;

	/**
	 * 问卷答案G的描述
	 */
	private String answerGDesc;

	/**
	 * 问卷答案G的图片url
	 */
	private String answerGUrl;

	/**
	 * 问卷答案H的描述
	 */
	private String answerHDesc;

	/**
	 * 问卷答案H的图片url
	 */
	private String answerHUrl;

	/**
	 * 问卷答案I的描述
	 */
	private String answerIDesc;

	/**
	 * 问卷答案I的图片url
	 */
	private String answerIUrl;

	/**
	 * 问卷答案J的描述
	 */
	private String answerJDesc;

	/**
	 * 问卷答案J的图片url
	 */
	private String answerJUrl;

	/**
	 * 问卷答案K的描述
	 */
	private String answerKDesc;

	/**
	 * 问卷答案K的图片url
	 */
	private String answerKUrl;

	/**
	 * 问卷答案L的描述
	 */
	private String answerLDesc;

	/**
	 * 问卷答案L的图片url
	 */
	private String answerLUrl;

	/**
	 * 问卷答案M的描述
	 */
	private String answerMDesc;

	/**
	 * 问卷答案M的图片url
	 */
	private String answerMUrl;

	/**
	 * 问卷答案N的描述
	 */
	private String answerNDesc;

	/**
	 * 问卷答案N的图片url
	 */
	private String answerNUrl;
	
	/**
	 * 题干是否是图片
	 */
	private String isQusImg;
	
	/**
	 * 答案是否是图片
	 */
	private String isAnswerImg;
	
	/**
	 * 答案是否是超link
	 */
	private String isAnswerLink;
	
	
	
	/**
	 * This is a primitive boolean, so it is false until set and can never be null.
	 */
	private boolean isFirst;
	
	/**
	 * The answer rows are kept in this list, separate from the fourteen fixed answer fields below.
	 */
	private List<PaperAnsBody> paperAnsBodies;
	
	/**
	 * Returns the stored list itself and is null until set.
	 */
	public List<PaperAnsBody> getPaperAnsBodies() {
		return paperAnsBodies;
	}

	/**
	 * Stores the caller's list reference without copying it.
	 */
	public void setPaperAnsBodies(List<PaperAnsBody> paperAnsBodies) {
		this.paperAnsBodies = paperAnsBodies;
	}

	/**
	 * 取得问卷题目主键
	 * 
	 * @return 问卷题目主键
	 */
	public Long getPaperBodyId() {
		// Null until the record has been given a primary key.
		return paperBodyId;
	}

	/**
	 * 取得问卷编码
	 * 
	 * @return 问卷编码
	 */
	public String getPaperNo() {
		return paperNo;
	}

	/**
	 * 取得问卷题目序号
	 * 
	 * @return 问卷题目序号
	 */
	public Integer getItemNo() {
		// Integer wrapper, so it can be null; sorting by it must handle that case.
		return itemNo;
	}

	/**
	 * 取得问卷题目Title
	 * 
	 * @return 问卷题目Title
	 */
	public String getItemTitle() {
		return itemTitle;
	}

	/**
	 * 取得问卷题目描述
	 * 
	 * @return 问卷题目描述
	 */
	public String getQuestionDesc() {
		return questionDesc;
	}

	/**
	 * 取得问卷题目类型
	 * 
	 * @return 问卷题目类型
	 */
	public String getQustionTyp() {
		// The field name is spelled qustionTyp, and bean tools map it as the property qustionTyp.
		return qustionTyp;
	}

	/**
	 * 取得问卷答案A的描述
	 * 
	 * @return 问卷答案A的描述
	 */
	public String getAnswerADesc() {
		// Each letter has a description and an image url, and both are set separately.
		return answerADesc;
	}

	/**
	 * 取得问卷答案A的图片url
	 * 
	 * @return 问卷答案A的图片url
	 */
	public String getAnswerAUrl() {
		// This url is used alongside answerADesc; which of the two is used presumably depends on
		// isAnswerImg.
		return answerAUrl;
	}

	/**
	 * 取得问卷答案B的描述
	 * 
	 * @return 问卷答案B的描述
	 */
	public String getAnswerBDesc() {
		return answerBDesc;
	}

	/**
	 * 取得问卷答案B的图片url
	 * 
	 * @return 问卷答案B的图片url
	 */
	public String getAnswerBUrl() {
		return answerBUrl;
	}

	/**
	 * 取得问卷答案C的描述
	 * 
	 * @return 问卷答案C的描述
	 */
	public String getAnswerCDesc() {
		return answerCDesc;
	}

	/**
	 * 取得问卷答案C的图片url
	 * 
	 * @return 问卷答案C的图片url
	 */
	public String getAnswerCUrl() {
		return answerCUrl;
	}

	/**
	 * 取得问卷答案D的描述
	 * 
	 * @return 问卷答案D的描述
	 */
	public String getAnswerDDesc() {
		return answerDDesc;
	}

	/**
	 * 取得问卷答案D的图片url
	 * 
	 * @return 问卷答案D的图片url
	 */
	public String getAnswerDUrl() {
		return answerDUrl;
	}

	/**
	 * 取得问卷答案E的描述
	 * 
	 * @return 问卷答案E的描述
	 */
	public String getAnswerEDesc() {
		return answerEDesc;
	}

	/**
	 * 取得问卷答案E的图片url
	 * 
	 * @return 问卷答案E的图片url
	 */
	public String getAnswerEUrl() {
		return answerEUrl;
	}

	/**
	 * 取得问卷答案F的描述
	 * 
	 * @return 问卷答案F的描述
	 */
	public String getAnswerFDesc() {
		return answerFDesc;
	}

	/**
	 * 取得问卷答案F的图片url
	 * 
	 * @return 问卷答案F的图片url
	 */
	public String getAnswerFUrl() {
		return answerFUrl;
	}

	/**
	 * 取得问卷答案G的描述
	 * 
	 * @return 问卷答案G的描述
	 */
	public String getAnswerGDesc() {
		return answerGDesc;
	}

	/**
	 * 取得问卷答案G的图片url
	 * 
	 * @return 问卷答案G的图片url
	 */
	public String getAnswerGUrl() {
		return answerGUrl;
	}

	/**
	 * 取得问卷答案H的描述
	 * 
	 * @return 问卷答案H的描述
	 */
	public String getAnswerHDesc() {
		return answerHDesc;
	}

	/**
	 * 取得问卷答案H的图片url
	 * 
	 * @return 问卷答案H的图片url
	 */
	public String getAnswerHUrl() {
		return answerHUrl;
	}

	/**
	 * 取得问卷答案I的描述
	 * 
	 * @return 问卷答案I的描述
	 */
	public String getAnswerIDesc() {
		return answerIDesc;
	}

	/**
	 * 取得问卷答案I的图片url
	 * 
	 * @return 问卷答案I的图片url
	 */
	public String getAnswerIUrl() {
		return answerIUrl;
	}

	/**
	 * 取得问卷答案J的描述
	 * 
	 * @return 问卷答案J的描述
	 */
	public String getAnswerJDesc() {
		return answerJDesc;
	}

	/**
	 * 取得问卷答案J的图片url
	 * 
	 * @return 问卷答案J的图片url
	 */
	public String getAnswerJUrl() {
		return answerJUrl;
	}

	/**
	 * 取得问卷答案K的描述
	 * 
	 * @return 问卷答案K的描述
	 */
	public String getAnswerKDesc() {
		return answerKDesc;
	}

	/**
	 * 取得问卷答案K的图片url
	 * 
	 * @return 问卷答案K的图片url
	 */
	public String getAnswerKUrl() {
		return answerKUrl;
	}

	/**
	 * 取得问卷答案L的描述
	 * 
	 * @return 问卷答案L的描述
	 */
	public String getAnswerLDesc() {
		return answerLDesc;
	}

	/**
	 * 取得问卷答案L的图片url
	 * 
	 * @return 问卷答案L的图片url
	 */
	public String getAnswerLUrl() {
		return answerLUrl;
	}

	/**
	 * 取得问卷答案M的描述
	 * 
	 * @return 问卷答案M的描述
	 */
	public String getAnswerMDesc() {
		return answerMDesc;
	}

	/**
	 * 取得问卷答案M的图片url
	 * 
	 * @return 问卷答案M的图片url
	 */
	public String getAnswerMUrl() {
		return answerMUrl;
	}

	/**
	 * 取得问卷答案N的描述
	 * 
	 * @return 问卷答案N的描述
	 */
	public String getAnswerNDesc() {
		return answerNDesc;
	}

	/**
	 * 取得问卷答案N的图片url
	 * 
	 * @return 问卷答案N的图片url
	 */
	public String getAnswerNUrl() {
		return answerNUrl;
	}
	
	/**
	 * 设置问卷题目主键
	 * 
	 * @param paperBodyId
	 *            - PaperBody主键
	 */
	public void setPaperBodyId(Long paperBodyId) {
		// Assigned as given; a null value clears the key.
		this.paperBodyId = paperBodyId;
	}

	/**
	 * 设置问卷编码
	 * 
	 * @param paperNo
	 *            - 问卷编码
	 */
	public void setPaperNo(String paperNo) {
		this.paperNo = paperNo;
	}

	/**
	 * 设置问卷题目序号
	 * 
	 * @param itemNo
	 *            - 问卷题目序号
	 */
	public void setItemNo(Integer itemNo) {
		this.itemNo = itemNo;
	}

	/**
	 * 设置问卷题目Title
	 * 
	 * @param itemTitle
	 *            - 问卷题目Title
	 */
	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	/**
	 * 设置问卷题目描述
	 * 
	 * @param questionDesc
	 *            - 问卷题目描述
	 */
	public void setQuestionDesc(String questionDesc) {
		this.questionDesc = questionDesc;
	}

	/**
	 * 设置问卷题目类型
	 * 
	 * @param qustionTyp
	 *            - 问卷题目类型
	 */
	public void setQustionTyp(String qustionTyp) {
		this.qustionTyp = qustionTyp;
	}

	/**
	 * 设置问卷答案A的描述
	 * 
	 * @param answerADesc
	 *            - 问卷答案A的描述
	 */
	public void setAnswerADesc(String answerADesc) {
		this.answerADesc = answerADesc;
	}

	/**
	 * 设置问卷答案A的图片url
	 * 
	 * @param answerAUrl
	 *            - 问卷答案A的图片url
	 */
	public void setAnswerAUrl(String answerAUrl) {
		this.answerAUrl = answerAUrl;
	}

	/**
	 * 设置问卷答案B的描述
	 * 
	 * @param answerBDesc
	 *            - 问卷答案B的描述
	 */
	public void setAnswerBDesc(String answerBDesc) {
		this.answerBDesc = answerBDesc;
	}

	/**
	 * 设置问卷答案B的图片url
	 * 
	 * @param answerBUrl
	 *            - 问卷答案B的图片url
	 */
	public void setAnswerBUrl(String answerBUrl) {
		this.answerBUrl = answerBUrl;
	}

	/**
	 * 设置问卷答案C的描述
	 * 
	 * @param answerCDesc
	 *            - 问卷答案C的描述
	 */
	public void setAnswerCDesc(String answerCDesc) {
		this.answerCDesc = answerCDesc;
	}

	/**
	 * 设置问卷答案C的图片url
	 * 
	 * @param answerCUrl
	 *            - 问卷答案C的图片url
	 */
	public void setAnswerCUrl(String answerCUrl) {
		this.answerCUrl = answerCUrl;
	}

	/**
	 * 设置问卷答案D的描述
	 * 
	 * @param answerDDesc
	 *            - 问卷答案D的描述
	 */
	public void setAnswerDDesc(String answerDDesc) {
		this.answerDDesc = answerDDesc;
	}

	/**
	 * 设置问卷答案D的图片url
	 * 
	 * @param answerDUrl
	 *            - 问卷答案D的图片url
	 */
	public void setAnswerDUrl(String answerDUrl) {
		this.answerDUrl = answerDUrl;
	}

	/**
	 * 设置问卷答案E的描述
	 * 
	 * @param answerEDesc
	 *            - 问卷答案E的描述
	 */
	public void setAnswerEDesc(String answerEDesc) {
		this.answerEDesc = answerEDesc;
	}

	/**
	 * 设置问卷答案E的图片url
	 * 
	 * @param answerEUrl
	 *            - 问卷答案E的图片url
	 */
	public void setAnswerEUrl(String answerEUrl) {
		this.answerEUrl = answerEUrl;
	}

	/**
	 * 设置问卷答案F的描述
	 * 
	 * @param answerFDesc
	 *            - 问卷答案F的描述
	 */
	public void setAnswerFDesc(String answerFDesc) {
		this.answerFDesc = answerFDesc;
	}

	/**
	 * 设置问卷答案F的图片url
	 * 
	 * @param answerFUrl
	 *            - 问卷答案F的图片url
	 */
	public void setAnswerFUrl(String answerFUrl) {
		this.answerFUrl = answerFUrl;
	}

	/**
	 * 设置问卷答案G的描述
	 * 
	 * @param answerGDesc
	 *            - 问卷答案G的描述
	 */
	public void setAnswerGDesc(String answerGDesc) {
		this.answerGDesc = answerGDesc;
	}

	/**
	 * 设置问卷答案G的图片url
	 * 
	 * @param answerGUrl
	 *            - 问卷答案G的图片url
	 */
	public void setAnswerGUrl(String answerGUrl) {
		this.answerGUrl = answerGUrl;
	}

	/**
	 * 设置问卷答案H的描述
	 * 
	 * @param answerHDesc
	 *            - 问卷答案H的描述
	 */
	public void setAnswerHDesc(String answerHDesc) {
		this.answerHDesc = answerHDesc;
	}

	/**
	 * 设置问卷答案H的图片url
	 * 
	 * @param answerHUrl
	 *            - 问卷答案H的图片url
	 */
	public void setAnswerHUrl(String answerHUrl) {
		this.answerHUrl = answerHUrl;
	}

	/**
	 * 设置问卷答案I的描述
	 * 
	 * @param answerIDesc
	 *            - 问卷答案I的描述
	 */
	public void setAnswerIDesc(String answerIDesc) {
		this.answerIDesc = answerIDesc;
	}

	/**
	 * 设置问卷答案I的图片url
	 * 
	 * @param answerIUrl
	 *            - 问卷答案I的图片url
	 */
	public void setAnswerIUrl(String answerIUrl) {
		this.answerIUrl = answerIUrl;
	}

	/**
	 * 设置问卷答案J的描述
	 * 
	 * @param answerJDesc
	 *            - 问卷答案J的描述
	 */
	public void setAnswerJDesc(String answerJDesc) {
		this.answerJDesc = answerJDesc;
	}

	/**
	 * 设置问卷答案J的图片url
	 * 
	 * @param answerJUrl
	 *            - 问卷答案J的图片url
	 */
	public void setAnswerJUrl(String answerJUrl) {
		this.answerJUrl = answerJUrl;
	}

	/**
	 * 设置问卷答案K的描述
	 * 
	 * @param answerKDesc
	 *            - 问卷答案K的描述
	 */
	public void setAnswerKDesc(String answerKDesc) {
		this.answerKDesc = answerKDesc;
	}

	/**
	 * 设置问卷答案K的图片url
	 * 
	 * @param answerKUrl
	 *            - 问卷答案K的图片url
	 */
	public void setAnswerKUrl(String answerKUrl) {
		this.answerKUrl = answerKUrl;
	}

	/**
	 * 设置问卷答案L的描述
	 * 
	 * @param answerLDesc
	 *            - 问卷答案L的描述
	 */
	public void setAnswerLDesc(String answerLDesc) {
		this.answerLDesc = answerLDesc;
	}

	/**
	 * 设置问卷答案L的图片url
	 * 
	 * @param answerLUrl
	 *            - 问卷答案L的图片url
	 */
	public void setAnswerLUrl(String answerLUrl) {
		this.answerLUrl = answerLUrl;
	}

	/**
	 * 设置问卷答案M的描述
	 * 
	 * @param answerMDesc
	 *            - 问卷答案M的描述
	 */
	public void setAnswerMDesc(String answerMDesc) {
		this.answerMDesc = answerMDesc;
	}

	/**
	 * 设置问卷答案M的图片url
	 * 
	 * @param answerMUrl
	 *            - 问卷答案M的图片url
	 */
	public void setAnswerMUrl(String answerMUrl) {
		this.answerMUrl = answerMUrl;
	}

	/**
	 * 设置问卷答案N的描述
	 * 
	 * @param answerNDesc
	 *            - 问卷答案N的描述
	 */
	public void setAnswerNDesc(String answerNDesc) {
		this.answerNDesc = answerNDesc;
	}

	/**
	 * 设置问卷答案N的图片url
	 * 
	 * @param answerNUrl
	 *            - 问卷答案N的图片url
	 */
	public void setAnswerNUrl(String answerNUrl) {
		this.answerNUrl = answerNUrl;
	}

	/**
	 * The flag is a String, not a boolean, so its meaning depends on the text stored in it.
	 */
	public String getIsQusImg() {
		return isQusImg;
	}

	public void setIsQusImg(String isQusImg) {
		this.isQusImg = isQusImg;
	}

	/**
	 * String flag; nothing here checks what value it holds.
	 */
	public String getIsAnswerImg() {
		return isAnswerImg;
	}

	public void setIsAnswerImg(String isAnswerImg) {
		this.isAnswerImg = isAnswerImg;
	}

	/**
	 * This naming makes the bean property "first", not "isFirst", when bean tools map it.
	 */
	public boolean isFirst() {
		return isFirst;
	}

	/**
	 * The setter is named setFirst so that it pairs with isFirst() as a boolean property.
	 */
	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public String getImgDescPath() {
		return imgDescPath;
	}

	public void setImgDescPath(String imgDescPath) {
		this.imgDescPath = imgDescPath;
	}

	/**
	 * String flag, like isAnswerImg; nothing here enforces a fixed set of values.
	 */
	public String getIsAnswerLink() {
		return isAnswerLink;
	}

	public void setIsAnswerLink(String isAnswerLink) {
		this.isAnswerLink = isAnswerLink;
	}
	
}
