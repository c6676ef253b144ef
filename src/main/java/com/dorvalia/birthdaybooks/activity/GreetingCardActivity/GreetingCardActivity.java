/*
 * Shows one person's birthday card with a swipeable background banner, the birthday date, a
 * countdown to the next birthday and an age line. It also offers controls to change the
 * background, edit or delete the entry, and share a screenshot. The entry comes from a LitePal
 * record when the intent's id is non-zero, or from the user's own profile in SharedPreferences
 * when it is 0, and that id picks every load, save and delete path below. init builds the views
 * and banner once, while onResume reloads the data and restores the controls each time the screen
 * comes back. The chosen background index is written back whenever the banner page changes or a
 * picture is added.
 */
package com.dorvalia.birthdaybooks.activity.GreetingCardActivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.dorvalia.birthdaybooks.activity.AddBirthdayActivity.AddBirthdayActivity;
import com.dorvalia.birthdaybooks.activity.AddUserInfoActivity.AddUserInfoActivity;
import com.dorvalia.birthdaybooks.base.BaseMVPActivity;
import com.dorvalia.birthdaybooks.bean.BannerImgBean;
import com.dorvalia.birthdaybooks.bean.BirthdayBGBean;
import com.dorvalia.birthdaybooks.bean.BirthdayListBean;
import com.dorvalia.birthdaybooks.presenter.IPresenter;
import com.dorvalia.birthdaybooks.utils.AppKey;
import com.dorvalia.birthdaybooks.utils.AppManager;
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
 * Acts as the click listener for the four views registered in initView: back, the menu button,
 * change background and share.
 */
public class GreetingCardActivity extends BaseMVPActivity implements View.OnClickListener {

    private Banner banner;
    private FrameLayout returnButton;
    private FrameLayout rightButton;
    private TextView tvContent;
    private TextView tvBirthdatDate;
    private TextView tvHaiyou;
    private TextView tvNextDay;
    private TextView tvTian;
    private TextView tvCurrentDate;
    private TextView tvHuanbeijing;
    private TextView tvBannerIndex;
    /**
     * 0 selects the profile kept in SharedPreferences; any other value is the LitePal id of a
     * saved birthday record.
     */
    private int id;
    /**
     * Replaced on every onResume. For id 0 it is an unsaved bean assembled from preference values,
     * so only its background index is persisted, through USER_BG_INDEX rather than save().
     */
    private BirthdayListBean birthdayInfoBean;
    /**
     * Banner data. The 20 built-in drawables come first (positions 0 to 19), then saved custom
     * backgrounds, and picked photos are appended at the end.
     */
    private List<BannerImgBean> imgs = new ArrayList<>();

    /**
     * Built-in backgrounds. Their order fixes which stored background index maps to which image,
     * so reordering or removing entries changes the cards that already saved an index.
     */
    private int[] greetingCardImgArr = {
            R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4, R.drawable.bg_5,
            R.drawable.bg_6, R.drawable.bg_7, R.drawable.bg_8, R.drawable.bg_9, R.drawable.bg_10,
            R.drawable.bg_11, R.drawable.bg_12, R.drawable.bg_13, R.drawable.bg_14, R.drawable.bg_15,
            R.drawable.bg_16, R.drawable.bg_17, R.drawable.bg_18, R.drawable.bg_19, R.drawable.bg_20};
    //分享
    private TextView tvShare;
    //主页信息传过来的
    private String userImg;
    private String userName;
    private String birthdayDate;

    @Override
    protected IPresenter createPresenter() {
        // No presenter is used; all data access happens directly through LitePal and
        // SharedPreferencedUtils.
        return null;
    }

