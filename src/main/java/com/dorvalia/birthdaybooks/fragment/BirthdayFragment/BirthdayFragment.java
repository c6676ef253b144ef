package com.dorvalia.birthdaybooks.fragment.BirthdayFragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvalia.birthdaybooks.R;
import com.dorvalia.birthdaybooks.activity.AddBirthdayActivity.AddBirthdayActivity;
import com.dorvalia.birthdaybooks.activity.GreetingCardActivity.GreetingCardActivity;
import com.dorvalia.birthdaybooks.adapter.BirthdayHeaderListAdpter;
import com.dorvalia.birthdaybooks.adapter.BirthdayListAdpter;
import com.dorvalia.birthdaybooks.base.BaseMVPFragment;
import com.dorvalia.birthdaybooks.bean.BirthdayListBean;
import com.dorvalia.birthdaybooks.presenter.IPresenter;
import com.dorvalia.birthdaybooks.utils.AppKey;
import com.dorvalia.birthdaybooks.utils.BirthdaySharedPreferencedUtils;
import com.dorvalia.birthdaybooks.utils.IsNullUtils;
import com.dorvalia.birthdaybooks.utils.SharedPreferencedUtils;
import com.dorvalia.birthdaybooks.utils.TimeUtils;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * 生日页面：顶部是今天过生日的人（含自己），下面是全部生日
 */
public class BirthdayFragment extends BaseMVPFragment {

    private RecyclerView rvHeader;
    private BirthdayHeaderListAdpter headerAdapter;
    private BirthdayListAdpter listAdapter;

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getContextView() {
        return R.layout.fragment_birthday;
    }

    @Override
    protected void initView(View view) {
        rvHeader = view.findViewById(R.id.rv_birthday_header);
        RecyclerView rvList = view.findViewById(R.id.rv_birthday_list);
        rvHeader.setLayoutManager(new LinearLayoutManager(context));
        rvList.setLayoutManager(new LinearLayoutManager(context));
        headerAdapter = new BirthdayHeaderListAdpter(R.layout.item_birthday_header, new ArrayList<>());
        listAdapter = new BirthdayListAdpter(R.layout.item_birthday_list, new ArrayList<>());
        rvHeader.setAdapter(headerAdapter);
        rvList.setAdapter(listAdapter);
        // Own birthday is a bean with id 0, which GreetingCardActivity reads as the profile.
        BaseQuickAdapter.OnItemClickListener open = (adapter, v, position) ->
                openCard(((BirthdayListBean) adapter.getItem(position)).getId());
        headerAdapter.setOnItemClickListener(open);
        listAdapter.setOnItemClickListener(open);
        view.findViewById(R.id.tv_add_birthday).setOnClickListener(v ->
                startActivity(new Intent(context, AddBirthdayActivity.class)));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        List<BirthdayListBean> all = LitePal.findAll(BirthdayListBean.class);
        List<BirthdayListBean> today = new ArrayList<>();
        String date = SharedPreferencedUtils.getString(context, AppKey.USER_DATE);
        int type = SharedPreferencedUtils.getInteger(context, AppKey.USER_TYPE);
        if (!IsNullUtils.isIsNull(date) && TimeUtils.allTypeToNextBirthdayDay(date, type) == 0) {
            BirthdayListBean me = new BirthdayListBean();
            me.setUserName(SharedPreferencedUtils.getString(context, AppKey.USER_NAME));
            me.setUserImg(SharedPreferencedUtils.getString(context, AppKey.USER_IMG));
            me.setUserImgIndex(SharedPreferencedUtils.getInteger(context, AppKey.USER_IMG_INDEX));
            me.setBirthdayDate(date);
            me.setBirthdayType(type);
            today.add(me);
        }
        for (BirthdayListBean bean : all) {
            if (TimeUtils.allTypeToNextBirthdayDay(bean.getBirthdayDate(), bean.getBirthdayType()) == 0) {
                today.add(bean);
            }
        }
        headerAdapter.setNewData(today);
        rvHeader.setVisibility(today.isEmpty() ? View.GONE : View.VISIBLE);
        listAdapter.setNewData(all);
        showBirthdayDialog();
    }

    /**
     * ADD_BIRTHDAY_DIALOGS: -1 is own birthday, otherwise a BirthdayListBean id; shown once.
     */
    private void showBirthdayDialog() {
        int record = BirthdaySharedPreferencedUtils.getInteger(context, AppKey.ADD_BIRTHDAY_DIALOGS);
        if (record == 0) return;
        BirthdaySharedPreferencedUtils.setInteger(context, AppKey.ADD_BIRTHDAY_DIALOGS, 0);
        int id = record == -1 ? 0 : record;
        String name = record == -1 ? SharedPreferencedUtils.getString(context, AppKey.USER_NAME)
                : LitePal.find(BirthdayListBean.class, id).getUserName();
        new AlertDialog.Builder(context)
                .setMessage("今天是" + name + "的生日")
                .setPositiveButton("查看贺卡", (d, which) -> openCard(id))
                .setNegativeButton("关闭", null)
                .show();
    }

    private void openCard(int id) {
        Intent intent = new Intent(context, GreetingCardActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }
}
