/*
 * Shows a birthday greeting card for one star birthday record: the days until the next birthday,
 * an optional age, today's date and a swipeable background. The backgrounds are twenty built-in
 * drawables followed by user-added images stored with LitePal. The record is loaded by the "id"
 * extra when it is non-zero; when id is 0 it is built once from the name, date and image extras
 * and is never written to the database. init builds the views and banner once, and every onResume
 * reloads the record and refreshes the text, so edits made on the edit screen show on return. The
 * chosen background index is kept on the record whenever the page changes or an image is added,
 * and the share button captures the window as a PNG and hands it to the system share chooser.
 */
package com.dorvalia.birthdaybooks.activity.GreetingCardActivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.guoqi.actionsheet.ActionSheet;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.mengpeng.mphelper.ToastUtils;
import com.dorvalia.birthdaybooks.R;
import com.dorvalia.birthdaybooks.activity.AddStarBirthdayActivity.AddStarBirthdayActivity;
import com.dorvalia.birthdaybooks.base.BaseMVPActivity;
import com.dorvalia.birthdaybooks.bean.BannerImgBean;
import com.dorvalia.birthdaybooks.bean.BirthdayBGBean;
import com.dorvalia.birthdaybooks.bean.StarBirthdatBean;
import com.dorvalia.birthdaybooks.presenter.IPresenter;
import com.dorvalia.birthdaybooks.utils.AlertDialogUtil;
import com.dorvalia.birthdaybooks.utils.AppKey;
import com.dorvalia.birthdaybooks.utils.AppManager;
import com.dorvalia.birthdaybooks.utils.IOSAlertDialog;
import com.dorvalia.birthdaybooks.utils.IsNullUtils;
import com.dorvalia.birthdaybooks.utils.MyBannerImageLoader;
import com.dorvalia.birthdaybooks.utils.SelectorPicUtils;
import com.dorvalia.birthdaybooks.utils.SharedPreferencedUtils;
import com.dorvalia.birthdaybooks.utils.TimeUtils;
import com.dorvalia.birthdaybooks.utils.widget.PopupMenu;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Implements the click listener itself so the back, more, change-background and share controls all
 * route through onClick below.
 */
public class StarGraeetingGradActivity extends BaseMVPActivity implements View.OnClickListener {

    private Banner banner;
    private FrameLayout returnButton;
    private FrameLayout rightButton; //右侧按钮
    private TextView tvContent;
    private TextView tvBirthdatDate;
    private TextView tvHaiyou;
    private TextView tvNextDay;
    private TextView tvTian;
    private TextView tvCurrentDate;
    private TextView tvHuanbeijing;
    private TextView tvBannerIndex;
    private TextView tvShare;
    /**
     * Inflated once and measured before it is first shown, so its measured width is available to
     * place the popup against the right button.
     */
    private View menuLayout;// 菜单布局
    private PopupMenu mPopupMenu;// 菜单弹出窗口

