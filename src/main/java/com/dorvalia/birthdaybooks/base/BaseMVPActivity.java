package com.dorvalia.birthdaybooks.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dotools.umlibrary.UMPostUtils;
import com.dorvalia.birthdaybooks.R;
import com.dorvalia.birthdaybooks.presenter.IPresenter;
import com.dorvalia.birthdaybooks.utils.IOSAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面基类：标题栏 titleBar 加内容容器 container，子类在 init() 里把自己的布局放进 container
 */
public abstract class BaseMVPActivity extends AppCompatActivity {

    protected Activity context;
    protected TextView titleBar;
    protected FrameLayout container;
    protected IPresenter presenter;
    //页面关闭时一起关闭的弹窗
    protected List<IOSAlertDialog> iosAlertDialogs = new ArrayList<>();

    protected abstract IPresenter createPresenter();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_base_mvp);
        titleBar = findViewById(R.id.titleBar);
        container = findViewById(R.id.container);
        titleBar.setText(getTitle());
        presenter = createPresenter();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMPostUtils.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMPostUtils.onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        for (IOSAlertDialog dialog : iosAlertDialogs) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 统计事件
     */
    protected void umFunc(String event, String value) {
        UMPostUtils.onEvent(context, event, value);
    }
}
