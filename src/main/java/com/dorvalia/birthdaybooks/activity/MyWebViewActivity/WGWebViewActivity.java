package com.dorvalia.birthdaybooks.activity.MyWebViewActivity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvalia.birthdaybooks.base.BaseMVPActivity;
import com.dorvalia.birthdaybooks.presenter.IPresenter;

/**
 * 网页页面：标题取 "title"，加载 "url"。
 */
public class WGWebViewActivity extends BaseMVPActivity {

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {
        titleBar.setText(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        //在本页内打开链接
        webView.setWebViewClient(new WebViewClient());
        container.addView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
