/*
 * Supplies the main screen's pager with fragments from a list the caller passes in, one page per
 * element in list order.
 */
package com.dorvalia.birthdaybooks.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 主页的Fragment设配器
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private ArrayList<Fragment> fragmentlists;

    public MainViewPagerAdapter(FragmentManager fm , Context con , ArrayList<Fragment> fragmentlists){
        super(fm);
        this.context = con;
        this.fragmentlists = fragmentlists;
    }

    @Override
    public int getCount() {
        // The page count follows the shared list's size; a null list passed to the constructor
        // fails here.
        return fragmentlists.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentlists.get(position);
    }
}
