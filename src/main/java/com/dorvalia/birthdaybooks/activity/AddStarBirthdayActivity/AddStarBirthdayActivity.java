/*
 * Adds or edits one star birthday record stored with LitePal. The integer extra "id" picks the
 * mode. With 0 it builds a fresh StarBirthdatBean with a random default avatar index and male sex;
 * with any other value it loads that row and fills the avatar, name, sex markers and date from it.
 * The single bean field is the state that every click handler, both photo callbacks and the
 * calendar callback write into, and it is persisted only when Save passes its checks. The delete
 * button removes the row by id, and both save and delete close the screen after a short delay.
 */
package com.dorvalia.birthdaybooks.activity.AddStarBirthdayActivity;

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
import com.dorvalia.birthdaybooks.utils.DatePickerUtils.CalendarSelector;
import com.dorvalia.birthdaybooks.utils.IsNullUtils;
import com.dorvalia.birthdaybooks.utils.SelectorPicUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.litepal.LitePal;

/**
 * Acts as its own click listener for all seven tappable views and as the CalendarSelector
 * callback, so both routes change the same bean.
 */
public class AddStarBirthdayActivity extends BaseMVPActivity implements View.OnClickListener, CalendarSelector.ICalendarSelectorCallBack {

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
     * Row id read from the launching intent; 0 means a new record and also keeps the delete button
     * hidden.
     */
    private int id;
    /**
     * Record on screen; created or loaded in initView, changed by every handler and callback, and
     * written to storage only by Save.
     */
    private StarBirthdatBean birthdayListBean;

    @Override
    protected IPresenter createPresenter() {
        // No presenter is used; all view and storage work runs directly in this activity.
        return null;
    }