    /**
     * Database id of the StarBirthdatBean being shown; 0 means the card was opened for an unsaved
     * birthday, which hides the more menu and skips every database save of the record.
     */
    private int id;
    private String userName;
    private String birthdayDate;
    private String userImg;
    /**
     * Assigned by initActivityData on each resume; the banner listener and both image pickers
     * write the background index into it.
     */
    private StarBirthdatBean birthdayInfoBean;
    /**
     * Backing list for the banner, in this order: built-in drawables (type 1), stored image paths
     * (type 2) in LitePal order, then images added in this session. A saved background index
     * refers to a position in this combined order.
     */
    private List<BannerImgBean> imgs = new ArrayList<>();
    /**
     * Twenty built-in backgrounds that occupy banner positions 0 to 19; reordering or removing
     * entries changes what every saved background index points to.
     */
    private int[] greetingCardImgArr = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4, R.drawable.bg_5, R.drawable.bg_6, R.drawable.bg_7, R.drawable.bg_8, R.drawable.bg_9, R.drawable.bg_10, R.drawable.bg_11, R.drawable.bg_12, R.drawable.bg_13, R.drawable.bg_14, R.drawable.bg_15, R.drawable.bg_16, R.drawable.bg_17, R.drawable.bg_18, R.drawable.bg_19, R.drawable.bg_20};

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {
        // The base layout's title bar is hidden because the card layout inflated into the base
        // container brings its own return and more buttons.
        titleBar.setVisibility(View.GONE);
        View.inflate(context, R.layout.activity_greeting_card, container);
        // A missing id extra yields 0, which takes the unsaved-birthday path in initActivityData.
        id = getIntent().getIntExtra("id", 0);

        userImg = getIntent().getStringExtra("userImg");
        userName = getIntent().getStringExtra("userName");
        birthdayDate = getIntent().getStringExtra("birthdayDate");

        // initView only finds views and builds the banner and menu; record data is filled in by
        // onResume instead.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up edits made in AddStarBirthdayActivity, and
        // componentRefreshViewAction restores the controls that shareViewAction hid before the
        // chooser opened.
        initActivityData();

        componentRefreshViewAction();
    }

    private void initView() {
        banner = (Banner) findViewById(R.id.banner);
        returnButton = (FrameLayout) findViewById(R.id.return_Button);
        rightButton = (FrameLayout) findViewById(R.id.right_button); //右侧按钮
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvBirthdatDate = (TextView) findViewById(R.id.tv_birthdat_date);
        tvHaiyou = (TextView) findViewById(R.id.tv_haiyou);
        tvNextDay = (TextView) findViewById(R.id.tv_next_day);
        tvTian = (TextView) findViewById(R.id.tv_tian);
        tvCurrentDate = (TextView) findViewById(R.id.tv_current_date);
        tvHuanbeijing = (TextView) findViewById(R.id.tv_huanbeijing);
        tvBannerIndex = (TextView) findViewById(R.id.tv_banner_index);
        tvShare = (TextView) findViewById(R.id.tv_share);

        returnButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        tvHuanbeijing.setOnClickListener(this);
        tvShare.setOnClickListener(this);

        // The banner is filled here, after the view references it uses have been found above.
        initwgBanner();

        menuLayout = getLayoutInflater().inflate(R.layout.toolbar_menu, null);
        // Measuring with zero specs (unspecified) gives the menu its natural width before it has
        // ever been shown; onClick subtracts that width to right-align the popup.
        menuLayout.measure(0, 0);
        mPopupMenu = new PopupMenu((ViewGroup) menuLayout);
        mPopupMenu.setMenuItemBackgroundColor(R.color.white);
        mPopupMenu.setMenuItemHoverBackgroundColor(R.color.white_99);

        mPopupMenu.setOnMenuItemSelectedListener(new PopupMenu.OnMenuItemSelectedListener() {
            @Override
            public void onMenuItemSelected(View view) {
                switch (view.getId()) {
                    case R.id.cmx_toolbar_menu_edit:
                        umFunc("MingXingShengRiHeKa", "BianJi");
                        // Registers this activity with AppManager and opens the editor for the
                        // same id; when the user returns, onResume re-reads the record so the
                        // edited values appear.
                        AppManager.getAppManager().addActivity(StarGraeetingGradActivity.this);
                        Intent intent = new Intent(context, AddStarBirthdayActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                        break;

                    case R.id.cmx_toolbar_menu_delegate:

                        umFunc("MingXingShengRiHeKa", "ShanChu");
                        IOSAlertDialog iosAlertDialog = AlertDialogUtil.simpleTwoButtonAlertView(context, "温馨提示", "确定删除?", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Deletes the row by id; the success toast comes first and the
                                    // 800 ms delay lets it show before the card closes. An
                                    // exception from the delete is only printed, so the card then
                                    // stays open with no message.
                                    LitePal.delete(StarBirthdatBean.class, id);
                                    ToastUtils.onSuccessShowToast("删除成功");
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            finish();
                                        }
                                    }, 800);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        iosAlertDialogs.add(iosAlertDialog);
                        break;
                }
            }
        });

    }

    private void initwgBanner() {

        // Built-in backgrounds are added first so their positions 0 to 19 stay fixed no matter how
        // many images the user has added.
        for (int i = 0; i < greetingCardImgArr.length; i++) {
            BannerImgBean bannerImgBean = new BannerImgBean();
            bannerImgBean.setImgInt(greetingCardImgArr[i]);
            bannerImgBean.setImgType(1);
            imgs.add(bannerImgBean);
        }

        // Each stored background becomes a type 2 item holding its file path; these follow the
        // built-ins, so the first stored image sits at position 20.
        ArrayList<BirthdayBGBean> birthdaybgBeans = (ArrayList<BirthdayBGBean>) LitePal.findAll(BirthdayBGBean.class);
        for (BirthdayBGBean item : birthdaybgBeans) {
            BannerImgBean bannerImgBean = new BannerImgBean();
            bannerImgBean.setImgStr(item.getBirthdaybgstr());
            bannerImgBean.setImgType(2);
            imgs.add(bannerImgBean);
        }

        banner.setAdapter(new MyBannerImageLoader(imgs), false)
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Shows a one-based position over the total; for example position 0 with
                        // 20 built-ins and 2 stored images gives "1/22".
                        tvBannerIndex.setText(banner.getCurrentItem() + 1 + "/" + banner.getRealCount());
                        // The index is kept on the in-memory record in every case but written to
                        // the database only for a stored record (id not 0); for an unsaved
                        // birthday it lasts only as long as this activity keeps the bean.
                        birthdayInfoBean.setBirthdaybgindex(banner.getCurrentItem());
                        if (id != 0) {
                            birthdayInfoBean.save();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
        banner.start();
    }

    private void initActivityData() {

        // A stored record is re-read on every resume, replacing the in-memory bean, so its saved
        // background index is the one applied at the end of this method.
        if (id != 0) {
            rightButton.setVisibility(View.VISIBLE);
            birthdayInfoBean = LitePal.find(StarBirthdatBean.class, id);
        } else if (birthdayInfoBean == null) {
            // Built once from the extras; later resumes keep this bean and its chosen background.
            rightButton.setVisibility(View.GONE);
            birthdayInfoBean = new StarBirthdatBean();
            birthdayInfoBean.setUserName(userName);
            birthdayInfoBean.setBirthdayDate(birthdayDate);
            birthdayInfoBean.setUserImg(userImg);
            birthdayInfoBean.setBirthdayType(1);
        }

        // A stored record that LitePal cannot find, or any record without a birthday date, closes
        // the card before any text is set.
        if (birthdayInfoBean == null || IsNullUtils.isIsNull(birthdayInfoBean.getBirthdayDate())) {
            finish();
            return;
        }

        tvBirthdatDate.setText(birthdayInfoBean.getBirthdayDate());

        // The count decides the display: 0 means the birthday is today and a positive value is
        // shown as the number of days. For a negative value the number shown comes from
        // allTypeNextYeayToNextBirthdayDay instead of from this value.
        int HaiyouDay = TimeUtils.allTypeToNextBirthdayDay(birthdayInfoBean.getBirthdayDate(), birthdayInfoBean.getBirthdayType());

        if (HaiyouDay == 0) {
            tvNextDay.setText("今日生日");
            // The label uses smaller text than the numeric count, and the two words around the
            // number are hidden while it shows.
            tvNextDay.setTextSize(60);
            tvHaiyou.setVisibility(View.GONE);
            tvTian.setVisibility(View.GONE);
        } else if (HaiyouDay > 0) {
            tvNextDay.setTextSize(100);
            tvNextDay.setText(HaiyouDay + "");
            tvHaiyou.setVisibility(View.VISIBLE);
            tvTian.setVisibility(View.VISIBLE);
        } else {
            tvNextDay.setTextSize(100);
            tvNextDay.setText(TimeUtils.allTypeNextYeayToNextBirthdayDay(birthdayInfoBean.getBirthdayDate(), birthdayInfoBean.getBirthdayType()) + "");
            tvHaiyou.setVisibility(View.VISIBLE);
            tvTian.setVisibility(View.VISIBLE);
        }

        // A date without "年" carries no year, so no age is shown. Otherwise the first four
        // characters must be the year; the second argument is 0 while the birthday is still ahead
        // or today and 1 once it has passed.
        if (birthdayInfoBean.getBirthdayDate().indexOf("年") == -1) {
            tvContent.setText(birthdayInfoBean.getUserName() + "的下一个生日");
        } else {
            // For example a date starting "1990" with the birthday still ahead or today passes
            // "1990" and 0; once the count is negative it passes "1990" and 1.
            String tempData = String.valueOf(TimeUtils.calculateGge(birthdayInfoBean.getBirthdayDate().substring(0, 4), HaiyouDay >= 0 ? 0 : 1));
            tvContent.setText(birthdayInfoBean.getUserName() + "的" + tempData + "岁生日");
        }

        // Today's date on one line and the weekday between slashes on the next.
        tvCurrentDate.setText(TimeUtils.getYMDTime() + "\n" + "/" + TimeUtils.getWeekDayStr(TimeUtils.getWeek()) + "/");

        // The counter is set from the banner's current position before the saved index is applied,
        // so it may show the old position until the page-change listener runs for the new one.
        tvBannerIndex.setText(banner.getCurrentItem() + 1 + "/" + banner.getRealCount());
        banner.setCurrentItem(birthdayInfoBean.getBirthdaybgindex());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_Button:
                finish();
                break;
            case R.id.right_button:
                umFunc("MingXingShengRiHeKa", "GengDuo");
                // The popup x offset is the button width minus the measured menu width, lining up
                // the menu's right edge with the button's; for example a 120 px button and a 300
                // px menu give an offset of -180.
                float dimenMenu = menuLayout.getMeasuredWidth();
                if (mPopupMenu.isShowing()) {
                    mPopupMenu.dismiss();
                } else {
                    mPopupMenu.show(view, (int) (view.getWidth() - 0 - dimenMenu), 0);
                }
                break;
            case R.id.tv_huanbeijing:
                umFunc("MingXingShengRiHeKa", "HuanBeiJing");
                ActionSheet.showSheet(context, new ActionSheet.OnActionSheetSelected() {
                    @Override
                    public void onClick(int position) {
                        // 100: 相册, 200: 拍照, 300: 取消
                        switch (position) {
                            case 100:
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
            case R.id.tv_share:
                umFunc("MingXingShengRiHeKa", "FenXiang");
                shareViewAction();
                break;
        }

    }

    public void choosePic() {
        SelectorPicUtils.choosePic(StarGraeetingGradActivity.this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Each picked image is saved as a BirthdayBGBean and appended to the banner as a
                // type 2 item; the compressed copy's path is used when the picker produced one,
                // otherwise the original path.
                for (LocalMedia media : result) {
                    if (media.isCompressed()) {
                        BirthdayBGBean birthdayBGBean = new BirthdayBGBean();
                        birthdayBGBean.setBirthdaybgstr(media.getCompressPath());
                        birthdayBGBean.save();

                        BannerImgBean bannerImgBean = new BannerImgBean();
                        bannerImgBean.setImgStr(media.getCompressPath());
                        bannerImgBean.setImgType(2);
                        imgs.add(bannerImgBean);

                        // setDatas hands the whole grown list to the banner, then the banner is
                        // asked to move to position imgs.size() and whatever position it reports
                        // back becomes the saved index.
                        banner.setDatas(imgs);
                        banner.setCurrentItem(imgs.size());

                        birthdayInfoBean.setBirthdaybgindex(banner.getCurrentItem());

                        if (id != 0) {
                            birthdayInfoBean.save();
                        } else {
                            // For an unsaved birthday the index also goes to shared preferences
                            // under USER_BG_INDEX, since there is no database row to hold it.
                            SharedPreferencedUtils.setInteger(context, AppKey.USER_BG_INDEX, banner.getCurrentItem());
                        }
                    } else {
                        BirthdayBGBean birthdayBGBean = new BirthdayBGBean();
                        birthdayBGBean.setBirthdaybgstr(media.getPath());
                        birthdayBGBean.save();

                        BannerImgBean bannerImgBean = new BannerImgBean();
                        bannerImgBean.setImgStr(media.getPath());
                        bannerImgBean.setImgType(2);
                        imgs.add(bannerImgBean);

                        // Same steps as the compressed branch above, using the original file path.
                        banner.setDatas(imgs);
                        banner.setCurrentItem(imgs.size());

                        birthdayInfoBean.setBirthdaybgindex(banner.getCurrentItem());

                        if (id != 0) {
                            birthdayInfoBean.save();
                        } else {
                            SharedPreferencedUtils.setInteger(context, AppKey.USER_BG_INDEX, banner.getCurrentItem());
                        }
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void takePic() {
        SelectorPicUtils.takePic(StarGraeetingGradActivity.this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {

                // Handles a camera result the same way as choosePic: each photo is saved as a
                // background, appended to the banner and selected, with its index stored on the
                // record and, for a stored record, in the database, otherwise in shared
                // preferences.
                for (LocalMedia media : result) {
                    if (media.isCompressed()) {
                        BirthdayBGBean birthdayBGBean = new BirthdayBGBean();
                        birthdayBGBean.setBirthdaybgstr(media.getCompressPath());
                        birthdayBGBean.save();

                        BannerImgBean bannerImgBean = new BannerImgBean();
                        bannerImgBean.setImgStr(media.getCompressPath());
                        bannerImgBean.setImgType(2);
                        imgs.add(bannerImgBean);

                        banner.setDatas(imgs);
                        banner.setCurrentItem(imgs.size());

                        birthdayInfoBean.setBirthdaybgindex(banner.getCurrentItem());

                        if (id != 0) {
                            birthdayInfoBean.save();
                        } else {
                            SharedPreferencedUtils.setInteger(context, AppKey.USER_BG_INDEX, banner.getCurrentItem());
                        }
                    } else {
                        BirthdayBGBean birthdayBGBean = new BirthdayBGBean();
                        birthdayBGBean.setBirthdaybgstr(media.getPath());
                        birthdayBGBean.save();

                        BannerImgBean bannerImgBean = new BannerImgBean();
                        bannerImgBean.setImgStr(media.getPath());
                        bannerImgBean.setImgType(2);
                        imgs.add(bannerImgBean);

                        banner.setDatas(imgs);
                        banner.setCurrentItem(imgs.size());

                        birthdayInfoBean.setBirthdaybgindex(banner.getCurrentItem());

                        if (id != 0) {
                            birthdayInfoBean.save();
                        } else {
                            SharedPreferencedUtils.setInteger(context, AppKey.USER_BG_INDEX, banner.getCurrentItem());
                        }
                    }
                }

            }

            @Override
            public void onCancel() {

            }
        });
    }

    //更新界面事件
    private void componentRefreshViewAction() {
        // Undoes the hiding done in shareViewAction; the right button comes back only for a stored
        // record, because its edit and delete menu act on the id.
        returnButton.setVisibility(View.VISIBLE);
        if (id != 0) {
            rightButton.setVisibility(View.VISIBLE);
        }
        tvHuanbeijing.setVisibility(View.VISIBLE);
        tvBannerIndex.setVisibility(View.VISIBLE);
        tvShare.setVisibility(View.VISIBLE);
    }

    /**
     * 将手机屏幕拍成图片并保存到本地文件夹
     */
    private void shareViewAction() {
        // The controls are hidden so they stay out of the captured card; onResume shows them
        // again after the chooser, and a failed share shows them at once.
        returnButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        tvHuanbeijing.setVisibility(View.GONE);
        tvBannerIndex.setVisibility(View.GONE);
        tvShare.setVisibility(View.GONE);

        //获取当前Activity的根视图
        View view = getWindow().getDecorView();
        //使View支持绘制缓存
        view.setDrawingCacheEnabled(true);
        //更新View
        view.buildDrawingCache();
        //根据View的绘制缓存获取缓存的bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        // The captured bitmap covers the whole window, including whatever banner background is
        // currently selected.
        if (bitmap != null) {
            try {
                // The PNG is written to the root of external storage under one fixed name, so each
                // share overwrites the previous capture.
                String savePath = Environment.getExternalStorageDirectory().getPath();
                //指定要存储的文件路径
                String filePath = savePath + File.separator + "test.png";
                //实例化将要存储生成的图片文件
                File file = new File(filePath);
                //实例化文件输出流
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    // The quality argument has no effect for PNG, which is lossless; the stream is
                    // closed by the try-with-resources block after the flush.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                }

                if (filePath != null) {

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // The file is exposed through FileProvider with this authority so the
                    // receiving app gets a content URI rather than a file path; the authority has
                    // to match the provider declared for the app.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplication(), "com.dorvalia.birthdaybooks.fileprovider", file));
                    shareIntent.setType("image/*");

                /* 设置Title的内容 */
                    Intent it = Intent.createChooser(shareIntent, "生日快乐");

                /*
                 * 调用系统的分享服务 注意：调用系统的分享服务会弹出一个界面，让用户选择分享到哪里(如googleplus,蓝牙等)
                 */
                    if (shareIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(it);
                    } else {
                        componentRefreshViewAction();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure here, including a write without storage permission, leads to a
                // permission request, or to a message when nothing is left to ask. The share is
                // not retried, so the user has to tap share again.
                componentRefreshViewAction();
                getPermission();
            }
        }
    }

    private void getPermission() {
        // Both camera and storage write permissions are checked; if either is missing, both are
        // requested together with request code 103. If both are already granted, asking again
        // would not help, so only a failure toast is shown.
        int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int hasWriteSDPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //没有权限，申请权限
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED || hasWriteSDPermission != PackageManager.PERMISSION_GRANTED) {
            String[] strings = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            requestPermissions(strings, 103);
        } else {
            ToastUtils.onErrorShowToast("分享失败");
        }
    }
}
