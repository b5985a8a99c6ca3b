/*
 * Parcelable record of text fields and four doubles, with getters and setters. writeToParcel and
 * the Parcel constructor move every field through an Android Parcel, and CREATOR lets Android
 * rebuild instances from one. Because a Parcel stores values by position, not by name, the write
 * and read sequences must list the same fields in the same order with matching types.
 */
package com.obletro.oldmen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VipDoctorDetailModel implements Parcelable {
	
	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	/**
	 * Declared before the other fields, yet it is written and read last in the Parcel sequence.
	 */
	private String idCard;
	
	private String sex;
	/**
	 * The four prices are primitive doubles, so unset ones read as 0 and are parceled as 0.
	 */
	private double monthPrice;
	private double yearPrice;
	private String remarks;
	private String expertIn;
	private String imgUrl;
	private String id;
	private String doctorTitleName;
	private String departmentName;
	private double seasonPrice;
	private String userId;
	private double halfPrice;
	private String thumbImg;
	private String doctorTypeName;
	private String userName;
	
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public void setMonthPrice(double monthPrice) {
		this.monthPrice = monthPrice;
	}
	
	public void setYearPrice(double yearPrice) {
		this.yearPrice = yearPrice;
	}
	
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	
	public void setExpertIn(String expertIn) {
		this.expertIn = expertIn;
	}
	
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setSeasonPrice(double seasonPrice) {
		this.seasonPrice = seasonPrice;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setHalfPrice(double halfPrice) {
		this.halfPrice = halfPrice;
	}
	
	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}
	
	public String getSex() {
		return sex;
	}
	
	public double getMonthPrice() {
		return monthPrice;
	}
	
	public double getYearPrice() {
		return yearPrice;
	}
	
	public String getRemarks() {
		return remarks;
	}
	
	public String getExpertIn() {
		return expertIn;
	}
	
	public String getImgUrl() {
		return imgUrl;
	}
	
	public String getId() {
		return id;
	}
	
	public double getSeasonPrice() {
		return seasonPrice;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public double getHalfPrice() {
		return halfPrice;
	}
	
	public String getThumbImg() {
		return thumbImg;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getDoctorTypeName() {
		return doctorTypeName;
	}
	
	public void setDoctorTypeName(String doctorTypeName) {
		this.doctorTypeName = doctorTypeName;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getDoctorTitleName() {
		return doctorTitleName;
	}
	
	public void setDoctorTitleName(String doctorTitleName) {
		this.doctorTitleName = doctorTitleName;
	}
	
	@Override
	public int describeContents() {
		// Returns 0 because only String and double values are written, and no file descriptors.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This sequence is the layout the Parcel constructor reads back. A new field must be
		// appended here and read at the same position there. Otherwise every later value is read
		// from the wrong position, for example a readDouble consuming a String's data.
		dest.writeString(this.sex);
		dest.writeDouble(this.monthPrice);
		dest.writeDouble(this.yearPrice);
		dest.writeString(this.remarks);
		dest.writeString(this.expertIn);
		dest.writeString(this.imgUrl);
		dest.writeString(this.id);
		dest.writeString(this.doctorTitleName);
		dest.writeString(this.departmentName);
		dest.writeDouble(this.seasonPrice);
		dest.writeString(this.userId);
		dest.writeDouble(this.halfPrice);
		dest.writeString(this.thumbImg);
		dest.writeString(this.doctorTypeName);
		dest.writeString(this.userName);
		// Written last, so the constructor's final readString picks it up.
		dest.writeString(this.idCard);
	}
	
	/**
	 * Leaves every String null and every price 0, for building instances through the setters.
	 */
	public VipDoctorDetailModel() {
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel wrote them. A null String written with
	 * writeString comes back as null from readString.
	 */
	protected VipDoctorDetailModel(Parcel in) {
		this.sex = in.readString();
		this.monthPrice = in.readDouble();
		this.yearPrice = in.readDouble();
		this.remarks = in.readString();
		this.expertIn = in.readString();
		this.imgUrl = in.readString();
		this.id = in.readString();
		this.doctorTitleName = in.readString();
		this.departmentName = in.readString();
		this.seasonPrice = in.readDouble();
		this.userId = in.readString();
		this.halfPrice = in.readDouble();
		this.thumbImg = in.readString();
		this.doctorTypeName = in.readString();
		this.userName = in.readString();
		this.idCard = in.readString();
	}
	
	/**
	 * Android looks up this static CREATOR field to rebuild instances from a Parcel. newArray only
	 * allocates an array of nulls of the requested size.
	 */
	public static final Creator<VipDoctorDetailModel> CREATOR = new Creator<VipDoctorDetailModel>() {
		@Override
		public VipDoctorDetailModel createFromParcel(Parcel source) {
			return new VipDoctorDetailModel(source);
		}
		
		@Override
		public VipDoctorDetailModel[] newArray(int size) {
			return new VipDoctorDetailModel[size];
		}
	};
}