    @Override
    protected void init() {
        titleBar.setVisibility(View.GONE);
        // Inflates the form into the base activity's container, which must happen before
        // initView's findViewById lookups.
        View.inflate(context, R.layout.activity_add_birthday, container);
        // A missing extra falls back to 0, so a plain launch opens the add form.
        id = getIntent().getIntExtra("id", 0);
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

        if (id == 0) {
            birthdayListBean = new StarBirthdatBean();
            rightButton.setVisibility(View.GONE);
            //设置默认随机头像
            int myImgInt = new Random().nextInt(4);
            Drawable myImg = context.getResources().getDrawable(MyApp.Companion.getMyImgArr()[myImgInt]);
            birthdayListBean.setUserImgIndex(myImgInt);
            //设置默认性别为男
            birthdayListBean.setUserSex("男");
            Glide.with((Context) context).load(myImg)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(cvUserTouxiang);
        }
        //如果id不为零，说明是编辑
        else {
            rightButton.setVisibility(View.VISIBLE);
            // find returns null when no row has this id; the screen then closes and returns before
            // the calendar selector is created.
            birthdayListBean = LitePal.find(StarBirthdatBean.class, id);
            if (birthdayListBean == null) {
                finish();
                return;
            }

            //头像
            if (IsNullUtils.isIsNull(birthdayListBean.getUserImg())) {
                Drawable myImg = context.getResources().getDrawable(MyApp.Companion.getMyImgArr()[birthdayListBean.getUserImgIndex()]);
                Glide.with((Context) context).load(myImg)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(cvUserTouxiang);
            } else {
                Glide.with((Context) context).load(birthdayListBean.getUserImg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(cvUserTouxiang);
            }

            //姓名
            etName.setText(birthdayListBean.getUserName());
            //性别
            if (birthdayListBean.getUserSex().equals("男")) {
                Drawable drawableOne = ContextCompat.getDrawable(context, R.mipmap.xuanzhong_dian_red);
                drawableOne.setBounds(0,0, drawableOne.getMinimumWidth(),drawableOne.getMinimumHeight());  //必须设置图片大小否则不显示
                tvSexMan.setCompoundDrawables(drawableOne, null, null, null);
                tvSexMan.setTextColor(context.getResources().getColor(R.color.ff333333));

                Drawable drawableTwo = ContextCompat.getDrawable(context, R.mipmap.weixuanzhong_dian_gray);
                drawableTwo.setBounds(0,0, drawableTwo.getMinimumWidth(),drawableTwo.getMinimumHeight());  //必须设置图片大小否则不显示
                tvSexWoman.setCompoundDrawables(drawableTwo, null, null, null);
                tvSexWoman.setTextColor(context.getResources().getColor(R.color.ffaaaaaa));
            } else {
                Drawable drawableOne = ContextCompat.getDrawable(context, R.mipmap.weixuanzhong_dian_gray);
                drawableOne.setBounds(0,0, drawableOne.getMinimumWidth(),drawableOne.getMinimumHeight());  //必须设置图片大小否则不显示
                tvSexMan.setCompoundDrawables(drawableOne, null, null, null);
                tvSexMan.setTextColor(context.getResources().getColor(R.color.ffaaaaaa));

                Drawable drawableTwo = ContextCompat.getDrawable(context, R.mipmap.xuanzhong_dian_red);
                drawableTwo.setBounds(0,0, drawableTwo.getMinimumWidth(),drawableTwo.getMinimumHeight());  //必须设置图片大小否则不显示
                tvSexWoman.setCompoundDrawables(drawableTwo, null, null, null);
                tvSexWoman.setTextColor(context.getResources().getColor(R.color.ff333333));
            }
            //生日
            tvBirthdatDate.setText(birthdayListBean.getBirthdayDate());
        }

        // Created after both branches so the date field works in add and edit modes alike.
        mCalendarSelector = new CalendarSelector(this, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_Button:
                finish();
                break;
            case R.id.right_button:
                umFunc("TianJiaMingXingShengRi", "ShanChu");
                //删除
                try {
                    // Deletes by the intent id; the button is hidden when id is 0, so this runs
                    // only for a loaded row.
                    LitePal.delete(StarBirthdatBean.class, id);
                    ToastUtils.onSuccessShowToast("删除成功");
                    // Closing waits 800 ms so the success toast is still showing before the
                    // activity finishes.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            finish();
                        }
                    }, 800);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //头像
            case R.id.cv_user_touxiang:
                ActionSheet.showSheet(context, new ActionSheet.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {
                        // The sheet reports 100 for the album, 200 for the camera and 300 for
                        // cancel, which only logs.
                        switch (whichButton) {
                            case 100:
                                //相册
                                choosePic();
                                break;
                            case 200:
                                //拍照
                                takePic();
                                break;
                            case 300:
                                //点击取消按钮
                                Log.i("001", "点击取消");
                                break;
                        }
                    }
                }, null);
                break;
            //性别男
            case R.id.tv_sex_man:
                // Choosing male puts the red dot and dark text on the male option and the gray dot
                // and light text on the female option; the female case below mirrors this.
                Drawable drawableOne = ContextCompat.getDrawable(context, R.mipmap.xuanzhong_dian_red);
                drawableOne.setBounds(0,0, drawableOne.getMinimumWidth(),drawableOne.getMinimumHeight());  //必须设置图片大小否则不显示
                tvSexMan.setCompoundDrawables(drawableOne, null, null, null);
                tvSexMan.setTextColor(context.getResources().getColor(R.color.ff333333));

                Drawable drawableTwo = ContextCompat.getDrawable(context, R.mipmap.weixuanzhong_dian_gray);
                drawableTwo.setBounds(0,0, drawableTwo.getMinimumWidth(),drawableTwo.getMinimumHeight());  //必须设置图片大小否则不显示
                tvSexWoman.setCompoundDrawables(drawableTwo, null, null, null);
                tvSexWoman.setTextColor(context.getResources().getColor(R.color.ffaaaaaa));
                // Only the in-memory bean changes here; nothing is stored until Save.
                birthdayListBean.setUserSex("男");
                break;
            //性别女
            case R.id.tv_sex_woman:
                Drawable drawableThree = ContextCompat.getDrawable(context, R.mipmap.weixuanzhong_dian_gray);
                drawableThree.setBounds(0,0, drawableThree.getMinimumWidth(),drawableThree.getMinimumHeight());  //必须设置图片大小否则不显示
                tvSexMan.setCompoundDrawables(drawableThree, null, null, null);
                tvSexMan.setTextColor(context.getResources().getColor(R.color.ffaaaaaa));

