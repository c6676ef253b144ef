/*
 * Binds a birthday entry to a full list row: avatar, name, calendar-type badge and date as in the
 * header list, plus the days until the next birthday and a caption. The day count and the age both
 * come from TimeUtils, fed the date string and its calendar type.
 */
package com.dorvalia.birthdaybooks.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvalia.birthdaybooks.R;
import com.dorvalia.birthdaybooks.base.MyApp;
import com.dorvalia.birthdaybooks.bean.BirthdayListBean;
import com.dorvalia.birthdaybooks.utils.IsNullUtils;
import com.dorvalia.birthdaybooks.utils.TimeUtils;

import java.util.List;

public class BirthdayListAdpter extends BaseQuickAdapter<BirthdayListBean, BaseViewHolder> {


    public BirthdayListAdpter(int layoutResId, List<BirthdayListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BirthdayListBean item) {
        if(IsNullUtils.isIsNull(item.getUserImg())){
            Drawable drawable = mContext.getResources().getDrawable(MyApp.Companion.getMyImgArr()[item.getUserImgIndex()]);
            Glide.with(mContext).load(drawable).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) helper.getView(R.id.iv_imag));
        }else{
            Glide.with(mContext).load(item.getUserImg()).
                    apply(RequestOptions.bitmapTransform(new CircleCrop())).
                    into((ImageView) helper.getView(R.id.iv_imag));
        }


        helper.setText(R.id.tv_name,item.getUserName());
        if (item.getBirthdayType() == 1){
            helper.setText(R.id.tv_type,"公");
            helper.setBackgroundRes(R.id.tv_type,R.drawable.bg_gong);
        }else{
            helper.setText(R.id.tv_type,"农");
            helper.setBackgroundRes(R.id.tv_type,R.drawable.bg_nong);
        }
        helper.setText(R.id.tv_birthdat_date,item.getBirthdayDate());
        // A result of zero or less, zero included, switches the shown count to
        // allTypeNextYeayToNextBirthdayDay.
        int datings = TimeUtils.allTypeToNextBirthdayDay(item.getBirthdayDate(),item.getBirthdayType());
        if (datings > 0){
            helper.setText(R.id.tv_next_borthday,datings + "");
        }else{
            helper.setText(R.id.tv_next_borthday,TimeUtils.allTypeNextYeayToNextBirthdayDay(item.getBirthdayDate(),item.getBirthdayType()) + "");
        }
        // Dates without 年 carry no year, so only a generic caption is shown. Dates with it must
        // begin with a four-digit year: 1990年05月01日 passes 1990 to calculateGge, with offset 1
        // when the next-year count was used and 0 otherwise.
        if(item.getBirthdayDate().indexOf("年") == -1){
            helper.setText(R.id.tv_content,"距离下个生日还有");
        }else{
            helper.setText(R.id.tv_content,"距离" + TimeUtils.calculateGge(item.getBirthdayDate().substring(0,4),(datings > 0)? 0 : 1) +"岁生日");
        }

    }
}
