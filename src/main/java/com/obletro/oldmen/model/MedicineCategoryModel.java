package com.obletro.oldmen.model;

/**
 * A medicine category, kept in the local FinalDb table (seeded by MedicineRemindMainActivity).
 */
public class MedicineCategoryModel {

    // 自增主键
    private int id;
    // 类别名
    private String name;
    // 图标
    private int resId;
    // 有提醒时显示在列表中
    private boolean isShow;

    /**
     * No setter for id, as the local table assigns it on insert.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Holds an icon resource id. Resource ids can change between builds of the app, so a stored
     * value may go stale.
     */
    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
