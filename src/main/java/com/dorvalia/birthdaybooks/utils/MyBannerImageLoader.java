/*
 * Binds each banner page by loading the bean's image into the holder's ImageView with Glide.
 */
package com.dorvalia.birthdaybooks.utils;

import com.bumptech.glide.Glide;
import com.dorvalia.birthdaybooks.bean.BannerImgBean;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * 贺卡背景的 Banner 适配器：imgType 1 为内置背景资源，2 为用户选的图片路径（铺满居中裁剪）。
 */
public class MyBannerImageLoader extends BannerImageAdapter<BannerImgBean> {

    public MyBannerImageLoader(List<BannerImgBean> imgs) {
        super(imgs);
    }

    @Override
    public void onBindView(BannerImageHolder holder, BannerImgBean data, int position, int size) {
        // Every type other than 1 takes the path branch, so only type 1 reads getImgInt.
        if (data.getImgType() == 1) {
            Glide.with(holder.imageView).load(data.getImgInt()).centerCrop().into(holder.imageView);
        } else {
            Glide.with(holder.imageView).load(data.getImgStr()).centerCrop().into(holder.imageView);
        }
    }
}
