/*
 * Creates or edits one birthday record that is stored with LitePal. init reads an "id" extra and
 * an optional "defaultDate". initView then either builds a fresh bean with a random bundled
 * avatar, sex "男" and an optional preset date, or loads the stored row and shows its avatar, name,
 * sex and date. All later interaction writes into the shared birthdayListBean field: the sex
 * toggles, the gallery or camera avatar callbacks, and the calendar's transmitPeriod callback.
 * Nothing reaches the database until the save button calls save(). The delete button removes the
 * row by id. Both save and delete close the screen after a short delay so their toast stays
 * visible.
 */
package com.dorvalia.birthdaybooks.activity.AddBirthdayActivity;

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
import com.dorvalia.birthdaybooks.bean.BirthdayListBean;
import com.dorvalia.birthdaybooks.presenter.IPresenter;
import com.dorvalia.birthdaybooks.utils.AppKey;
import com.dorvalia.birthdaybooks.utils.AppManager;
import com.dorvalia.birthdaybooks.utils.BirthdaySharedPreferencedUtils;
import com.dorvalia.birthdaybooks.utils.DatePickerUtils.CalendarSelector;
import com.dorvalia.birthdaybooks.utils.IsNullUtils;
import com.dorvalia.birthdaybooks.utils.SelectorPicUtils;
import com.dorvalia.birthdaybooks.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.litepal.LitePal;

public class AddBirthdayActivity extends BaseMVPActivity implements View.OnClickListener, CalendarSelector.ICalendarSelectorCallBack {

    private FrameLayout returnButton;
    private FrameLayout rightButton;
    private ImageView cvUserTouxiang;
    private EditText etName;
    private TextView tvSexMan;
    private TextView tvSexWoman;
    private LinearLayout llNewsItem;
    private TextView tvBirthdatDate;
    private TextView tvSave;
    private CalendarSelector mCalendarSelector;
    /**
     * 0 means "create a new record"; any other value is treated as the LitePal row id to edit and
     * delete.
     */
    private int id;
    private String defaultDate;
    /**
     * The single edit buffer that every click handler and picker callback writes into; it is
     * persisted only when tv_save succeeds.
     */
    private BirthdayListBean birthdayListBean;

    @Override
    protected IPresenter createPresenter() {
        // No presenter is used; this screen calls LitePal directly.
        return null;
    }

    @Override
    protected void init() {

        // The base title bar is hidden and the layout is inflated into the base container first,
        // because initView's findViewById calls need these views to exist.
        super.titleBar.setVisibility(View.GONE);
        View.inflate(context, R.layout.activity_add_birthday, container);

        // A missing extra yields 0, which selects new-record mode in initView.
        id = getIntent().getIntExtra("id", 0);
        defaultDate = getIntent().getStringExtra("defaultDate");
        initView();

    }

