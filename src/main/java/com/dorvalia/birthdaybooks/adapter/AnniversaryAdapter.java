/*
 * Binds each anniversary item to a row with its title, date, the whole days left and a live
 * countdown of the hours left in the current day. The countdown is a Chronometer whose base is
 * today's date as parsed by TimeUtils. Its tick listener formats the time left until the next
 * 24-hour mark after that base. Rows are not reused, so each keeps its own running chronometer.
 */
package com.dorvalia.birthdaybooks.adapter;

import android.view.View;
import android.widget.Chronometer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvalia.birthdaybooks.R;
import com.dorvalia.birthdaybooks.bean.AnniversaryBean;
import com.dorvalia.birthdaybooks.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AnniversaryAdapter extends BaseQuickAdapter<AnniversaryBean, BaseViewHolder> {

    public AnniversaryAdapter(int layoutResId, List<AnniversaryBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnniversaryBean item) {
        // Without reuse, a row's chronometer and tick listener are never rebound to another item.
        helper.setIsRecyclable(false);//不复用该条目
        //设置纪念日名称
        try {
            helper.setText(R.id.tv_title,item.getAnnTitle());

            Chronometer ch = helper.getView(R.id.chronmeter);
            helper.setText(R.id.tv_date,item.getAnnDate() +"00:00");
            //设置距离下一个纪念日的天数
            int nextDay = item.getNextDay();
            // Zero and negative counts both hide the chronometer and write a status text into
            // tv_daoqi; only a positive count shows the ticking countdown.
            if(nextDay == 0 ){
                helper.setText(R.id.tv_day,"" + nextDay);
                helper.setGone(R.id.tv_daoqi,true);
                helper.setText(R.id.tv_daoqi,"已到期");
                ch.setVisibility(View.GONE);
            }else if(nextDay > 0){
                helper.setGone(R.id.tv_daoqi,false);
                ch.setVisibility(View.VISIBLE);
                // One day is taken off because the chronometer already shows what remains of
                // today, so 3 days left displays 2 beside the hour countdown.
                nextDay = nextDay - 1;
                helper.setText(R.id.tv_day,"" + nextDay);
            }else{
                helper.setText(R.id.tv_day,"0");
                helper.setGone(R.id.tv_daoqi,true);
                helper.setText(R.id.tv_daoqi,"已过期");
                ch.setVisibility(View.GONE);
            }

            ch.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    // Time left to the next 24-hour mark after base: with 3 h elapsed, 86,400,000
                    // - 10,800,000 = 75,600,000 ms, shown as 21时00分00秒 because UTC formatting adds
                    // no zone shift to that offset.
                    long hms = 24 * 60 * 60 * 1000 - (System.currentTimeMillis() - chronometer.getBase())
                            % (24 * 60 * 60 * 1000);
                    Date date = new Date(hms);
                    SimpleDateFormat formatter = new SimpleDateFormat("HH时mm分ss秒", Locale.CHINA);
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String time = formatter.format(date);
                    ch.setText(time);
                }
            });
            //设置起始时间为今天的日期（毫秒数）
            ch.setBase(TimeUtils.timeStrToLong(TimeUtils.getYear() + "年" + TimeUtils.getMonth() + "月" + TimeUtils.getDay() + "日"));
            ch.start();
        }catch (Exception e){
            e.fillInStackTrace();
        }
    }
}
