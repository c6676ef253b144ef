package com.dorvalia.birthdaybooks.utils;

/**
 * 存储用的键和固定地址
 */
public class AppKey {
    //我的生日（SharedPreferencedUtils）
    public static final String USER_NAME = "user_name";
    public static final String USER_DATE = "user_date";
    public static final String USER_TYPE = "user_type";
    public static final String USER_IMG = "user_img";
    public static final String USER_SEX = "user_sex";
    public static final String USER_IMG_INDEX = "user_img_index";
    public static final String USER_BG_INDEX = "user_bg_index";

    //设置（BirthdaySharedPreferencedUtils）
    public static final String ADD_BIRTHDAY_DIALOGS = "add_birthday_dialogs";//新添加的今日生日：记录id，-1为我的生日
    public static final String APPISOPEN = "app_is_open";//密码锁是否开启
    public static final String AppPassWord = "app_pass_word";
    public static final String NoticeSelePopWin = "notice_sele_pop_win";//提醒日：当天,1,2,7,30,60天 逗号分隔的1/0
    public static final String Notice_Time = "notice_time";//提醒时间，如09时00分

    public static final String UM_KEY = "";
    public static final String SERVICE_PROTOCOL = "https://www.site.example/xieyi-djsgj";
}
