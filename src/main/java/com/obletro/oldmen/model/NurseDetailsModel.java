/*
 * Serializable record of text fields and one double price, each with a getter and setter. Its
 * toString lists only the fields that are set.
 */
package com.obletro.oldmen.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and older serialized copies then fail to load.
 */
public class NurseDetailsModel implements Serializable {
	//id
	private String id;
	//护士姓名
	private String nurseNm;
	//护士性别
	private String sex;
	//年龄
	private String age;
	//籍贯
	private String nativePlace;
	//头像缩略图
	private String nurseImgThumb;
	//头像高清图
	private String nurseImgOri;
	//价格
	private double price;
	/**
	 * Free text; toString prints it last, without a trailing comma.
	 */
	private String state;
	//所属门店
	private String officeName;
	
	// 护士编码
	private String nurseCode;
	private String nativePlaceValue;
	private String remarks;
	
	
	public String getRemarks() {
		return remarks;
	}


	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}


	public String getNativePlaceValue() {
		return nativePlaceValue;
	}


	public void setNativePlaceValue(String nativePlaceValue) {
		this.nativePlaceValue = nativePlaceValue;
	}


	public String getNurseCode() {
		return nurseCode;
	}


	public void setNurseCode(String nurseCode) {
		this.nurseCode = nurseCode;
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


	/**
	 * Age is a String here, unlike the int age in NurseModel, so callers convert it themselves.
	 */
	public String getAge() {
		return age;
	}


	public void setAge(String age) {
		this.age = age;
	}


	public String getNativePlace() {
		return nativePlace;
	}


	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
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


	public String getOfficeName() {
		return officeName;
	}


	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}


	/**
	 * Price is a primitive double, so an unset price reads as 0.
	 */
	public double getPrice() {
		return price;
	}


	public void setPrice(double price) {
		this.price = price;
	}


	public String getState() {
		return state;
	}


	public void setState(String state) {
		this.state = state;
	}


	/**
	 * Appends each non-null field with a trailing comma, and price only when it is nonzero.
	 * nurseCode, nativePlaceValue and remarks are never printed. With only id "7" and price 12.5
	 * set, the result is NurseItemModel [id=7, price=12.5, ].
	 */
	@Override
	public String toString() {
		return "NurseItemModel [" 
				+ (id != null ? "id=" + id + ", " : "")
				+ (nurseNm != null ? "nurseNm=" + nurseNm + ", " : "")
				+ (sex != null ? "sex=" + sex + ", " : "")
				+ (age != null ? "age=" + age + ", " : "")
				+ (nativePlace != null ? "nativePlace=" + nativePlace + ", "
						: "")
				+ (nurseImgThumb != null ? "nurseImgThumb=" + nurseImgThumb
						+ ", " : "")
				+ (nurseImgOri != null ? "nurseImgOri=" + nurseImgOri + ", "
						: "")
				+ (officeName != null ? "officeName=" + officeName + ", " : "")
				+ (price != 0 ? "price=" + price + ", " : "")
				+ (state != null ? "state=" + state : "") + "]";
	}
}
