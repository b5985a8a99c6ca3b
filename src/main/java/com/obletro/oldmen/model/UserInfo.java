package com.obletro.oldmen.model;

import com.obletro.oldmen.db.sqlite.annotation.Id;

import java.io.Serializable;

/**
 * The signed-in user as kept in the local FinalDb table, keyed by userId (UserUtils.saveUserInfo
 * writes it from the health archive). Serializable, as it is passed in an Intent extra.
 */
public class UserInfo implements Serializable {

    /**
     * userId is the key column, so it must be set before the row is saved.
     */
    @Id(column = "userId")
    private String userId;
    // 姓名
    private String name;
    // 年龄
    private int age;
    // 身份证号
    private String idcard;
    // 性别: 0 男, 1 女
    private int sex;
    // 头像地址
    private String avatar;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A stored number. It does not update by itself as time passes.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    /**
     * 0/1 here, while HealthDocInfoModel gives 男/女 as text, so convert when copying between them.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
