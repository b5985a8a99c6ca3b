/*
 * Packs a user's avatar address, full name, sex and age so that the card can be rebuilt from a
 * Parcel. writeToParcel writes the four strings in order. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.obletro.oldmen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The card of a user shown by UserCardDialogFragment; Parcelable, as it travels in the fragment's
 * arguments.
 */
public class UserCardModel implements Parcelable {

    // 头像地址
    private String photo;
    private String fullNm;
    private String sex;
    private String age;

    public UserCardModel() {
    }

    /**
     * The field order must match writeToParcel: photo, fullNm, sex, age. A mismatch shifts the
     * values, so for example the age text would land in sex.
     */
    protected UserCardModel(Parcel in) {
        photo = in.readString();
        fullNm = in.readString();
        sex = in.readString();
        age = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photo);
        dest.writeString(fullNm);
        dest.writeString(sex);
        dest.writeString(age);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild the card from the fragment's arguments.
     */
    public static final Creator<UserCardModel> CREATOR = new Creator<UserCardModel>() {
        @Override
        public UserCardModel createFromParcel(Parcel source) {
            return new UserCardModel(source);
        }

        @Override
        public UserCardModel[] newArray(int size) {
            return new UserCardModel[size];
        }
    };

    public String getPhoto() {
        return photo;
    }

    public String getFullNm() {
        return fullNm;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }
}
