package com.dorvalia.birthdaybooks.bean;

/**
 * 贺卡背景：imgType 1 为内置图片资源 imgInt，2 为图片路径 imgStr
 */
public class BannerImgBean {
    private int imgInt;
    private String imgStr;
    private int imgType;

    public int getImgInt() {
        return imgInt;
    }

    public void setImgInt(int imgInt) {
        this.imgInt = imgInt;
    }

    public String getImgStr() {
        return imgStr;
    }

    public void setImgStr(String imgStr) {
        this.imgStr = imgStr;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }
}
