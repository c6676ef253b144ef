package com.dorvalia.birthdaybooks.fragment.StarFragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.birthdaybooks.R;
import com.dorvalia.birthdaybooks.activity.AddStarBirthdayActivity.AddStarBirthdayActivity;
import com.dorvalia.birthdaybooks.activity.GreetingCardActivity.StarGraeetingGradActivity;
import com.dorvalia.birthdaybooks.adapter.StarBorthdayListAdapter;
import com.dorvalia.birthdaybooks.base.BaseMVPFragment;
import com.dorvalia.birthdaybooks.bean.StarBirthdatBean;
import com.dorvalia.birthdaybooks.presenter.IPresenter;

import org.litepal.LitePal;

import java.util.ArrayList;

/**
 * 明星生日页面
 */
public class StarFragment extends BaseMVPFragment {

    private StarBorthdayListAdapter adapter;

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getContextView() {
        return R.layout.fragment_star;
    }

    @Override
    protected void initView(View view) {
        RecyclerView rvList = view.findViewById(R.id.rv_star_list);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new StarBorthdayListAdapter(R.layout.item_star_birthday, new ArrayList<>());
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> {
            StarBirthdatBean bean = adapter.getItem(position);
            Intent intent = new Intent(context, StarGraeetingGradActivity.class);
            intent.putExtra("id", bean.getId());
            intent.putExtra("userName", bean.getUserName());
            intent.putExtra("birthdayDate", bean.getBirthdayDate());
            intent.putExtra("userImg", bean.getUserImg());
            startActivity(intent);
        });
        view.findViewById(R.id.tv_add_star).setOnClickListener(v ->
                startActivity(new Intent(context, AddStarBirthdayActivity.class)));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.setNewData(LitePal.findAll(StarBirthdatBean.class));
    }
}
