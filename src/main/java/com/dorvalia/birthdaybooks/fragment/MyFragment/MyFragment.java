/*
 * Shows the user's own birthday card and a list of settings rows: the reminder days, the reminder
 * time, a password-lock switch and links. onResume calls refreshUserData, which reads the profile
 * from SharedPreferencedUtils and the reminder settings from BirthdaySharedPreferencedUtils and
 * fills the views found in initView. The two popups are built in initData and opened from onClick.
 * Their results come back through the selePopWin CallBack and through this fragment's
 * transmitPeriod, which update the row text and reschedule notifications. The lock switch writes
 * AppKey.APPISOPEN and the stored password, and turning it on needs a PIN from DialogPin.
 */
package com.dorvalia.birthdaybooks.fragment.MyFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dotools.dtcommon.privacy.ICPActivity;
import com.dotools.dtcommon.utils.Utils;
import com.mengpeng.mphelper.ToastUtils;
import com.dorvalia.birthdaybooks.R;
import com.dorvalia.birthdaybooks.activity.AddUserInfoActivity.AddUserInfoActivity;
import com.dorvalia.birthdaybooks.activity.MyWebViewActivity.WGWebViewActivity;
import com.dorvalia.birthdaybooks.base.BaseMVPFragment;
import com.dorvalia.birthdaybooks.base.MyApp;
import com.dorvalia.birthdaybooks.presenter.IPresenter;
import com.dorvalia.birthdaybooks.utils.AppKey;
import com.dorvalia.birthdaybooks.utils.BirthdaySharedPreferencedUtils;
import com.dorvalia.birthdaybooks.utils.CallBack;
import com.dorvalia.birthdaybooks.utils.IsNullUtils;
import com.dorvalia.birthdaybooks.utils.OtherUtils;
import com.dorvalia.birthdaybooks.utils.SharedPreferencedUtils;
import com.dorvalia.birthdaybooks.utils.TimeUtils;
import com.dorvalia.birthdaybooks.view.AppPassWordPopWin.DialogPin;
import com.dorvalia.birthdaybooks.view.BrithdayNoticeSelePopWin.BrithdayNoticeSelePopWin;
import com.dorvalia.birthdaybooks.view.BrithdayNoticeSelePopWin.BrithdayNoticeTimePopWin;

import java.util.HashMap;
import java.util.Random;

/**
 * 我的页面
 */
public class MyFragment extends BaseMVPFragment implements View.OnClickListener, BrithdayNoticeTimePopWin.ICalendarSelectorCallBack {


    //用户信息
    private LinearLayout ll_user_info;
    private ImageView user_imag;
    private TextView user_name;
    private TextView user_type;
    private TextView user_birthdat_date;
    private TextView user_next_borthday, user_content;


    private LinearLayout mLlItemOne;
    private TextView mTvItemOneContent;
    private LinearLayout mLlItemTwo;
    private TextView mTvItemTwoContent;
    private LinearLayout mLlItemThree;
    private LinearLayout mLlItemFour;
    private Switch mSwitchMima;
    private LinearLayout mLlItemFive;
    private LinearLayout mLlItemSix;
    private LinearLayout mLlItemSeven;
    private LinearLayout llItemYinsi, llItemXieyi;
    private TextView icp;


    /**
     * Time picker for the reminder row; this fragment is passed as its callback, so the chosen
     * time arrives in transmitPeriod.
     */
    private BrithdayNoticeTimePopWin seleTimePopWin;
    /**
     * Picker for which days before a birthday to remind; its onSuccess passes the comma-separated
     * flag string to initMTvItemOneContent.
     */
    private BrithdayNoticeSelePopWin selePopWin;


    @Override
    protected IPresenter createPresenter() {
        // No presenter is used; every value shown here is read straight from preferences.
        return null;
    }