                Drawable drawableFour = ContextCompat.getDrawable(context, R.mipmap.xuanzhong_dian_red);
                drawableFour.setBounds(0,0, drawableFour.getMinimumWidth(),drawableFour.getMinimumHeight());  //必须设置图片大小否则不显示
                tvSexWoman.setCompoundDrawables(drawableFour, null, null, null);
                tvSexWoman.setTextColor(context.getResources().getColor(R.color.ff333333));
                birthdayListBean.setUserSex("女");
                break;
            //生日
            case R.id.tv_birthdat_date:
                // The selector is null only if initView returned early; a tap then shows a retry
                // toast and builds one so the next tap opens it.
                if (mCalendarSelector != null) {
                    mCalendarSelector.show(tvBirthdatDate);
                } else {
                    ToastUtils.onErrorShowToast("稍后重试");
                    mCalendarSelector = new CalendarSelector(this, this);
                }
                break;
            //保存
            case R.id.tv_save:
                umFunc("TianJiaMingXingShengRi", "BaoCun");
                //姓名
                String userName = etName.getText().toString().trim();
                if (IsNullUtils.isIsNull(userName)) {
                    //弹出提示
                    ToastUtils.onWarnShowToast("请输入姓名!");
                    return;
                }

                // The name is written to the bean before the birthday check, so a save rejected
                // for a missing date still leaves the new name in memory. The date must already be
                // set, either by transmitPeriod or from the loaded row.
                birthdayListBean.setUserName(userName);
                //生日
                if (IsNullUtils.isIsNull(birthdayListBean.getBirthdayDate())) {
                    //弹出提示
                    ToastUtils.onWarnShowToast("请选择生日!");
                    return;
                }
                try {
                    // save() returning false shows an error toast and keeps the screen open;
                    // exceptions are only printed. In edit mode the bean came from LitePal.find,
                    // so save() updates that row instead of inserting a new one.
                    if (birthdayListBean.save()) {
                        ToastUtils.onSuccessShowToast("保存成功");
                        // Closes 600 ms after a successful save, leaving time to see the toast.
                        new Handler().postDelayed(new Runnable() {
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
        }
    }

    //选择图片
    public void choosePic() {
        // Opens the picker for this activity; results arrive later through the callback and write
        // into the shared bean.
        SelectorPicUtils.choosePic(this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // 图片选择结果回调
                for (LocalMedia localMedia : result) {
                    // The compressed file is preferred when the picker produced one; otherwise the
                    // original path is used. Each item overwrites the stored path and avatar, so
                    // with several results the last one wins.
                    if (localMedia.isCompressed()) {
                        //压缩路径
                        birthdayListBean.setUserImg(localMedia.getCompressPath());
                        Glide.with((Context) context).load(localMedia.getCompressPath())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(cvUserTouxiang);
                    } else {
                        //原图路径
                        birthdayListBean.setUserImg(localMedia.getPath());
                        Glide.with((Context) context).load(localMedia.getPath())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(cvUserTouxiang);
                    }
                }
            }

            // Cancelling leaves the current avatar and stored image path unchanged.
            @Override
            public void onCancel() {

            }
        });
    }

    //拍照
    public void takePic() {
        // Same result handling as choosePic, but the image comes from the camera.
        SelectorPicUtils.takePic(this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // 图片选择结果回调
                for (LocalMedia localMedia : result) {
                    if (localMedia.isCompressed()) {
                        //压缩路径
                        birthdayListBean.setUserImg(localMedia.getCompressPath());
                        Glide.with((Context) context).load(localMedia.getCompressPath())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(cvUserTouxiang);
                    } else {
                        //原图路径
                        birthdayListBean.setUserImg(localMedia.getPath());
                        Glide.with((Context) context).load(localMedia.getPath())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(cvUserTouxiang);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void transmitPeriod(HashMap<String, String> datePeriodHashMap) {
        // The year, month and day values are joined with no separator, so any separators must
        // already be inside the values. With a hidden year only month and day are kept: month "A"
        // and day "B" give "AB". The same string goes to both the label and the bean.
        if (datePeriodHashMap.get("isHideYear").equals("是")) {
            tvBirthdatDate.setText(datePeriodHashMap.get("month") + datePeriodHashMap.get("day"));
            birthdayListBean.setBirthdayDate(datePeriodHashMap.get("month") + datePeriodHashMap.get("day"));
        } else {
            tvBirthdatDate.setText(datePeriodHashMap.get("year") + datePeriodHashMap.get("month") + datePeriodHashMap.get("day"));
            birthdayListBean.setBirthdayDate(datePeriodHashMap.get("year") + datePeriodHashMap.get("month") + datePeriodHashMap.get("day"));
        }

        // Birthday type 2 marks a lunar date; any other flag value stores type 1.
        if (datePeriodHashMap.get("isLunar").equals("是")){
            birthdayListBean.setBirthdayType(2);
        }else {
            birthdayListBean.setBirthdayType(1);
        }
    }
}
