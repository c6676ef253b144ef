package com.dorvalia.birthdaybooks.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dotools.umlibrary.UMPostUtils;
import com.dorvalia.birthdaybooks.presenter.IPresenter;

/**
 * Fragment 基类：加载 getContextView() 的布局，然后依次调用 initView(view) 和 initData()
 */
public abstract class BaseMVPFragment extends Fragment {

    protected Activity context;
    protected IPresenter presenter;

    protected abstract IPresenter createPresenter();

    protected abstract int getContextView();

    protected abstract void initView(View view);

    protected abstract void initData();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = requireActivity();
        presenter = createPresenter();
        View view = inflater.inflate(getContextView(), container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * 统计事件
     */
    protected void umFunc(String event, String value) {
        UMPostUtils.onEvent(context, event, value);
    }
}
