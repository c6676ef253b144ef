package com.dorvalia.birthdaybooks.bean;

import org.litepal.crud.LitePalSupport;

/**
 * 用户添加的贺卡背景（图片路径）
 */
public class BirthdayBGBean extends LitePalSupport {
    private int id;
    private String birthdaybgstr;

    public String getBirthdaybgstr() {
        return birthdaybgstr;
    }

    public void setBirthdaybgstr(String birthdaybgstr) {
        this.birthdaybgstr = birthdaybgstr;
    }
}
