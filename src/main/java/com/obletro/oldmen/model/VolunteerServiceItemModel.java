/*
 * Describes one volunteer service item (its id, name, office and remarks) and makes it Parcelable
 * so it can travel in an Intent. writeToParcel writes the four strings in a fixed order. The
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.obletro.oldmen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A volunteer service item of /nurseServiceItem/list. Parcelable, as the list hands it to the
 * booking screen in an Intent extra.
 */
public class VolunteerServiceItemModel implements Parcelable {

    private String id;
    // 服务名称
    private String name;
    // 机构
    private String officeName;
    private String remarks;

    public VolunteerServiceItemModel() {
    }

    /**
     * Must read id, name, officeName and remarks exactly in the order that writeToParcel writes
     * them. A changed order would swap values between fields, for example a name would end up in
     * officeName.
     */
    protected VolunteerServiceItemModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        officeName = in.readString();
        remarks = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(officeName);
        dest.writeString(remarks);
    }

    @Override
    public int describeContents() {
        // Returns zero because the item holds no file descriptors.
        return 0;
    }

    /**
     * Android calls this to rebuild single items from a Parcel and to make arrays of them.
     */
    public static final Creator<VolunteerServiceItemModel> CREATOR = new Creator<VolunteerServiceItemModel>() {
        @Override
        public VolunteerServiceItemModel createFromParcel(Parcel source) {
            return new VolunteerServiceItemModel(source);
        }

        @Override
        public VolunteerServiceItemModel[] newArray(int size) {
            return new VolunteerServiceItemModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getRemarks() {
        return remarks;
    }
}
