package com.dorvalia.birthdaybooks.bean;

import com.dorvalia.birthdaybooks.utils.TimeUtils;

import org.litepal.crud.LitePalSupport;

/**
 * 纪念日：标题和日期（如 2026年12月17日）
 */
public class AnniversaryBean extends LitePalSupport {
    private int id;
    private String annTitle;
    private String annDate;

    public String getAnnTitle() {
        return annTitle;
    }

    public void setAnnTitle(String annTitle) {
        this.annTitle = annTitle;
    }

    public String getAnnDate() {
        return annDate;
    }

    public void setAnnDate(String annDate) {
        this.annDate = annDate;
    }

    /**
     * 距离纪念日的天数：当天为0，已过为负数
     */
    public int getNextDay() {
        long today = TimeUtils.timeStrToLong(TimeUtils.getYMDTime());
        return (int) Math.round((TimeUtils.timeStrToLong(annDate) - today) / (24 * 60 * 60 * 1000d));
    }
}