    private void initView() {
        returnButton = findViewById(R.id.return_Button);
        rightButton = findViewById(R.id.right_button);
        cvUserTouxiang = findViewById(R.id.cv_user_touxiang);
        etName = findViewById(R.id.et_name);
        tvSexMan = findViewById(R.id.tv_sex_man);
        tvSexWoman = findViewById(R.id.tv_sex_woman);
        llNewsItem = findViewById(R.id.ll_news_item);
        tvBirthdatDate = findViewById(R.id.tv_birthdat_date);
        tvSave = findViewById(R.id.tv_save);

        returnButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        cvUserTouxiang.setOnClickListener(this);
        tvSexMan.setOnClickListener(this);
        tvSexWoman.setOnClickListener(this);
        tvBirthdatDate.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        // New-record mode: the delete button is hidden, so the delete branch in onClick only runs
        // with a real row id.
        if (id == 0) {
            birthdayListBean = new BirthdayListBean();
            rightButton.setVisibility(View.GONE);
            // nextInt(4) gives 0..3. The index is stored on the bean so the same bundled avatar
            // can be re-rendered later when no custom image path is set.
            int imageIndex = new Random().nextInt(4);
            Drawable drawable = getResources().getDrawable(MyApp.Companion.getMyImgArr()[imageIndex]);
            birthdayListBean.setUserImgIndex(imageIndex);
            birthdayListBean.setUserSex("男");
            Glide.with(context).load(drawable).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(cvUserTouxiang);

            // A preset date is tagged as type 1, the same type transmitPeriod assigns to a
            // non-lunar choice.
            if (!IsNullUtils.isIsNull(defaultDate)) {
                tvBirthdatDate.setText(defaultDate);
                birthdayListBean.setBirthdayType(1);
                birthdayListBean.setBirthdayDate(defaultDate);
            }

        } else {
            rightButton.setVisibility(View.VISIBLE);
            // LitePal.find returns null when no row has this id. The screen then finishes and
            // returns early, which also skips creating the calendar selector.
            birthdayListBean = LitePal.find(BirthdayListBean.class, id);
            if (birthdayListBean == null) {
                finish();
                return;
            }
            // With no custom image path, the avatar falls back to the bundled drawable chosen by
            // the stored index.
            if (IsNullUtils.isIsNull(birthdayListBean.getUserImg())) {
                Drawable drawable = context.getResources().getDrawable(MyApp.Companion.getMyImgArr()[birthdayListBean.getUserImgIndex()]);
                Glide.with(context).load(drawable).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(cvUserTouxiang);
            } else {
                Glide.with(context).load(birthdayListBean.getUserImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(cvUserTouxiang);
            }
            etName.setText(birthdayListBean.getUserName());

            // The chosen sex gets the red dot and dark text and the other option gets the gray dot
            // and light text, matching what the tv_sex_man and tv_sex_woman click handlers draw.
            if (birthdayListBean.getUserSex().equals("男")) {
                Drawable selectDrawable = ContextCompat.getDrawable(context, R.mipmap.xuanzhong_dian_red);
                selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(), selectDrawable.getMinimumHeight());//必须设置图片的大小，否则不显示
                tvSexMan.setCompoundDrawables(selectDrawable, null, null, null);
                tvSexMan.setTextColor(context.getResources().getColor(R.color.ff333333));
                //没选中状态
                Drawable unSelectDrawable = ContextCompat.getDrawable(context, R.mipmap.weixuanzhong_dian_gray);
                unSelectDrawable.setBounds(0, 0, unSelectDrawable.getMinimumWidth(), unSelectDrawable.getMinimumHeight());//必须设置图片的大小，否则不显示
                tvSexWoman.setCompoundDrawables(unSelectDrawable, null, null, null);
                tvSexWoman.setTextColor(context.getResources().getColor(R.color.ffaaaaaa));
            } else {
                Drawable unSelectDrawable = ContextCompat.getDrawable(context, R.mipmap.weixuanzhong_dian_gray);
                unSelectDrawable.setBounds(0, 0, unSelectDrawable.getMinimumWidth(), unSelectDrawable.getMinimumHeight());//必须设置图片的大小，否则不显示
                tvSexMan.setCompoundDrawables(unSelectDrawable, null, null, null);
                tvSexMan.setTextColor(context.getResources().getColor(R.color.ffaaaaaa));
                Drawable selectDrawable = ContextCompat.getDrawable(context, R.mipmap.xuanzhong_dian_red);
                selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(), selectDrawable.getMinimumHeight());//必须设置图片的大小，否则不显示
                tvSexWoman.setCompoundDrawables(selectDrawable, null, null, null);
                tvSexWoman.setTextColor(context.getResources().getColor(R.color.ff333333));
            }

            tvBirthdatDate.setText(birthdayListBean.getBirthdayDate());

        }
        // Created last, so it exists for both modes unless the missing-row branch returned above.
        mCalendarSelector = new CalendarSelector(this, this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_Button:
                finish();
                break;
            case R.id.right_button:
                umFunc("TianJiaShengRi", "ShanChu");
                try {
                    // Deletes by the id passed in the intent; the button is only visible in edit
                    // mode.
                    LitePal.delete(BirthdayListBean.class, id);
                    ToastUtils.onSuccessShowToast("删除成功");
                    // The 800 ms delay lets the success toast show. AppManager then finishes its
                    // tracked activities before this one finishes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppManager.getAppManager().finishAllActivity();
                            finish();
                        }
                    }, 800);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cv_user_touxiang:
                ActionSheet.showSheet(context, new ActionSheet.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {
                        // 100: choose from gallery, 200: take photo, 300: cancel
                        switch (whichButton) {
                            case 100:
                                // The gallery and camera paths both set the avatar through their
                                // own result callbacks, not through a return value.
                                choosePic();
                                break;
                            case 200:
                                takePic();
                                break;
                            case 300:
                                Log.i("001", "点击取消");
                                break;
                        }
                    }
                }, null);
                break;
            case R.id.tv_sex_man:

                Drawable selectDrawable = ContextCompat.getDrawable(context, R.mipmap.xuanzhong_dian_red);
                selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(), selectDrawable.getMinimumHeight());//必须设置图片的大小，否则不显示
                tvSexMan.setCompoundDrawables(selectDrawable, null, null, null);
                tvSexMan.setTextColor(context.getResources().getColor(R.color.ff333333));

                //没选中状态
                Drawable unSelectDrawable = ContextCompat.getDrawable(context, R.mipmap.weixuanzhong_dian_gray);
                unSelectDrawable.setBounds(0, 0, unSelectDrawable.getMinimumWidth(), unSelectDrawable.getMinimumHeight());//必须设置图片的大小，否则不显示
                tvSexWoman.setCompoundDrawables(unSelectDrawable, null, null, null);
                tvSexWoman.setTextColor(context.getResources().getColor(R.color.ffaaaaaa));
                // Only the bean changes here; the choice is written to the database on save.
                birthdayListBean.setUserSex("男");
                break;
            case R.id.tv_sex_woman:

                //没选中状态
                Drawable unSelectDrawable2 = ContextCompat.getDrawable(context, R.mipmap.weixuanzhong_dian_gray);
                unSelectDrawable2.setBounds(0, 0, unSelectDrawable2.getMinimumWidth(), unSelectDrawable2.getMinimumHeight());//必须设置图片的大小，否则不显示
                tvSexMan.setCompoundDrawables(unSelectDrawable2, null, null, null);
                tvSexMan.setTextColor(context.getResources().getColor(R.color.ffaaaaaa));

                Drawable selectDrawable2 = ContextCompat.getDrawable(context, R.mipmap.xuanzhong_dian_red);
                selectDrawable2.setBounds(0, 0, selectDrawable2.getMinimumWidth(), selectDrawable2.getMinimumHeight());//必须设置图片的大小，否则不显示
                tvSexWoman.setCompoundDrawables(selectDrawable2, null, null, null);
                tvSexWoman.setTextColor(context.getResources().getColor(R.color.ff333333));
                birthdayListBean.setUserSex("女");
                break;
            case R.id.tv_save:
                umFunc("TianJiaShengRi", "BaoCun");
                // The name is trimmed before the emptiness check, so surrounding spaces never
                // reach the database.
                String trim = etName.getText().toString().trim();

                if (IsNullUtils.isIsNull(trim)) {
                    ToastUtils.onWarnShowToast("请输入姓名!");
                    return;
                }

                // The name is set before the date check, so a rejected save still leaves the name
                // on the bean while nothing is persisted.
                birthdayListBean.setUserName(trim);

                // The date is set only by a preset defaultDate, a loaded record or transmitPeriod,
                // so a new record with no preset must go through the calendar first.
                if (IsNullUtils.isIsNull(birthdayListBean.getBirthdayDate())) {
                    ToastUtils.onWarnShowToast("请选择生日!");
                    return;
                }

                try {
                    // LitePal's save() inserts a bean that was never stored and updates one loaded
                    // with find. A false result shows the failure toast and keeps the screen open.
                    boolean save = birthdayListBean.save();
                    if (save) {
                        // The stored date string and its type are passed together. Only when the
                        // helper returns 0 for a newly created record (id == 0) is the new row's
                        // generated id written to shared preferences under ADD_BIRTHDAY_DIALOGS.
                        int i = TimeUtils.allTypeToNextBirthdayDay(birthdayListBean.getBirthdayDate(), birthdayListBean.getBirthdayType());
                        if (i == 0 && id == 0) {
                            BirthdaySharedPreferencedUtils.setInteger(context, AppKey.ADD_BIRTHDAY_DIALOGS, birthdayListBean.getId());
                        }
                        ToastUtils.onSuccessShowToast("保存成功");
                        // Finishing after 600 ms keeps the success toast visible briefly.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 600);

                    } else {
                        ToastUtils.onErrorShowToast("保存失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.tv_birthdat_date:
                // If the selector is somehow null, the user is asked to retry and a new one is
                // built, so the next tap can open it.
                if (mCalendarSelector != null) {
                    mCalendarSelector.show(tvBirthdatDate);
                } else {
                    ToastUtils.onErrorShowToast("稍后重试");
                    mCalendarSelector = new CalendarSelector(this, this);
                }
                break;
        }
    }

    public void choosePic() {
        SelectorPicUtils.choosePic(this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {

                // Each result overwrites the previous one, so when several items come back the
                // last one ends up as the avatar and stored path.
                for (LocalMedia localMedia : result) {
                    // The compressed file path is used when compression ran; otherwise the
                    // original path is stored and displayed.
                    if (localMedia.isCompressed()) {
                        birthdayListBean.setUserImg(localMedia.getCompressPath());
                        Glide.with(context).load(localMedia.getCompressPath()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(cvUserTouxiang);
                    } else {
                        birthdayListBean.setUserImg(localMedia.getPath());
                        Glide.with(context).load(localMedia.getPath()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(cvUserTouxiang);
                    }
                }
            }

            @Override
            public void onCancel() {
                // 取消
            }
        });
    }

    public void takePic() {
        SelectorPicUtils.takePic(this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {

                // Same handling as choosePic: the last returned item wins, and the compressed path
                // is preferred when present.
                for (LocalMedia localMedia : result) {
                    if (localMedia.isCompressed()) {
                        birthdayListBean.setUserImg(localMedia.getCompressPath());
                        Glide.with(context).load(localMedia.getCompressPath()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(cvUserTouxiang);
                    } else {
                        birthdayListBean.setUserImg(localMedia.getPath());
                        Glide.with(context).load(localMedia.getPath()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(cvUserTouxiang);
                    }
                }
            }

            @Override
            public void onCancel() {
                // 取消
            }
        });
    }


    @Override
    public void transmitPeriod(HashMap<String, String> dataMap) {
        // When the hide-year flag is "是", only month and day are concatenated, with no separator
        // added here. Otherwise year, month and day are joined in that order, and the same string
        // is shown and stored.
        if (dataMap.get("isHideYear").equals("是")) {
            tvBirthdatDate.setText(dataMap.get("month") + dataMap.get("day"));
            birthdayListBean.setBirthdayDate(dataMap.get("month") + dataMap.get("day"));
        } else {
            tvBirthdatDate.setText(dataMap.get("year") + dataMap.get("month") + dataMap.get("day"));
            birthdayListBean.setBirthdayDate(dataMap.get("year") + dataMap.get("month") + dataMap.get("day"));
        }

        // Type 2 marks a lunar date and type 1 any other date. This type is sent together with the
        // date string to TimeUtils when the record is saved.
        if (dataMap.get("isLunar").equals("是")) {
            birthdayListBean.setBirthdayType(2);
        } else {
            birthdayListBean.setBirthdayType(1);
        }
    }

}
