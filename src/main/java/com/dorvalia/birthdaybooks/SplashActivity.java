package com.dorvalia.birthdaybooks;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvalia.birthdaybooks.activity.MyWebViewActivity.WGWebViewActivity;
import com.dorvalia.birthdaybooks.utils.AppKey;
import com.dorvalia.birthdaybooks.utils.AppUtils;
import com.dorvalia.birthdaybooks.utils.BirthdaySharedPreferencedUtils;
import com.dorvalia.birthdaybooks.view.AppPassWordPopWin.DialogPin;

/**
 * 启动页：首次运行先征得同意，开启密码锁时先解锁，然后进入首页。
 * 从后台回到前台时（FROM_BACKGROUND）解锁后只关闭自己，回到原来的页面。
 */
public class SplashActivity extends AppCompatActivity {

    public static final String FROM_BACKGROUND = "fromBackground";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (BirthdaySharedPreferencedUtils.getBoolean(this, "isFrsit", false)) {
            next();
        } else {
            showConsent();
        }
    }

    //用户协议和隐私声明
    private void showConsent() {
        String text = "欢迎使用！请阅读并同意《用户协议》和《隐私声明》后开始使用。";
        SpannableString content = new SpannableString(text);
        link(content, text, "《用户协议》", AppKey.SERVICE_PROTOCOL);
        link(content, text, "《隐私声明》", "https://www.site.example/yinsi-djsgj");
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("用户协议和隐私声明")
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> {
                    BirthdaySharedPreferencedUtils.setBoolean(this, "isFrsit", true);
                    AppUtils.initThirdSdk(getApplicationContext());
                    next();
                })
                .setNegativeButton("不同意", (d, which) -> finish())
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void link(SpannableString content, String text, String title, String url) {
        int start = text.indexOf(title);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, WGWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        }, start, start + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    //密码锁开启时先解锁
    private void next() {
        if (BirthdaySharedPreferencedUtils.getBoolean(this, AppKey.APPISOPEN, false)) {
            new DialogPin(this).show(this, 1, (res, type) -> {
                if (res) open();
            });
        } else {
            open();
        }
    }

    private void open() {
        if (!getIntent().getBooleanExtra(FROM_BACKGROUND, false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