    @Override
    protected int getContextView() {
        return R.layout.fragment_my;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume makes edits made in AddUserInfoActivity or in the popups show
        // when the user comes back to this tab.
        refreshUserData();
    }

    @Override
    protected void initData() {
        seleTimePopWin = new BrithdayNoticeTimePopWin(getActivity(), this);
        selePopWin = new BrithdayNoticeSelePopWin(getActivity(), new CallBack<String>() {
            @Override
            public void onSuccess(String value) {
                initMTvItemOneContent(value);
            }

            // A failed selection leaves the row text as it was.
            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    @Override
    protected void initView(View view) {


        ll_user_info = view.findViewById(R.id.ll_user_info);
        user_imag = view.findViewById(R.id.user_imag);
        user_name = view.findViewById(R.id.user_name);
        user_type = view.findViewById(R.id.user_type);
        user_birthdat_date = view.findViewById(R.id.user_birthdat_date);
        user_next_borthday = view.findViewById(R.id.user_next_borthday);
        user_content = view.findViewById(R.id.user_content);


        mLlItemOne = (LinearLayout) view.findViewById(R.id.ll_item_one);
        mTvItemOneContent = (TextView) view.findViewById(R.id.tv_item_one_content);
        mLlItemTwo = (LinearLayout) view.findViewById(R.id.ll_item_two);
        mTvItemTwoContent = (TextView) view.findViewById(R.id.tv_item_two_content);
        mLlItemThree = (LinearLayout) view.findViewById(R.id.ll_item_three);
        mLlItemFour = (LinearLayout) view.findViewById(R.id.ll_item_four);
        mSwitchMima = (Switch) view.findViewById(R.id.switch_mima);
        mLlItemFive = (LinearLayout) view.findViewById(R.id.ll_item_five);
        mLlItemSix = (LinearLayout) view.findViewById(R.id.ll_item_six);
        mLlItemSeven = (LinearLayout) view.findViewById(R.id.ll_item_seven);
        llItemYinsi = (LinearLayout) view.findViewById(R.id.ll_item_yinsi);
        llItemXieyi = (LinearLayout) view.findViewById(R.id.ll_item_xieyi);
        icp = (TextView) view.findViewById(R.id.icp);
        ll_user_info.setOnClickListener(this);
        mLlItemOne.setOnClickListener(this);
        mLlItemTwo.setOnClickListener(this);
        mLlItemThree.setOnClickListener(this);
        mLlItemFive.setOnClickListener(this);
        mLlItemSix.setOnClickListener(this);
        mLlItemSeven.setOnClickListener(this);
        llItemYinsi.setOnClickListener(this);
        llItemXieyi.setOnClickListener(this);
        icp.setOnClickListener(this);


        // The saved lock state is applied before the listener is attached below, so this
        // setChecked cannot fire the listener and open a PIN dialog on startup.
        if (BirthdaySharedPreferencedUtils.getBoolean(context, AppKey.APPISOPEN, false)) {
            mSwitchMima.setSwitchTextAppearance(context, R.style.s_true);
            mSwitchMima.setChecked(true);
        } else {
            mSwitchMima.setSwitchTextAppearance(context, R.style.s_false);
            mSwitchMima.setChecked(false);
        }
        mSwitchMima.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    umFunc("WoDe", "KaiQiMiMaSuo");
                    DialogPin dialogPin = new DialogPin(getActivity());
                    // While MyApp reports a password dialog already showing, no second dialog
                    // opens; only a retry toast is shown.
                    if (!MyApp.Companion.getPasswordShow()) {
                        dialogPin.show(getActivity(), 0, new DialogPin.ICalendarSelectorCallBack() {
                                    @Override
                                    public void transmitPeriod(Boolean isSubmit, int type) {
                                        // The lock is turned on only when the PIN dialog reports a
                                        // submit in set mode, type 0. Any other result turns it
                                        // off again.
                                        if (isSubmit && type == 0) {
                                            BirthdaySharedPreferencedUtils.setBoolean(context, AppKey.APPISOPEN, true);
                                            mSwitchMima.setSwitchTextAppearance(context, R.style.s_true);
                                            mSwitchMima.setChecked(true);
                                        } else {
                                            BirthdaySharedPreferencedUtils.setBoolean(context, AppKey.APPISOPEN, false);
                                            mSwitchMima.setSwitchTextAppearance(context, R.style.s_false);
                                            mSwitchMima.setChecked(false);
                                        }
                                    }
                                }
                        );
                    } else {
                        ToastUtils.onErrorShowToast("稍后重试");
                    }
                } else {
                    umFunc("WoDe", "GuanBiMiMaSuo");
                    // Turning the lock off clears both the flag and the stored password, so
                    // turning it on again has to set a new PIN.
                    BirthdaySharedPreferencedUtils.setBoolean(context, AppKey.APPISOPEN, false);
                    BirthdaySharedPreferencedUtils.setString(context, AppKey.AppPassWord, "");
                }
            }
        });


