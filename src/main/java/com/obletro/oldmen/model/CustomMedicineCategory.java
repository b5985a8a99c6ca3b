/*
 * Carries a medicine category's id, name, resource id and two lists of alarm ids and times between
 * screens. writeToParcel and the Parcel constructor, reached through CREATOR, must write and read
 * the five fields in the same order: categoryId, categoryName, resId, alarmIds, alarmTimes.
 * Changing the order on one side alone would shift every later value.
 */
package com.obletro.oldmen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A shown medicine category with the ids and times ("HH:mm") of its alarms. Parcelable, as the
 * list screen hands it to the detail screen in an Intent extra.
 */
public class CustomMedicineCategory implements Parcelable {

    private int categoryId;
    private String categoryName;
    private int resId;
    /**
     * Both lists start empty, so a new object never returns null from its getters and the Parcel
     * constructor has lists to fill.
     */
    private List<Integer> alarmIds = new ArrayList<>();
    private List<String> alarmTimes = new ArrayList<>();

    public CustomMedicineCategory() {
    }

    protected CustomMedicineCategory(Parcel in) {
        categoryId = in.readInt();
        categoryName = in.readString();
        resId = in.readInt();
        // readList appends into the list already made by the field initializer, which runs before
        // this constructor body; the class loader lets it rebuild the Integer elements.
        in.readList(alarmIds, Integer.class.getClassLoader());
        in.readStringList(alarmTimes);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(resId);
        dest.writeList(alarmIds);
        dest.writeStringList(alarmTimes);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Android unparcels this type through this static CREATOR; newArray makes typed arrays for it.
     */
    public static final Creator<CustomMedicineCategory> CREATOR = new Creator<CustomMedicineCategory>() {
        @Override
        public CustomMedicineCategory createFromParcel(Parcel source) {
            return new CustomMedicineCategory(source);
        }

        @Override
        public CustomMedicineCategory[] newArray(int size) {
            return new CustomMedicineCategory[size];
        }
    };

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Returns the live list, so a caller's edits change this object.
     */
    public List<Integer> getAlarmIds() {
        return alarmIds;
    }

    public void setAlarmIds(List<Integer> alarmIds) {
        this.alarmIds = alarmIds;
    }

    public List<String> getAlarmTimes() {
        return alarmTimes;
    }

    public void setAlarmTimes(List<String> alarmTimes) {
        this.alarmTimes = alarmTimes;
    }
}
