/*
 * Binds a starred birthday entry to a card whose layout depends on whether the birthday falls
 * today. A zero day count from TimeUtils switches the card to its today layout with a red border.
 * Any other count gives a gray border and a colored HTML sentence built by contentToHtmlString.
 * Avatar loading works as in the other birthday adapters.
 */
package com.dorvalia.birthdaybooks.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvalia.birthdaybooks.R;
import com.dorvalia.birthdaybooks.base.MyApp;
import com.dorvalia.birthdaybooks.bean.StarBirthdatBean;
import com.dorvalia.birthdaybooks.utils.IsNullUtils;
import com.dorvalia.birthdaybooks.utils.TimeUtils;

import java.util.List;

public class StarBorthdayListAdapter extends BaseQuickAdapter<StarBirthdatBean, BaseViewHolder> {

    public StarBorthdayListAdapter(int layoutResId, List<StarBirthdatBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StarBirthdatBean item) {
        if(IsNullUtils.isIsNull(item.getUserImg())){
            // The fallback drawable index must lie within MyApp's image array.
            Drawable drawable = mContext.getResources().getDrawable(MyApp.Companion.getMyImgArr()[item.getUserImgIndex()]);
            Glide.with(mContext).load(drawable).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) helper.getView(R.id.iv_imag));
        }else{
            Glide.with(mContext).load(item.getUserImg()).
                    apply(RequestOptions.bitmapTransform(new CircleCrop())).
                    into((ImageView) helper.getView(R.id.iv_imag));
        }

        helper.setText(R.id.tv_star_name,item.getUserName());
        helper.setText(R.id.tv_borthday_date,item.getBirthdayDate());
        int datings = TimeUtils.allTypeToNextBirthdayDay(item.getBirthdayDate(),item.getBirthdayType());
        // Unlike the plain list adapter, zero counts as today here instead of going to the
        // next-year calculation.
        if(datings == 0){
            helper.setGone(R.id.ll_today_borthday,true);
            helper.setGone(R.id.ll_star_borthday,false);
            helper.setBackgroundRes(R.id.ll_star_item,R.drawable.bg_star_itme_biankuang_red);
        }else{
            helper.setGone(R.id.ll_today_borthday,false);
            helper.setGone(R.id.ll_star_borthday,true);
            helper.setBackgroundRes(R.id.ll_star_item,R.drawable.bg_star_item_biankuang_gray);
            helper.setText(R.id.tv_content, Html.fromHtml(contentToHtmlString(item,datings)));
        }

    }

    /**
     * Builds gray-and-pink font markup for Html.fromHtml: the lead text, then the day count, then
     * either the no-year suffix or a unit, an age and a suffix. With datings 12 the count segment
     * is <font color='#F66874'>12</font>. A non-positive datings takes the count from the
     * next-year method, and the age offset is then 1 instead of 0.
     */
    public String contentToHtmlString(StarBirthdatBean item,int datings){
        StringBuffer sb = new StringBuffer();
        sb.append("<font color='#AAAAAA'>还有</font><font color='#F66874'>");
        if (datings > 0){
            sb.append(datings).append("</font>");
        }else{
            sb.append(TimeUtils.allTypeNextYeayToNextBirthdayDay(item.getBirthdayDate(),item.getBirthdayType())).append("</font>");
        }

        // As in the list adapter, the age path needs the date to start with a four-digit year.
        if(item.getBirthdayDate().indexOf("年") == -1){
            sb.append("<font color='#AAAAAA'>天下一个生日</font>");
        }else{
            sb.append("<font color='#AAAAAA'>天</font><font color='#F66874'>");
            sb.append(TimeUtils.calculateGge(item.getBirthdayDate().substring(0,4),(datings > 0)? 0 : 1)).append("</font><font color='#AAAAAA'>岁生日</font>");
        }

        return sb.toString();
    }

}