        icp.setText(Html.fromHtml("备案号：<u>京ICP备18060885号-30A</u>"));
    }


    //用于刷新我的数据
    private void refreshUserData() {
        //如果时间为空 那么代表么有
        if (IsNullUtils.isIsNull(SharedPreferencedUtils.getString(context, AppKey.USER_DATE))) {
            // No saved birthday date means no profile has been filled in, so a placeholder card
            // with a random built-in avatar is shown.
            int imgIndex = 0;
            if (SharedPreferencedUtils.getInteger(context, AppKey.USER_IMG_INDEX) == 0) {
                Random r = new Random();
                // nextInt(4) gives 0 to 3, and 0 is raised to 1, so the saved index is always 1, 2
                // or 3 and index 1 comes up twice as often. A stored 0 is read above as no avatar
                // chosen yet, which is why 0 is never saved.
                int i = r.nextInt(4);
                if (i == 0) {
                    i++;
                }
                imgIndex = i;
                SharedPreferencedUtils.saveConfig(context, AppKey.USER_IMG_INDEX, imgIndex);
            } else {
                imgIndex = SharedPreferencedUtils.getInteger(context, AppKey.USER_IMG_INDEX);
            }
            // getMyImgArr must hold at least four drawables, because the index can be 3.
            Drawable mDrawable = getResources().getDrawable(MyApp.Companion.getMyImgArr()[imgIndex]);
            Glide.with((Context) context).load(mDrawable).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(user_imag);
            user_name.setText("我的昵称");
            user_type.setVisibility(View.GONE);
            user_next_borthday.setText("--");
            user_birthdat_date.setText("");
            user_content.setText("");
        } else {
            if (IsNullUtils.isIsNull(SharedPreferencedUtils.getString(context, AppKey.USER_IMG))) {
                //本地图
                Drawable mDrawable = getResources().getDrawable(MyApp.Companion.getMyImgArr()[SharedPreferencedUtils.getInteger(context, AppKey.USER_IMG_INDEX)]);
                Glide.with((Context) context).load(mDrawable).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(user_imag);
            } else {
                //用户保存的图片
                String imgPath = SharedPreferencedUtils.getString(context, AppKey.USER_IMG);
                Glide.with((Context) context).load(imgPath).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(user_imag);
            }

            user_name.setText(SharedPreferencedUtils.getString(context, AppKey.USER_NAME));
            user_type.setVisibility(View.VISIBLE);

            // Type 1 shows 公 and any other value shows 农; the same type is passed to TimeUtils to
            // pick the calendar for the countdown.
            int type = SharedPreferencedUtils.getInteger(context, AppKey.USER_TYPE);

            //设置类型
            if (type == 1) {
                user_type.setBackground(context.getDrawable(R.drawable.bg_gong));
                user_type.setText("公");
            } else {
                user_type.setBackground(context.getDrawable(R.drawable.bg_nong));
                user_type.setText("农");
            }

            //生日日期
            String datte = SharedPreferencedUtils.getString(context, AppKey.USER_DATE);
            user_birthdat_date.setText(datte);

            //生日距离
            int nextDay = TimeUtils.allTypeToNextBirthdayDay(datte, type);
            // A result of 0 or more is the days left this year. A negative result means this
            // year's birthday has passed, so the count to next year's birthday is shown instead.
            // For example, -10 leads to the next-year call.
            if (nextDay == 0) {
                user_next_borthday.setText(nextDay + "");
            } else if (nextDay > 0) {
                user_next_borthday.setText(nextDay + "");
            } else {
                int curNextDay = TimeUtils.allTypeNextYeayToNextBirthdayDay(datte, type);
                user_next_borthday.setText(curNextDay + "");
            }

            //生日文字
            if (nextDay == 0) {
                user_content.setText("今日生日");
            } else {
                // Without 年 in the date there is no birth year, so no age can be shown and a
                // generic line is used.
                if (datte.indexOf("年") == -1) {
                    user_content.setText("距离下个生日还有");
                } else {
                    // The first four characters are taken as the birth year, as in "1990年…" giving
                    // "1990". The second argument is 0 while the birthday is still ahead this year
                    // and 1 once it has passed.
                    int age = TimeUtils.calculateGge(datte.substring(0, 4), nextDay > 0 ? 0 : 1);
                    user_content.setText("距离" + age + "岁生日");
                }
            }


        }

        // The reminder-days row is rebuilt from the saved flag string, the same string selePopWin
        // reports.
        initMTvItemOneContent(BirthdaySharedPreferencedUtils.getString(context, AppKey.NoticeSelePopWin));

        // With no saved time, the row shows 09时00分.
        if (IsNullUtils.isIsNull(BirthdaySharedPreferencedUtils.getString(context, AppKey.Notice_Time))) {
            mTvItemTwoContent.setText("09时00分");
        } else {
            mTvItemTwoContent.setText(BirthdaySharedPreferencedUtils.getString(context, AppKey.Notice_Time));
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user_info:
                umFunc("WoDe", "XiangQing");
                startActivity(new Intent(context, AddUserInfoActivity.class));
                break;
            case R.id.ll_item_one:
                umFunc("WoDe", "ShengRiTiXing");
                // Each row logs an umFunc event with the WoDe page tag before acting.
                selePopWin.show(v);
                break;
            case R.id.ll_item_two:
                umFunc("WoDe", "RiQiXuanZe");
                // If the time picker has not been built yet, only a retry toast appears.
                if (seleTimePopWin != null) {
                    seleTimePopWin.show(v);
                } else {
                    ToastUtils.onErrorShowToast("稍后重试");
                }
                break;
            case R.id.ll_item_three:
                umFunc("WoDe", "TiXingQuanXianJianCha");
                Intent intent3 = new Intent(context, WGWebViewActivity.class);
                intent3.putExtra("url", "https://www.site.example/birthday-record-manager");
                intent3.putExtra("title", "提醒权限检查");
                startActivity(intent3);
                break;
            case R.id.ll_item_five:
                umFunc("WoDe", "YiJianFanKui");
                // Opens an email draft for feedback through the shared Utils helper.
                Utils.INSTANCE.sendEmail(requireActivity(), "feedback@mail.example", "意见反馈");
                break;
            case R.id.ll_item_six:
                umFunc("WoDe", "GeiGeHaoPing");
                // Opens the store detail page for this app's own package so the user can rate it.
                OtherUtils.launchAppDetail(context, "com.dorvalia.birthdaybooks", "");
                break;
            case R.id.ll_item_seven:
                umFunc("WoDe", "GuanYuWoMen");
                Intent intent7 = new Intent(context, WGWebViewActivity.class);
                intent7.putExtra("url", "https://www.site.example/birthday-record-manager");
                intent7.putExtra("title", "关于我们");
                startActivity(intent7);
                break;

            case R.id.ll_item_yinsi:
                umFunc("WoDe", "YinSiZhengCe");
                Intent intent_yinsi = new Intent(context, WGWebViewActivity.class);
                intent_yinsi.putExtra("url", "https://www.site.example/yinsi-djsgj");
                intent_yinsi.putExtra("title", "《隐私声明》");
                startActivity(intent_yinsi);
                break;
            case R.id.ll_item_xieyi:
                umFunc("WoDe", "YongHuXieYi");
                Intent intent_xieyi = new Intent(context, WGWebViewActivity.class);
                // The user agreement URL comes from AppKey, not from a literal as the other pages
                // do.
                intent_xieyi.putExtra("url", AppKey.SERVICE_PROTOCOL);
                intent_xieyi.putExtra("title", "《用户协议》");
                startActivity(intent_xieyi);
                break;
            case R.id.icp:
                // The filing number text below opens ICPActivity.
                startActivity(new Intent(requireActivity(), ICPActivity.class));
                break;
        }
    }

    @Override
    public void transmitPeriod(HashMap<String, String> params) {
        // The shown and stored text is the hour value joined to the minute value, in the same form
        // read back in refreshUserData. initNotifyObjects then reschedules reminders for the new
        // time.
        mTvItemTwoContent.setText(params.get("hour") + params.get("minute"));
        BirthdaySharedPreferencedUtils.setString(context, AppKey.Notice_Time, params.get("hour") + params.get("minute"));
        OtherUtils.initNotifyObjects(MyApp.Companion.getApplication());
    }

    /**
     * value is comma-separated flags. Position 0 is the birthday itself, and positions 1 to 5 are
     * 1, 2, 7, 30 and 60 days before; "1" means selected. title has six entries, so value may hold
     * at most six. Example: "1,1,0,1,0,0" builds "提前、1、7", the first 、 at index 2 is removed to
     * give "提前1、7", then "当天和" is put in front and the result is "当天和提前1、7天".
     */
    private void initMTvItemOneContent(String value) {
        // A null or empty value shows the default set of the birthday itself plus 1, 2 and 7 days
        // before.
        if (IsNullUtils.isIsNull(value)) {
            mTvItemOneContent.setText("当天和提前1、2、7天");
        } else {
            StringBuffer sb = new StringBuffer();
            String[] title = {"当天和", "、1", "、2", "、7", "、30", "、60"};

            String[] arr = value.split(",");
            // A non-empty string splits to zero parts only when it is all commas, such as ",,",
            // because split drops trailing empty strings.
            if (arr.length == 0) {
                mTvItemOneContent.setText("未选择");
                return;
            }
            sb.append("提前");
            // The loop starts at 1 because position 0 is not an "in advance" day; it is added as a
            // prefix after the loop.
            for (int i = 1; i < arr.length; i++) {
                if (arr[i].equals("1")) {
                    sb.append(title[i]);
                }
            }

            //只有“提前”两个字时 根据第一位是不是1 显示当天或未选择；否则去掉“提前”后的第一个顿号
            if (sb.length() == 2) {
                if (arr[0].equals("1")) {
                    mTvItemOneContent.setText("当天");
                } else {
                    mTvItemOneContent.setText("未选择");
                }
                return;
            } else {
                // Each selected day was appended with a leading 、, so the one right after "提前" is
                // removed.
                sb.deleteCharAt(2);
            }
            if (arr[0].equals("1")) {
                sb.insert(0, title[0]);
            }

            mTvItemOneContent.setText(sb.toString() + "天");
            // Notifications are rescheduled only on this full path, not for the default text or
            // the early returns above.
            OtherUtils.initNotifyObjects(MyApp.Companion.getApplication());

        }
    }
}
