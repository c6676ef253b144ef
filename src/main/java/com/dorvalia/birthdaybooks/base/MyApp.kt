/*
 * Application class that starts analytics pre-init, the LitePal database, the conditional
 * third-party SDK setup and the splash-on-return mechanism. onCreate stores the instance in the
 * companion before preInitUM runs, because preInitUM reads it back through getApplication. The
 * companion also holds process-wide flags such as isFullVideoIng and installs SmartRefreshLayout's
 * default header and footer once. initSplashProcessLife attaches a lazily built
 * ProcessLifecycleObserver to the process lifecycle and keeps it told which activity was last
 * created or resumed.
 */
package com.dorvalia.birthdaybooks.base

import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import com.dotools.umlibrary.UMPostUtils
import com.dorvalia.birthdaybooks.ProcessLifecycleObserver
import com.dorvalia.birthdaybooks.R
import com.dorvalia.birthdaybooks.utils.AppKey
import com.dorvalia.birthdaybooks.utils.AppUtils
import com.dorvalia.birthdaybooks.utils.BirthdaySharedPreferencedUtils
import com.dorvalia.birthdaybooks.utils.UMUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import org.litepal.LitePal
import org.litepal.tablemanager.Connector

class MyApp : Application() {


    /**
     * Built on first access, with a longer limitName list than the observer's default; the names
     * are matched against Activity.localClassName, so returning while one of these is current does
     * not restart the splash.
     */
    private val lifecycleObserver: ProcessLifecycleObserver by lazy {
        return@lazy ProcessLifecycleObserver(this).apply {
            limitName = arrayOf(
                "SplashActivity",
                "FullVideoActivity",
                "TTFsEpVkActivity",
                "TTFsVkActivity",
                "TTDelegateActivity",
                "TTLPActivity",
                "Stub_Standard_Portrait_Activity",
                "WXEntryActivity"

            )
        }
    }

    companion object {
        var isFullVideoIng: Boolean = false //  是否正在播放全屏视频
        var passwordShow: Boolean = false
        /**
         * Null until onCreate sets it, so getApplication and preInitUM depend on onCreate having
         * run.
         */
        private var application: MyApp? = null
        var myImgArr = intArrayOf(
            R.mipmap.touxiang1,
            R.mipmap.touxiang2,
            R.mipmap.touxiang3,
            R.mipmap.touxiang4
        )


        /**
         * Runs once when the companion is initialized, so every SmartRefreshLayout built later
         * without its own header or footer gets the classic ones tinted with hkr_color.
         */
        init {

            //静态代码块
            //设置全局默认配置（优先级最低，会被其他设置覆盖）
            SmartRefreshLayout.setDefaultRefreshHeaderCreater { context, layout ->
                //指定为经典Header
                ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate)
                    .setPrimaryColorId(R.color.hkr_color)
            }

            //设置全局的Footer构建器
            SmartRefreshLayout.setDefaultRefreshFooterCreater { context, layout -> //指定为经典Footer
                ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate)
                    .setPrimaryColorId(R.color.hkr_color)
            }
        }

        fun getApplication(): MyApp? {
            return application
        }

        //友盟预初始化
        fun preInitUM() {
            //输出渠道
            val channel: String = UMUtils.getUmengChannel(getApplication())
            Log.d(ContentValues.TAG, "preInitUM: $channel")
            // The !! throws if this is called before onCreate has set application.
            UMPostUtils.preInit(getApplication()!!.applicationContext, AppKey.UM_KEY, channel)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Must come before preInitUM, which reads this instance through getApplication.
        application = this
        preInitUM()
        // 开始使用数据库
        LitePal.initialize(application!!)
        // Opening the database here makes LitePal create its tables at startup rather than on the
        // first query.
        Connector.getDatabase()

        // Third-party SDKs start only when the stored "isFrsit" flag is true; when it has never
        // been written, the default false skips them.
        if (BirthdaySharedPreferencedUtils
                .getBoolean(this, "isFrsit", false)
        ) {
            AppUtils.initThirdSdk(this)
        }



        initSplashProcessLife()
    }


    fun initSplashProcessLife(){
        // Added once per process; the observer's onStart and onStop then fire for the app as a
        // whole, not per activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        registerActivityLifecycleCallbacks(
            object : ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    Log.e("onActivityCreated", activity.localClassName)
                    lifecycleObserver.nowShowActivityName = activity.localClassName
                }

                override fun onActivityStarted(activity: Activity) {
                }

                // Created and resumed both overwrite the name, so it holds whichever activity most
                // recently reached either state, and check compares it with limitName.
                override fun onActivityResumed(activity: Activity) {
                    Log.e("onActivityResumed", activity.localClassName)
                    lifecycleObserver.nowShowActivityName = activity.localClassName

                }

                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivityStopped(activity: Activity) {

                }

                override fun onActivitySaveInstanceState(
                    activity: Activity,
                    outState: Bundle
                ) {

                }

                override fun onActivityDestroyed(activity: Activity) {
                }
            }
        )
    }
}
