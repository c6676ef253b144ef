/*
 * Shows a full-screen, non-cancelable PIN dialog over a blurred snapshot of the calling activity.
 * It either sets a new password over two entries or checks an entry against the value stored in
 * shared preferences. The constructor inflates the layout, builds the dialog and wires the
 * listeners; show() must then be called with an Activity, a mode and a callback, which it keeps
 * and later calls with the outcome. Typed characters never stay in the hidden EditText: each is
 * moved into the codes list, and showCode() redraws four dots and box backgrounds from the list's
 * size. The mode and the button label together decide what a click on the button does.
 */
package com.dorvalia.birthdaybooks.view.AppPassWordPopWin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalia.birthdaybooks.R;
import com.dorvalia.birthdaybooks.base.MyApp;
import com.dorvalia.birthdaybooks.utils.AppKey;
import com.dorvalia.birthdaybooks.utils.BirthdaySharedPreferencedUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogPin {
    private Context mContext;
    /**
     * Entered characters in order, at most four entries; the EditText is emptied after each one,
     * so this list is the only record of the input and getInputPassword() joins it.
     */
    private List<String> codes = new ArrayList<>();
    private int passwordType = 0;//0设置密码 1解锁密码
    /**
     * First entry in set mode, kept after the first step so the second entry can be compared with
     * it; a mismatch leaves it in place, so only the confirmation is retried.
     */
    private String passsOneStr = "";

    private EditText mEditPassword;
    private ImageView ivBg;
    private BlurringView mBvBg;
    private LinearLayout mPopLayout;
    private ImageView mIvClose;
    private TextView mTvTitle;
    private TextView mTvCodeOne;
    private TextView mTvCodeTwo;
    private TextView mTvCodeThree;
    private TextView mTvCodeFour;
    private TextView mTvNextBut;

    private AlertDialog mAlertDialog;
    /**
     * Assigned in show(); the close and button handlers call it, so show() must run before the
     * user can interact with the dialog.
     */
    private ICalendarSelectorCallBack mCallBack;
    private InputMethodManager imm;

    public DialogPin(Context context) {
        this.mContext = context;
        initView();
        initListener();
    }

    private void initView() {
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View parentDialogView = View.inflate(mContext, R.layout.popup_windos_app_password, null);
        ivBg = (ImageView) parentDialogView.findViewById(R.id.ivBg);
        mBvBg = (BlurringView) parentDialogView.findViewById(R.id.bvBg);
        mPopLayout = (LinearLayout) parentDialogView.findViewById(R.id.pop_layout);
        mIvClose = (ImageView) parentDialogView.findViewById(R.id.iv_close);
        mTvTitle = (TextView) parentDialogView.findViewById(R.id.tv_title);
        mTvCodeOne = (TextView) parentDialogView.findViewById(R.id.tv_code_one);
        mTvCodeTwo = (TextView) parentDialogView.findViewById(R.id.tv_code_two);
        mTvCodeThree = (TextView) parentDialogView.findViewById(R.id.tv_code_three);
        mTvCodeFour = (TextView) parentDialogView.findViewById(R.id.tv_code_four);
        mEditPassword = (EditText) parentDialogView.findViewById(R.id.edit_password);
        mTvNextBut = (TextView) parentDialogView.findViewById(R.id.tv_next_but);
        // The blurring view draws a blurred copy of ivBg, which show() later fills with a snapshot
        // of the activity.
        mBvBg.setBlurredView(ivBg);
        mBvBg.invalidate();
        // A stored APPISOPEN flag starts the dialog in unlock mode; show() sets the mode and
        // labels again from its type argument, so this only decides what the views say before the
        // first show().
        if (BirthdaySharedPreferencedUtils.getBoolean(mContext, AppKey.APPISOPEN, false)) passwordType = 1;
        if (passwordType == 0) {
            mTvNextBut.setText("下一步");
            mTvTitle.setText("请设置解锁密码");
            mIvClose.setVisibility(View.VISIBLE);
        } else {
            mTvNextBut.setText("解锁");
            mTvTitle.setText("请输入解锁密码");
            mIvClose.setVisibility(View.GONE);
        }
        initEvent();
        initPopup(parentDialogView);
    }

    /**
     * Sizes the dialog to the full display, drops decor padding and uses a transparent background
     * so the blurred layout covers the whole screen; on Android P and above it also extends into
     * short-edge display cutouts and lays content under the status bar.
     */
    private void initPopup(View view) {
        mAlertDialog = new AlertDialog.Builder(mContext, R.style.DialogFadeStyle).create();
        Window window = mAlertDialog.getWindow();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        window.setLayout(screenWidth, screenHeight);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decor = window.getDecorView();
        decor.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            //让内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        window.setAttributes(wl);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so back presses and outside taps do not close it; it closes only through
        // the close button or a successful entry.
        mAlertDialog.setCancelable(false);
        mAlertDialog.setView(view);
    }

    private void initListener() {
        mTvNextBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickNextButAvtion();
            }
        });
        // The close button is visible only in set mode; closing clears the shown flag and reports
        // false with the current mode.
        mIvClose.setOnClickListener(view -> {
            mAlertDialog.dismiss();
            MyApp.Companion.setPasswordShow(false);
            mCallBack.transmitPeriod(false,passwordType);
        });
    }

    /**
     * The button label tells the two set-mode steps apart: any label other than 完成 means the first
     * step. Example in set mode: typing 1234 and clicking stores 1234 in passsOneStr and relabels
     * to 完成; typing 1243 next clears the dots and warns, while typing 1234 saves it under
     * AppPassWord and reports true with type 0.
     */
    private void onClickNextButAvtion() {
        if (getInputPassword().length() == 0) {
            Toast.makeText(mContext, "请输入密码~", Toast.LENGTH_SHORT).show();
            return;
        }

        // Unlock mode accepts any non-empty entry and compares it with the stored password; a
        // match clears the shown flag, dismisses and reports true, while a miss only shows a toast
        // and keeps the entered dots.
        if (passwordType == 1) {
            //解锁密码
            String password = BirthdaySharedPreferencedUtils.getString(mContext, AppKey.AppPassWord);
            if (password.equals(getInputPassword())) {
                MyApp.Companion.setPasswordShow(false);
                mAlertDialog.dismiss();
                mCallBack.transmitPeriod(true,passwordType);
            } else {
                Toast.makeText(mContext, "密码不正确~", Toast.LENGTH_SHORT).show();
            }
        } else {
            //设置密码
            if ("完成".equals(mTvNextBut.getText().toString())) {
                // Set mode needs at least four characters on both steps; with one character per
                // entry and at most four entries, that means exactly four.
                if (getInputPassword().length() >= 4) {
                    if (passsOneStr.equals(getInputPassword())) {
                        mAlertDialog.dismiss();
                        MyApp.Companion.setPasswordShow(false);
                        BirthdaySharedPreferencedUtils.setString(mContext, AppKey.AppPassWord, getInputPassword());
                        mCallBack.transmitPeriod(true,passwordType);
                    } else {
                        codes.clear();
                        showCode();
                        Toast.makeText(mContext, "两次密码输入不一致~", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "请输入密码~", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (getInputPassword().length() >= 4) {
                    passsOneStr = getInputPassword();
                    mTvNextBut.setText("完成");
                    mTvTitle.setText("请再次确认密码");
                    codes.clear();
                    showCode();
                } else {
                    Toast.makeText(mContext, "请输入密码~", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Takes the snapshot before the dialog opens so the background shows the activity, schedules
     * the keyboard request, then resets the mode, labels and entered code from the arguments so a
     * reused instance starts at the first step.
     */
    public void show(final Activity context,int type,ICalendarSelectorCallBack callBack) {
        Bitmap bitmap = getShareBitmap(context);
        ivBg.setImageBitmap(bitmap);

        initInputTask(context);
        this.mCallBack = callBack;
        this.passwordType = type;
        if (passwordType == 0) {
            mTvNextBut.setText("下一步");
            mTvTitle.setText("请设置解锁密码");
            mIvClose.setVisibility(View.VISIBLE);
        } else {
            mTvNextBut.setText("解锁");
            mTvTitle.setText("请输入解锁密码");
            mIvClose.setVisibility(View.GONE);
        }
        codes.clear();
        showCode();
        // If show() throws, the flag is cleared and the caller hears false, as on close.
        try {
            MyApp.Companion.setPasswordShow(true);
            mAlertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            MyApp.Companion.setPasswordShow(false);
            mCallBack.transmitPeriod(false, passwordType);
        }
    }

    private void initEvent() {
        mEditPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each non-empty change is moved into codes and the field is cleared; the
                // setText("") call fires this listener again with an empty editable, which the
                // length check ignores. Input beyond four entries is dropped.
                if (editable != null && editable.length() > 0) {
                    mEditPassword.setText("");
                    if (codes.size() < 4) {
                        // The whole current text becomes one entry, so several characters arriving
                        // in one change are stored as a single entry.
                        codes.add(editable.toString());
                        showCode();
                    }
                }
            }
        });
        mEditPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Because the field is always empty, delete keys reach this listener instead of
                // editing text; on key down the last entry is removed and the event consumed. With
                // no entries the key is passed on.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && codes.size() > 0) {
                    codes.remove(codes.size() - 1);
                    showCode();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Puts a dot in the first N boxes for N entries; for example three entries give dots in boxes
     * one to three and an empty fourth.
     */
    private void showCode() {
        String one = "";
        String two = "";
        String three = "";
        String four = "";
        if (codes.size() >= 1) {
            one = "●";
        }
        if (codes.size() >= 2) {
            two = "●";
        }
        if (codes.size() >= 3) {
            three = "●";
        }
        if (codes.size() >= 4) {
            four = "●";
        }
        mTvCodeOne.setText(one);
        mTvCodeTwo.setText(two);
        mTvCodeThree.setText(three);
        mTvCodeFour.setText(four);
        setColor();
    }

    /**
     * Resets all four boxes to gray, then gives the first N boxes the bg_password_red background
     * for N entries, capped at four; with zero entries all stay gray.
     */
    private void setColor() {
        Drawable drawableGray = mContext.getResources().getDrawable(R.drawable.bg_password_gray);
        Drawable drawableOrange = mContext.getResources().getDrawable(R.drawable.bg_password_red);
        mTvCodeOne.setBackground(drawableGray);
        mTvCodeTwo.setBackground(drawableGray);
        mTvCodeThree.setBackground(drawableGray);
        mTvCodeFour.setBackground(drawableGray);
        if (codes.size() == 1) {
            mTvCodeOne.setBackground(drawableOrange);
        }
        if (codes.size() == 2) {
            mTvCodeOne.setBackground(drawableOrange);
            mTvCodeTwo.setBackground(drawableOrange);
        }
        if (codes.size() >= 3) {
            mTvCodeOne.setBackground(drawableOrange);
            mTvCodeTwo.setBackground(drawableOrange);
            mTvCodeThree.setBackground(drawableOrange);
        }
        if (codes.size() >= 4) {
            mTvCodeOne.setBackground(drawableOrange);
            mTvCodeTwo.setBackground(drawableOrange);
            mTvCodeThree.setBackground(drawableOrange);
            mTvCodeFour.setBackground(drawableOrange);
        }
    }

    /**
     * Waits 100 ms on a background thread, then focuses the field and opens the soft keyboard on
     * the UI thread; show() calls this before mAlertDialog.show(), so the delay lets the request
     * follow the dialog being shown.
     */
    public void initInputTask(Activity context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showInputTips(mEditPassword);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Makes the hidden field focusable and focused so showSoftInput has a target that receives the
     * typed characters.
     */
    private void showInputTips(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    //获取输入的密码
    public String getInputPassword() {
        // Joins the entries in order; with no entries the result is an empty string.
        StringBuilder builder = new StringBuilder();
        for (String str : codes) {
            builder.append(str);
        }
        return builder.toString();
    }

    /**
     * Copies the decor view's drawing cache into a new bitmap. If that throws, it returns a
     * screen-sized bitmap filled with translucent white and posts a retry 600 ms later on a
     * Handler of the calling thread, which replaces ivBg and redraws the blur; a retry that fails
     * again schedules another.
     */
    private Bitmap getShareBitmap(final Activity context) {
        Bitmap bm;
        try {
            View view = context.getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();// 存入缓存
            bm = Bitmap.createBitmap(view.getDrawingCache());// 缓存Cache转Bitmap
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("devuser", "-------------->" + e.toString());
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            bm = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            bm.eraseColor(Color.parseColor("#aaffffff"));
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    ivBg.setImageBitmap(getShareBitmap(context));
                    mBvBg.invalidate();
                }
            }, 600);
        }
        return bm;
    }

    /**
     * Receives the outcome: res is true after a correct unlock or a saved new password, false
     * after closing or a failed show; type is the mode the dialog was in.
     */
    public interface ICalendarSelectorCallBack {
        void transmitPeriod(Boolean res,int type);
    }
}
