/*
 * A screen for creating, editing or deleting the user's own birthday profile, which is stored as
 * separate keys through SharedPreferencedUtils. initView picks the mode by whether
 * AppKey.USER_DATE is already stored, and copies any stored values into a StarBirthdatBean. That
 * bean is the working state shared by every later step: the sex buttons, the picture callbacks and
 * the calendar callback each change it. Saving validates the name and the date, then writes each
 * bean field back to preferences and closes the screen; deleting clears the preferences and
 * closes.
 */
package com.dorvalia.birthdaybooks.activity.AddUserInfoActivity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.guoqi.actionsheet.ActionSheet;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.mengpeng.mphelper.ToastUtils;
import com.dorvalia.birthdaybooks.R;
import com.dorvalia.birthdaybooks.base.BaseMVPActivity;
import com.dorvalia.birthdaybooks.base.MyApp;
import com.dorvalia.birthdaybooks.bean.StarBirthdatBean;
import com.dorvalia.birthdaybooks.presenter.IPresenter;
import com.dorvalia.birthdaybooks.utils.AppKey;
import com.dorvalia.birthdaybooks.utils.BirthdaySharedPreferencedUtils;
import com.dorvalia.birthdaybooks.utils.DatePickerUtils.CalendarSelector;
import com.dorvalia.birthdaybooks.utils.IsNullUtils;
import com.dorvalia.birthdaybooks.utils.SelectorPicUtils;
import com.dorvalia.birthdaybooks.utils.SharedPreferencedUtils;
import com.dorvalia.birthdaybooks.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AddUserInfoActivity extends BaseMVPActivity implements View.OnClickListener, CalendarSelector.ICalendarSelectorCallBack {

    private FrameLayout returnButton;
    private FrameLayout rightButton;
    private ImageView cvUserTouxiang;
    private EditText etName;
    private TextView tvSexMan;
    private TextView tvSexWoman;
    private LinearLayout llNewsItem;
    private TextView tvBirthdatDate;
    private TextView tvSave;

    @Override
    protected void init() {
        // The layout must be inflated into container before initView runs, because initView looks
        // up every view with findViewById and would get null before inflation.
        titleBar.setVisibility(View.GONE);
        View.inflate(context,R.layout.activity_add_birthday,container);
        initView();
    }

    private void initView() {
        returnButton = (FrameLayout) findViewById(R.id.return_Button);
        rightButton = (FrameLayout) findViewById(R.id.right_button);
        cvUserTouxiang = (ImageView) findViewById(R.id.cv_user_touxiang);
        etName = (EditText) findViewById(R.id.et_name);
        tvSexMan = (TextView) findViewById(R.id.tv_sex_man);
        tvSexWoman = (TextView) findViewById(R.id.tv_sex_woman);
        llNewsItem = (LinearLayout) findViewById(R.id.ll_news_item);
        tvBirthdatDate = (TextView) findViewById(R.id.tv_birthdat_date);
        tvSave = (TextView) findViewById(R.id.tv_save);
        returnButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        cvUserTouxiang.setOnClickListener(this);
        tvSexMan.setOnClickListener(this);
        tvSexWoman.setOnClickListener(this);
        tvBirthdatDate.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        // A fresh bean is created on every start, so edits live only in memory until the save
        // handler writes them out.
        birthdayListBean = new StarBirthdatBean();
        // An empty USER_DATE means no profile is stored yet. In that case the delete button is
        // hidden, sex defaults to "男" and the avatar falls back to the default image.
        if (IsNullUtils.isIsNull(SharedPreferencedUtils.getString(context, AppKey.USER_DATE))){
            rightButton.setVisibility(View.GONE);
            // The default avatar is the entry of MyApp's image array at the index stored under
            // USER_IMG_INDEX, shown circle-cropped by Glide.
            Drawable img = getResources().getDrawable(MyApp.Companion.getMyImgArr()[SharedPreferencedUtils.getInteger(context, AppKey.USER_IMG_INDEX)]);
            birthdayListBean.setUserSex("男");
            Glide.with((Context) context).load(img).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(cvUserTouxiang);
        }else{
            rightButton.setVisibility(View.VISIBLE);
            // Edit mode: each stored field is loaded into the bean, so saving without changes
            // writes the same values back.
            birthdayListBean.setBirthdayDate(SharedPreferencedUtils.getString(context,AppKey.USER_DATE));
            birthdayListBean.setBirthdayType(SharedPreferencedUtils.getInteger(context,AppKey.USER_TYPE));
            birthdayListBean.setUserName(SharedPreferencedUtils.getString(context,AppKey.USER_NAME));
            birthdayListBean.setUserImg(SharedPreferencedUtils.getString(context,AppKey.USER_IMG));
            birthdayListBean.setUserSex(SharedPreferencedUtils.getString(context,AppKey.USER_SEX));

            // A profile saved without a picked photo has an empty USER_IMG, so the indexed default
            // image is shown instead of a path.
            if (IsNullUtils.isIsNull(birthdayListBean.getUserImg())){
                Drawable img = getResources().getDrawable(MyApp.Companion.getMyImgArr()[SharedPreferencedUtils.getInteger(context,AppKey.USER_IMG_INDEX)]);
                Glide.with((Context) context).load(img).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(cvUserTouxiang);
            }else{
                Glide.with((Context) context).load(birthdayListBean.getUserImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(cvUserTouxiang);
            }

            etName.setText(birthdayListBean.getUserName());
            // This mirrors the sex click handlers below: the selected option gets the red dot and
            // dark text, and the other gets the gray dot and light text.
            if (birthdayListBean.getUserSex().equals("男")){
                Drawable drawable= null;
                drawable = ContextCompat.getDrawable(context,R.mipmap.xuanzhong_dian_red);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvSexMan.setCompoundDrawables(drawable, null, null, null);
                tvSexMan.setTextColor(context.getResources().getColor(R.color.ff333333));
                drawable = ContextCompat.getDrawable(context,R.mipmap.weixuanzhong_dian_gray);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvSexWoman.setCompoundDrawables(drawable, null, null, null);
                tvSexWoman.setTextColor(context.getResources().getColor(R.color.ffaaaaaa));
            }else{
                Drawable drawable= null;
                drawable = ContextCompat.getDrawable(context,R.mipmap.weixuanzhong_dian_gray);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvSexMan.setCompoundDrawables(drawable, null, null, null);
                tvSexMan.setTextColor(context.getResources().getColor(R.color.ffaaaaaa));
                drawable = ContextCompat.getDrawable(context,R.mipmap.xuanzhong_dian_red);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvSexWoman.setCompoundDrawables(drawable, null, null, null);
                tvSexWoman.setTextColor(context.getResources().getColor(R.color.ff333333));
            }
            // The stored date string is shown exactly as saved, in the concatenated form built by
            // transmitPeriod.
            tvBirthdatDate.setText(birthdayListBean.getBirthdayDate());

        }

        // The selector is created last and passes this activity as the callback, so a chosen date
        // comes back through transmitPeriod.
        mCalendarSelector = new CalendarSelector(this, this);
    }

    @Override
    protected IPresenter createPresenter() {
        // No presenter is used; all state lives in birthdayListBean and in preferences.
        return null;
    }


    /**
     * Single holder of the profile being edited. It is read by the save handler and written by
     * initView, the sex buttons, choosePic, takePic and transmitPeriod.
     */
    private StarBirthdatBean birthdayListBean;
    /**
     * Set in initView. The date click handler checks it for null and recreates it if needed.
     */
    private CalendarSelector mCalendarSelector;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //返回
            case R.id.return_Button:
                finish();
                break;
            //删除记录
            case R.id.right_button:
                // Records an event through umFunc before deleting.
                umFunc("TianJiaWoDeShengRi","ShanChu");
                try {
                    // Calls SharedPreferencedUtils.clear on the whole store rather than removing
                    // only the USER_* keys one by one.
                    SharedPreferencedUtils.clear(context);
                    ToastUtils.onSuccessShowToast("删除成功");
                    // The screen closes 800 ms after the success toast instead of at once. An
                    // exception from clearing is only printed, and the screen stays open.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },800);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            //选择头像
            case R.id.cv_user_touxiang:
                ActionSheet.showSheet(context, new ActionSheet.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {
                        // Only button codes 100, 200 and 300 are handled; any other code falls
                        // through and does nothing.
                        switch (whichButton) {
                            case 100:
                                choosePic();
                                return;
                            case 200:
                                takePic();
                                return;
                            case 300:
                                //点击取消
                                Log.i("001", "点击取消");
                                return;
                        }

                    }
                }, null);
                break;
            //选择性别：男
            case R.id.tv_sex_man:
                // This local is declared in the man case, but Java gives all switch cases one
                // scope, so the woman case below reuses it.
                Drawable drawable= null;
                drawable = ContextCompat.getDrawable(context,R.mipmap.xuanzhong_dian_red);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvSexMan.setCompoundDrawables(drawable, null, null, null);
                tvSexMan.setTextColor(context.getResources().getColor(R.color.ff333333));
                drawable = ContextCompat.getDrawable(context,R.mipmap.weixuanzhong_dian_gray);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvSexWoman.setCompoundDrawables(drawable, null, null, null);
                tvSexWoman.setTextColor(context.getResources().getColor(R.color.ffaaaaaa));
                // The bean only stores the sex once the drawables have been swapped; this is the
                // value written to USER_SEX on save.
                birthdayListBean.setUserSex("男");
                break;
            //选择性别：女
            case R.id.tv_sex_woman:
                // This assigns the local declared in the man case; it is not a new declaration.
                drawable = ContextCompat.getDrawable(context,R.mipmap.weixuanzhong_dian_gray);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvSexMan.setCompoundDrawables(drawable, null, null, null);
                tvSexMan.setTextColor(context.getResources().getColor(R.color.ffaaaaaa));
                drawable = ContextCompat.getDrawable(context,R.mipmap.xuanzhong_dian_red);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvSexWoman.setCompoundDrawables(drawable, null, null, null);
                tvSexWoman.setTextColor(context.getResources().getColor(R.color.ff333333));
                birthdayListBean.setUserSex("女");
                break;
            //选择生日日期
            case R.id.tv_birthdat_date:
                // mCalendarSelector is normally set in initView. If it is null, this tap only
                // shows a retry toast and rebuilds the selector, so the user must tap again to
                // open it.
                if (null != mCalendarSelector) {
                    mCalendarSelector.show(tvBirthdatDate);
                } else {
                    ToastUtils.onErrorShowToast("稍后重试");
                    mCalendarSelector = new CalendarSelector(this, this);
                }
                break;
            //保存记录
            case R.id.tv_save:
                umFunc("TianJiaWoDeShengRi","BaoCun");
                // Trimming first means a name of only spaces becomes empty before the check.
                String userName = etName.getText().toString().trim();
                if (IsNullUtils.isIsNull(userName)){
                    ToastUtils.onWarnShowToast("请输入姓名!");
                    return;
                }else{
                    birthdayListBean.setUserName(userName);
                }

                // The date is only set by transmitPeriod or loaded in edit mode, so a new profile
                // cannot be saved until a date has been picked.
                if (IsNullUtils.isIsNull(birthdayListBean.getBirthdayDate())){
                    ToastUtils.onWarnShowToast("请选择生日!");
                    return;
                }
                try {
                    // Only for a first save, when no USER_DATE was stored before: if the
                    // birthday's next occurrence is 0 days away, ADD_BIRTHDAY_DIALOGS is set to -1
                    // in the separate birthday preferences. This check must run before USER_DATE
                    // is written just below; otherwise the second condition could never be true.
                    if (TimeUtils.allTypeToNextBirthdayDay(birthdayListBean.getBirthdayDate(),birthdayListBean.getBirthdayType()) == 0 && IsNullUtils.isIsNull(SharedPreferencedUtils.getString(context, AppKey.USER_DATE))){
                        BirthdaySharedPreferencedUtils.setInteger(context, AppKey.ADD_BIRTHDAY_DIALOGS,-1);
                    }
                    SharedPreferencedUtils.saveConfig(context,AppKey.USER_DATE,birthdayListBean.getBirthdayDate());
                    SharedPreferencedUtils.saveConfig(context,AppKey.USER_TYPE,birthdayListBean.getBirthdayType());
                    SharedPreferencedUtils.saveConfig(context,AppKey.USER_NAME,birthdayListBean.getUserName());
                    // USER_IMG is saved even when no photo was picked. On the next start, initView
                    // treats an empty value as "use the indexed default image".
                    SharedPreferencedUtils.saveConfig(context,AppKey.USER_IMG,birthdayListBean.getUserImg());
                    SharedPreferencedUtils.saveConfig(context,AppKey.USER_SEX,birthdayListBean.getUserSex());
                    ToastUtils.onSuccessShowToast("保存成功");
                    // Closes 600 ms after the toast. Any exception while saving is printed, and
                    // the screen stays open with no error toast.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },600);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }


    public void choosePic(){
        SelectorPicUtils.choosePic(this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Each result overwrites the bean's image and the avatar, so with several results
                // the last one wins. The compressed path is used when the media was compressed,
                // otherwise the original path.
                for (LocalMedia media : result) {
                    if (media.isCompressed()) {
                        birthdayListBean.setUserImg(media.getCompressPath());
                        Glide.with((Context) context).load(media.getCompressPath()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(cvUserTouxiang);
                    }else{
                        birthdayListBean.setUserImg(media.getPath());
                        Glide.with((Context) context).load(media.getPath()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(cvUserTouxiang);
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }


    public void takePic(){
        // Same handling as choosePic; only the source differs, since the picker is started through
        // SelectorPicUtils.takePic.
        SelectorPicUtils.takePic(this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                for (LocalMedia media : result) {
                    if (media.isCompressed()) {
                        birthdayListBean.setUserImg(media.getCompressPath());
                        Glide.with((Context) context).load(media.getCompressPath()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(cvUserTouxiang);
                    }else{
                        birthdayListBean.setUserImg(media.getPath());
                        Glide.with((Context) context).load(media.getPath()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(cvUserTouxiang);
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 传递选择的时间
     * @param period
     */
    @Override
    public void transmitPeriod(HashMap<String, String> period) {
        // The date is built by joining the map's strings with no separator. When isHideYear is
        // "是", the year entry is ignored; for example, month "05" and day "12" give "0512".
        // Otherwise the year string is put in front.
        if (period.get("isHideYear").equals("是")){
            tvBirthdatDate.setText(period.get("month") + period.get("day"));
            birthdayListBean.setBirthdayDate(period.get("month") + period.get("day"));
        }else{
            tvBirthdatDate.setText(period.get("year") +  period.get("month") + period.get("day"));
            birthdayListBean.setBirthdayDate(period.get("year") +  period.get("month") + period.get("day"));
        }
        // Birthday type 2 is stored for isLunar "是" and 1 for anything else. This type goes with
        // the date into TimeUtils.allTypeToNextBirthdayDay on save and is persisted as USER_TYPE.
        if (period.get("isLunar").equals("是")){
            birthdayListBean.setBirthdayType(2);
        }else {
            birthdayListBean.setBirthdayType(1);
        }
    }
}
