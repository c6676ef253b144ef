/*
 * Holds ad placement identifiers and the type keys used to ask the switch-model holder about each
 * kind of ad. Each getter passes one type key and a Context to the SMHolder singleton and returns
 * its answer unchanged, so callers do not spell the keys themselves.
 */
package com.dorvalia.birthdaybooks

import android.content.Context
import com.dotools.switchmodel.SMADVTypeEnum
import com.dotools.switchmodel.SMHolder

object ADVConstant {

    /**
     * 平台id
     */
    const val JRTT_SPLASH_ID = ""
    const val JRTT_BANNER_INFO_ID = ""

    const val GDT_SPLASH_ID = ""

    const val JRTT_FIRST_FULLVIDEO_INFO_ID = ""
    const val JRTT_FULLVIDEO_INFO_ID_HW = ""
    const val JRTT_FULLVIDEO_INFO_ID = ""
    const val JRTT_MAIN_FULLVIDEO_INFO_ID = ""



    /**
     * 各个广告类型的type
     */
    const val SPLASH_ADV_TYPE = "splash" // 开屏
    const val MAIN_INTERACTION_MORE_ADV_TYPE = "interaction" // 插屏广告

    const val FULLVIDEO_MORE_ADV_TYPE = "full_video" // 全屏视频广告
    const val APP_WALL_ADV_TYPE = "app_wall"
    const val AD_FEED_GROMORE_ADV_TYPE = "ad_feed"
    const val AD_BANNER_GROMORE_ADV_TYPE = "ad_banner"

    /**
     * 获取开屏，是否开启
     */
    fun getSpOpen(context: Context): Boolean {
        return SMHolder.getInstance().isOpen(context, SPLASH_ADV_TYPE)
    }


    /**
     * 获取开屏广告的方式
     */
    fun getSpOrder(context: Context): Array<SMADVTypeEnum>?{
        return SMHolder.getInstance().getADVModeOrder(context, SPLASH_ADV_TYPE)
    }


    /**
     * 获取插屏广告 是否开启
     */
    fun getMainInteractionOpen(context: Context): Boolean {
        return SMHolder.getInstance().isOpen(context, MAIN_INTERACTION_MORE_ADV_TYPE)
    }

    /**
     * 全屏视频
     */
    fun getFullVideoOpen(context: Context): Boolean {
        return SMHolder.getInstance().isOpen(context, FULLVIDEO_MORE_ADV_TYPE)
    }

    /**
     * 推荐应用
     */
    fun getAppWallOpen(context: Context): Boolean {
        return SMHolder.getInstance().isOpen(context, APP_WALL_ADV_TYPE)
    }

    /**
     * 列表信息流
     */
    fun getFeedOpen(context: Context): Boolean {
        return SMHolder.getInstance().isOpen(context, AD_FEED_GROMORE_ADV_TYPE)
    }

    /**
     * banner
     */
    fun getBannerOpen(context: Context): Boolean {
        return SMHolder.getInstance().isOpen(context, AD_BANNER_GROMORE_ADV_TYPE)
    }
}
