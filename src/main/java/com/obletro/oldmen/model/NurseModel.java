/*
 * Mutable record of mostly String fields plus an int age and a double price, each starting at null
 * or 0. Every field has a getter and setter, and a toString prints all of them. Unlike
 * NurseDetailsModel, it is not Serializable.
 */
package com.obletro.oldmen.model;

public class NurseModel {
	
	/**
	 * The explicit null and 0 initializers match Java's defaults, so a fresh instance has nothing
	 * set.
	 */
	private String id       = null;
	private String nurseNm  = null;
	private String nurseCode = null;
	private String sex      = null;
	private String nativePlace = null;
	private String nativePlaceValue = null;
	/**
	 * Age is an int here, so an unset age reads as 0, whereas NurseDetailsModel stores age as a
	 * String.
	 */
	private int    age      = 0;
	private String nurseImgThumb = null;
	private String nurseImgOri = null;
	/**
	 * Price stays 0 until setPrice is called, and toString then prints it as 0.0.
	 */
	private double price        = 0;
	private String grade        = null;
	private String gradeValue        = null;
	private String state        = null;
	private String officeId     = null;
	private String judgeGrade   = null;
	private String remarks  	= null;
	
	/**
	 * The five fields from here on sit apart from the first group but have getters and setters
	 * like the rest. birthDate and serEndDate are kept as raw text and never parsed.
	 */
	private String nurseImgThumbNm = null;
	private String nurseImgOriNm = null;
	private String birthDate = null;
	private String nurseType = null;
	private String serEndDate =null;
	
	/**
	 * Wraps each String in single quotes, leaves the numbers bare and prints null fields as null.
	 * A fresh instance gives NursingModel{id='null', ..., age=0, ..., price=0.0, ...}.
	 */
	@Override
	public String toString() {
		return "NursingModel{" +
				"id='" + id + '\'' +
				", nurseNm='" + nurseNm + '\'' +
				", nurseCode='" + nurseCode + '\'' +
				", sex='" + sex + '\'' +
				", nativePlace='" + nativePlace + '\'' +
				", nativePlaceValue='" + nativePlaceValue + '\'' +
				", age=" + age +
				", nurseImgThumb='" + nurseImgThumb + '\'' +
				", nurseImgOri='" + nurseImgOri + '\'' +
				", price=" + price +
				", grade='" + grade + '\'' +
				", gradeValue='" + gradeValue + '\'' +
				", state='" + state + '\'' +
				", officeId='" + officeId + '\'' +
				", judgeGrade='" + judgeGrade + '\'' +
				", remarks='" + remarks + '\'' +
				", nurseImgThumbNm='" + nurseImgThumbNm + '\'' +
				", nurseImgOriNm='" + nurseImgOriNm + '\'' +
				", birthDate='" + birthDate + '\'' +
				", nurseType='" + nurseType + '\'' +
				", serEndDate='" + serEndDate + '\'' +
				'}';
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getNurseNm() {
		return nurseNm;
	}
	
	public void setNurseNm(String nurseNm) {
		this.nurseNm = nurseNm;
	}
	
	public String getSex() {
		return sex;
	}
	
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public String getNativePlaceValue() {
		return nativePlaceValue;
	}
	
	public void setNativePlaceValue(String nativePlaceValue) {
		this.nativePlaceValue = nativePlaceValue;
	}
	
	public int getAge() {
		return age;
	}
	
	/**
	 * No range check is made, so any int, including a negative one, is stored as given.
	 */
	public void setAge(int age) {
		this.age = age;
	}
	
	public String getNurseImgThumb() {
		return nurseImgThumb;
	}
	
	public void setNurseImgThumb(String nurseImgThumb) {
		this.nurseImgThumb = nurseImgThumb;
	}
	
	public String getNurseImgOri() {
		return nurseImgOri;
	}
	
	public void setNurseImgOri(String nurseImgOri) {
		this.nurseImgOri = nurseImgOri;
	}
	
	public double getPrice() {
		return price;
	}
	
	/**
	 * Stores any double as given, including negatives or NaN.
	 */
	public void setPrice(double price) {
		this.price = price;
	}
	
	/**
	 * grade and gradeValue are separate fields, and setting one leaves the other unchanged.
	 */
	public String getGradeValue() {
		return gradeValue;
	}
	
	public void setGradeValue(String gradeValue) {
		this.gradeValue = gradeValue;
	}
	
	public String getState() {
		return state;
	}
	
	public void setState(String state) {
		this.state = state;
	}
	
	public String getOfficeId() {
		return officeId;
	}
	
	public void setOfficeId(String officeId) {
		this.officeId = officeId;
	}
	
	public String getJudgeGrade() {
		return judgeGrade;
	}
	
	public void setJudgeGrade(String judgeGrade) {
		this.judgeGrade = judgeGrade;
	}
	
	public String getNurseCode() {
		return nurseCode;
	}
	
	public void setNurseCode(String nurseCode) {
		this.nurseCode = nurseCode;
	}
	
	/**
	 * nativePlace and nativePlaceValue are set separately, and nothing here keeps them in step.
	 */
	public String getNativePlace() {
		return nativePlace;
	}
	
	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}
	
	public String getGrade() {
		return grade;
	}
	
	public void setGrade(String grade) {
		this.grade = grade;
	}
	
	public String getRemarks() {
		return remarks;
	}
	
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	
	/**
	 * nurseImgThumbNm and nurseImgOriNm are separate from nurseImgThumb and nurseImgOri, and each
	 * is set on its own.
	 */
	public String getNurseImgThumbNm() {
		return nurseImgThumbNm;
	}
	
	public void setNurseImgThumbNm(String nurseImgThumbNm) {
		this.nurseImgThumbNm = nurseImgThumbNm;
	}
	
	public String getNurseImgOriNm() {
		return nurseImgOriNm;
	}
	
	public void setNurseImgOriNm(String nurseImgOriNm) {
		this.nurseImgOriNm = nurseImgOriNm;
	}
	
	public String getBirthDate() {
		return birthDate;
	}
	
	/**
	 * Stores the text unchanged; no date format is checked.
	 */
	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}
	
	public String getNurseType() {
		return nurseType;
	}
	
	public void setNurseType(String nurseType) {
		this.nurseType = nurseType;
	}
	
	public String getSerEndDate() {
		return serEndDate;
	}
	
	/**
	 * Like birthDate, this is kept as unchecked text.
	 */
	public void setSerEndDate(String serEndDate) {
		this.serEndDate = serEndDate;
	}
}
