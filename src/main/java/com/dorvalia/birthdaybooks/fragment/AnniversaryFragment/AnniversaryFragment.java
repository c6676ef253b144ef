package com.dorvalia.birthdaybooks.fragment.AnniversaryFragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.birthdaybooks.R;
import com.dorvalia.birthdaybooks.adapter.AnniversaryAdapter;
import com.dorvalia.birthdaybooks.base.BaseMVPFragment;
import com.dorvalia.birthdaybooks.bean.AnniversaryBean;
import com.dorvalia.birthdaybooks.presenter.IPresenter;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 纪念日页面
 */
public class AnniversaryFragment extends BaseMVPFragment {

    private AnniversaryAdapter adapter;

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getContextView() {
        return R.layout.fragment_anniversary;
    }

    @Override
    protected void initView(View view) {
        RecyclerView rvList = view.findViewById(R.id.rv_anniversary_list);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AnniversaryAdapter(R.layout.item_anniversary, new ArrayList<>());
        rvList.setAdapter(adapter);
        view.findViewById(R.id.tv_add_anniversary).setOnClickListener(v -> showAddDialog());
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        adapter.setNewData(LitePal.findAll(AnniversaryBean.class));
    }

    //添加纪念日：名称和日期
    private void showAddDialog() {
        View view = View.inflate(context, R.layout.dialog_add_anniversary, null);
        EditText etTitle = view.findViewById(R.id.et_ann_title);
        DatePicker picker = view.findViewById(R.id.date_picker);
        new AlertDialog.Builder(context)
                .setTitle("添加纪念日")
                .setView(view)
                .setPositiveButton("保存", (d, which) -> {
                    AnniversaryBean bean = new AnniversaryBean();
                    bean.setAnnTitle(etTitle.getText().toString().trim());
                    // TimeUtils.timeStrToLong reads this format
                    bean.setAnnDate(String.format(Locale.CHINA, "%d年%02d月%02d日",
                            picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                    bean.save();
                    refresh();
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
