/*
 * Binds a birthday entry to a compact header row: a circle-cropped avatar, the person's name, a
 * calendar-type badge and the stored birthday date string. The avatar is either a bundled drawable
 * picked by index or an image Glide loads from the item's own value, both cropped to a circle.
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

import java.util.List;

public class BirthdayHeaderListAdpter extends BaseQuickAdapter<BirthdayListBean, BaseViewHolder> {


    public BirthdayHeaderListAdpter(int layoutResId, List<BirthdayListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BirthdayListBean item) {
        // When isIsNull reports no custom image, getUserImgIndex must be a valid index into
        // MyApp's image array, or the lookup throws.
        if(IsNullUtils.isIsNull(item.getUserImg())){
            Drawable drawable = mContext.getResources().getDrawable(MyApp.Companion.getMyImgArr()[item.getUserImgIndex()]);
            Glide.with(mContext).load(drawable).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) helper.getView(R.id.iv_imag));
        }else{
            Glide.with(mContext).load(item.getUserImg()).
                    apply(RequestOptions.bitmapTransform(new CircleCrop())).
                    into((ImageView) helper.getView(R.id.iv_imag));
        }

        helper.setText(R.id.tv_name,item.getUserName());
        // Type 1 gets the Gregorian badge (公, bg_gong); every other value falls to the lunar badge
        // (农, bg_nong).
        if (item.getBirthdayType() == 1){
            helper.setText(R.id.tv_type,"公");
            helper.setBackgroundRes(R.id.tv_type,R.drawable.bg_gong);
        }else{
            helper.setText(R.id.tv_type,"农");
            helper.setBackgroundRes(R.id.tv_type,R.drawable.bg_nong);
        }
        helper.setText(R.id.tv_birthdat_date,item.getBirthdayDate());

    }
}