    @Override
    protected void init() {
        titleBar.setVisibility(View.GONE);
        View.inflate(context, R.layout.activity_greeting_card, container);
        // The default of 0 means a launch without the extra opens the profile card.
        id = getIntent().getIntExtra("id", 0);
        userImg = getIntent().getStringExtra("userImg");
        userName = getIntent().getStringExtra("userName");
        birthdayDate = getIntent().getStringExtra("birthdayDate");
        // Must come after the inflate, because initView looks up views inside the inflated layout.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so edits made in AddBirthdayActivity or
        // AddUserInfoActivity show up. componentRefreshViewAction also brings back the controls
        // that shareViewAction hid.
        initActivityData();
        componentRefreshViewAction();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_Button:
                finish();
                break;
            case R.id.right_button:
                umFunc("ShengRiHeKa", "GengDuo");
                // The width comes from the unconstrained measure(0, 0) done on menuLayout in
                // initView.
                float menuWidth = menuLayout.getMeasuredWidth();
                if (mPopupMenu.isShowing()) {
                    mPopupMenu.dismiss();
                } else {
                    // The x offset is the button width minus the menu width. For example, a 120 px
                    // button and a 300 px menu give -180.
                    mPopupMenu.show(v, (int) (v.getWidth() - 0 - menuWidth), 0);
                }
                break;
            case R.id.tv_huanbeijing:
                umFunc("ShengRiHeKa", "HuanBeiJing");
                ActionSheet.showSheet(context, new ActionSheet.OnActionSheetSelected() {
                            @Override
                            public void onClick(int which) {
                                // The sheet reports its choices as codes: 100 opens the gallery,
                                // 200 the camera, and 300 (cancel) only logs.
                                switch (which) {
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
                        }, null
                );
                break;
            case R.id.tv_share:
                umFunc("ShengRiHeKa", "FenXiang");
                shareViewAction();
                break;
        }
    }

    private View menuLayout;
    private PopupMenu mPopupMenu;

    private void initView() {
        banner = findViewById(R.id.banner);
        returnButton = findViewById(R.id.return_Button);
        rightButton = findViewById(R.id.right_button);
        tvContent = findViewById(R.id.tv_content);
        tvBirthdatDate = findViewById(R.id.tv_birthdat_date);
        tvHaiyou = findViewById(R.id.tv_haiyou);
        tvNextDay = findViewById(R.id.tv_next_day);
        tvTian = findViewById(R.id.tv_tian);
        tvCurrentDate = findViewById(R.id.tv_current_date);
        tvHuanbeijing = findViewById(R.id.tv_huanbeijing);
        tvBannerIndex = findViewById(R.id.tv_banner_index);
        tvShare = findViewById(R.id.tv_share);

        returnButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        tvHuanbeijing.setOnClickListener(this);
        tvShare.setOnClickListener(this);

        // The banner is built before onResume loads birthdayInfoBean, so its page listener relies
        // on onResume having run before any page change.
        initwgBanner();

        menuLayout = getLayoutInflater().inflate(R.layout.toolbar_menu, null);
        // A measure spec of 0 is UNSPECIFIED with size 0, so the menu gets its natural content
        // size here. onClick reads that width later.
        menuLayout.measure(0, 0);
        mPopupMenu = new PopupMenu((ViewGroup) menuLayout);
        mPopupMenu.setMenuItemBackgroundColor(R.color.white);
        mPopupMenu.setMenuItemHoverBackgroundColor(R.color.white_99);
        mPopupMenu.setOnMenuItemSelectedListener(new PopupMenu.OnMenuItemSelectedListener() {
            @Override
            public void onMenuItemSelected(View menuView) {
                switch (menuView.getId()) {
                    case R.id.cmx_toolbar_menu_edit:
                        umFunc("ShengRiHeKa", "BianJi");
                        // For id 0 the profile editor opens; otherwise the record editor is given
                        // this record's id.
                        if (id == 0) {//编辑主页
                            Intent intent = new Intent(context, AddUserInfoActivity.class);
                            startActivity(intent);
                        } else {//编辑
                            // This activity is registered with AppManager only on the record path,
                            // right before the record editor starts.
                            AppManager.getAppManager().addActivity(GreetingCardActivity.this);
                            Intent intent = new Intent(context, AddBirthdayActivity.class);
                            intent.putExtra("id", id);
                            startActivity(intent);
                        }
                        break;
                    case R.id.cmx_toolbar_menu_delegate:
                        umFunc("ShengRiHeKa", "ShanChu");
                        if (id == 0) {//主页清空
                            try {
                                // Clears the profile preferences. The next onResume then finds no
                                // date in initActivityData, which closes the screen even if this
                                // delayed finish has not run.
                                SharedPreferencedUtils.clear(GreetingCardActivity.this.context);
                                ToastUtils.onSuccessShowToast("删除成功");
                                // Finishing 800 ms later keeps the card on screen while the
                                // success toast appears.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 800);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            //删除数据库，关闭此页面
                            try {
                                // Removes the record by id. A later onResume would get null from
                                // LitePal.find and close the screen.
                                LitePal.delete(BirthdayListBean.class, id);
                                ToastUtils.onSuccessShowToast("删除成功");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 800);
                            } catch (Exception ex) {
                                // On failure there is only a stack trace: no toast, and the screen
                                // stays open.
                                ex.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initwgBanner() {
        for (int i = 0; i < greetingCardImgArr.length; i++) {
            BannerImgBean bannerImgBean = new BannerImgBean();
            bannerImgBean.setImgInt(greetingCardImgArr[i]);
            bannerImgBean.setImgType(1);
            imgs.add(bannerImgBean);
        }
        // Custom backgrounds are added in the order findAll returns them. Their positions start
        // after the 20 built-ins, so the first custom image is index 20.
        List<BirthdayBGBean> birthdaybgs = LitePal.findAll(BirthdayBGBean.class);
        for (BirthdayBGBean bgBean : birthdaybgs) {
            BannerImgBean bannerImgBean = new BannerImgBean();
            bannerImgBean.setImgStr(bgBean.getBirthdaybgstr());
            bannerImgBean.setImgType(2);
            imgs.add(bannerImgBean);
        }
        banner.setAdapter(new MyBannerImageLoader(imgs), false).addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The label is 1-based: with 20 built-ins and 2 custom images, the first page
                // reads "1/22".
                tvBannerIndex.setText(banner.getCurrentItem() + 1 + "/" + banner.getRealCount());
                // Every page change is persisted at once, to the record or to USER_BG_INDEX, so
                // the card reopens on the last viewed background.
                birthdayInfoBean.setBirthdaybgindex(banner.getCurrentItem());
                if (id != 0) {
                    birthdayInfoBean.save();
                } else {
                    SharedPreferencedUtils.setInteger(context, AppKey.USER_BG_INDEX, banner.getCurrentItem());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        banner.start();
    }

    private void initActivityData() {
        // For an unknown id, LitePal.find returns null, and that is handled by the check below.
        if (id != 0) {//数据库
            birthdayInfoBean = LitePal.find(BirthdayListBean.class, id);
        } else {//SharedPreference
            birthdayInfoBean = new BirthdayListBean();
            birthdayInfoBean.setUserName(SharedPreferencedUtils.getString(context, AppKey.USER_NAME));
            birthdayInfoBean.setBirthdayDate(SharedPreferencedUtils.getString(context, AppKey.USER_DATE));
            birthdayInfoBean.setUserImg(SharedPreferencedUtils.getString(context, AppKey.USER_IMG));
            birthdayInfoBean.setUserSex(SharedPreferencedUtils.getString(context, AppKey.USER_SEX));
            birthdayInfoBean.setBirthdayType(SharedPreferencedUtils.getInteger(context, AppKey.USER_TYPE));

            birthdayInfoBean.setUserImgIndex(SharedPreferencedUtils.getInteger(context, AppKey.USER_IMG_INDEX));
            birthdayInfoBean.setBirthdaybgindex(SharedPreferencedUtils.getInteger(context, AppKey.USER_BG_INDEX));
        }

        // A missing record or an empty birthday date closes the screen before any view is filled
        // in.
        if (birthdayInfoBean == null || IsNullUtils.isIsNull(birthdayInfoBean.getBirthdayDate())) {
            finish();
            return;
        }

        tvBirthdatDate.setText(birthdayInfoBean.getBirthdayDate());
        // The days to the next birthday depend on the date string and the birthday type. A
        // negative result is handled below by counting to next year's date.
        int nextDay = TimeUtils.allTypeToNextBirthdayDay(birthdayInfoBean.getBirthdayDate(), birthdayInfoBean.getBirthdayType());
        // 0 means the birthday is today. The number becomes the text "今日生日" in a smaller size, and
        // the surrounding "还有"/"天" labels are hidden.
        if (nextDay == 0) {
            tvNextDay.setText("今日生日");
            tvNextDay.setTextSize(60);
            tvHaiyou.setVisibility(View.GONE);
            tvTian.setVisibility(View.GONE);
        } else if (nextDay > 0) {
            tvNextDay.setTextSize(100);
            tvNextDay.setText(nextDay + "");
            tvHaiyou.setVisibility(View.VISIBLE);
            tvTian.setVisibility(View.VISIBLE);
        } else {
            tvNextDay.setTextSize(100);
            tvNextDay.setText(TimeUtils.allTypeNextYeayToNextBirthdayDay(birthdayInfoBean.getBirthdayDate(), birthdayInfoBean.getBirthdayType()) + "");
            tvHaiyou.setVisibility(View.VISIBLE);
            tvTian.setVisibility(View.VISIBLE);
        }

        // Only dates containing 年 carry a year. Their first four characters are used as the year,
        // so "1990年..." passes "1990". The second argument is 1 once this year's birthday has passed
        // (the count is then next year's) and 0 while it is ahead or today.
        if (birthdayInfoBean.getBirthdayDate().indexOf("年") == -1) {//没有年
            tvContent.setText(birthdayInfoBean.getUserName() + "的下一个生日");
        } else {//有年
            tvContent.setText(birthdayInfoBean.getUserName() + "的" + TimeUtils.calculateGge(birthdayInfoBean.getBirthdayDate().substring(0, 4),
                    nextDay < 0 ? 1 : 0) + "岁生日");
        }
        // The current date, then a line break, then the weekday wrapped in slashes.
        tvCurrentDate.setText(TimeUtils.getYMDTime() + "\n/" + TimeUtils.getWeekDayStr(TimeUtils.getWeek()) + "/");
        // Written before the jump below. The page listener rewrites it, and saves the index, when
        // that jump changes the selected page.
        tvBannerIndex.setText(banner.getCurrentItem() + 1 + "/" + banner.getRealCount());

        // Restores the saved background. This index is a position in imgs, so it depends on the
        // built-in order and the saved custom images.
        banner.setCurrentItem(birthdayInfoBean.getBirthdaybgindex());
    }

    public void choosePic() {
        SelectorPicUtils.choosePic(this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                for (LocalMedia media : result) {
                    // The compressed file is used when the picker produced one, otherwise the
                    // original path. The two branches differ only in that path.
                    if (media.isCompressed()) {
                        BirthdayBGBean birthdayBGBean = new BirthdayBGBean();
                        birthdayBGBean.setBirthdaybgstr(media.getCompressPath());
                        // The picked path is stored as a BirthdayBGBean, so initwgBanner lists it
                        // again the next time this screen is created.
                        birthdayBGBean.save();

                        BannerImgBean bannerImgBean = new BannerImgBean();
                        bannerImgBean.setImgStr(media.getCompressPath());
                        bannerImgBean.setImgType(2);
                        imgs.add(bannerImgBean);
                        banner.setDatas(imgs);
                        // Jumps toward the end of the list, where the new image was appended.
                        banner.setCurrentItem(imgs.size());

                        // Stores what the banner reports as current after the jump. When several
                        // images come back, each one overwrites the index, so the last one wins.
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

    public void takePic() {
        // Same handling as choosePic, applied to photos taken with the camera.
        SelectorPicUtils.takePic(this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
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

    private void componentRefreshViewAction() {
        // Undoes shareViewAction. It runs from onResume and directly when sharing cannot go ahead.
        returnButton.setVisibility(View.VISIBLE);
        // Both cards have the menu: a record's edit/delete, or your own profile's for id 0.
        rightButton.setVisibility(View.VISIBLE);
        tvHuanbeijing.setVisibility(View.VISIBLE);
        tvBannerIndex.setVisibility(View.VISIBLE);
        tvShare.setVisibility(View.VISIBLE);
    }

    private void shareViewAction() {
        // The controls are hidden first so the screenshot shows only the card content.
        returnButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        tvHuanbeijing.setVisibility(View.GONE);
        tvBannerIndex.setVisibility(View.GONE);
        tvShare.setVisibility(View.GONE);
        // The decor view covers the whole window, so the capture includes everything drawn in it.
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // Copies the cached drawing into a bitmap of its own before it is written out.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        if (bitmap != null) {
            try {
                // 获取公共图片目录路径
                String sdCardPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
                // 图片文件路径
                String filePath = sdCardPath + File.separator + "test.png";
                File file = new File(filePath);
                try (FileOutputStream os = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    os.flush();
                }
                //设置分享图片
                if (filePath != null) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The authority string has to match the FileProvider declared in the app
                    // manifest, or getUriForFile throws and the catch below runs.
                    Uri uri = FileProvider.getUriForFile(getApplication(), "com.dorvalia.birthdaybooks.fileprovider", file);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("image/*");
                    Intent chooser = Intent.createChooser(intent, "生日快乐");
                    // Checks that some app accepts ACTION_SEND before starting the chooser. If
                    // none does, the controls come back at once.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        // After a successful start the controls stay hidden until the chooser
                        // closes and onResume restores them.
                        startActivity(chooser);
                    } else {
                        componentRefreshViewAction();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while writing or sharing leads to a permission request, or to a
                // message when nothing is left to ask. The user has to tap share again.
                componentRefreshViewAction();
                getPermission();
            }
        }
    }

    /**
     * 获取权限的方法
     */
    private void getPermission() {
        // 校验是否已具有相机和存储权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are requested together, with request code 103, even if only one of
            // them is missing.
            requestPermissions(new String[]{android.Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
        } else {
            // When both permissions are already granted, the failure had another cause, so only an
            // error toast is shown.
            ToastUtils.onErrorShowToast("分享失败");
        }
    }
}
