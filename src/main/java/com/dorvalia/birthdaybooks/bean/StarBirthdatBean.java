package com.dorvalia.birthdaybooks.bean;

import org.litepal.crud.LitePalSupport;

/**
 * 一条明星生日记录
 */
public class StarBirthdatBean extends LitePalSupport {
    private int id;
    private String userName;
    private String userImg;
    private int userImgIndex;
    private String userSex;
    private String birthdayDate;
    private int birthdayType;//1公历 2农历
    private int birthdaybgindex;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public int getUserImgIndex() {
        return userImgIndex;
    }

    public void setUserImgIndex(int userImgIndex) {
        this.userImgIndex = userImgIndex;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getBirthdayDate() {
        return birthdayDate;
    }

    public void setBirthdayDate(String birthdayDate) {
        this.birthdayDate = birthdayDate;
    }

    public int getBirthdayType() {
        return birthdayType;
    }

    public void setBirthdayType(int birthdayType) {
        this.birthdayType = birthdayType;
    }

    public int getBirthdaybgindex() {
        return birthdaybgindex;
    }

    public void setBirthdaybgindex(int birthdaybgindex) {
        this.birthdaybgindex = birthdaybgindex;
    }
}
