/*
 * Holds a doctor's profile and can be passed between Android components as a Parcelable.
 * writeToParcel writes the eight fields in a fixed order, and the Parcel constructor reads them
 * back in that same order, which differs from declaration order. CREATOR is what the platform uses
 * to rebuild single instances and arrays.
 */
package com.obletro.oldmen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ForumDoctorDetailModel implements Parcelable {

    private String expertIn;
    private String imgUrl;
    private int age;
    private String sex;
    private String id;
    private String title;
    private String fullNm;
    private String deptNm;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDeptNm(String deptNm) {
        this.deptNm = deptNm;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setFullNm(String fullNm) {
        this.fullNm = fullNm;
    }

    public void setExpertIn(String expertIn) {
        this.expertIn = expertIn;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getId() {
        return id;
    }

    public String getDeptNm() {
        return deptNm;
    }

    public String getTitle() {
        return title;
    }

    public String getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getFullNm() {
        return fullNm;
    }

    public String getExpertIn() {
        return expertIn;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor field by field; a new
        // field must go at the same position in both.
        dest.writeString(this.imgUrl);
        dest.writeString(this.id);
        dest.writeString(this.deptNm);
        dest.writeString(this.title);
        dest.writeString(this.sex);
        // age is written as an int between strings; reading it with readString on the other side
        // would shift every later field.
        dest.writeInt(this.age);
        dest.writeString(this.fullNm);
        dest.writeString(this.expertIn);
    }

    /**
     * Kept because declaring the Parcel constructor removes the implicit no-argument one.
     */
    public ForumDoctorDetailModel() {
    }

    protected ForumDoctorDetailModel(Parcel in) {
        this.imgUrl = in.readString();
        this.id = in.readString();
        this.deptNm = in.readString();
        this.title = in.readString();
        this.sex = in.readString();
        this.age = in.readInt();
        this.fullNm = in.readString();
        this.expertIn = in.readString();
    }

    /**
     * The platform looks up this public static CREATOR field to unparcel; newArray only allocates
     * an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<ForumDoctorDetailModel> CREATOR = new Parcelable.Creator<ForumDoctorDetailModel>() {
        public ForumDoctorDetailModel createFromParcel(Parcel source) {
            return new ForumDoctorDetailModel(source);
        }

        public ForumDoctorDetailModel[] newArray(int size) {
            return new ForumDoctorDetailModel[size];
        }
    };
}
