/*
 * Both methods start PictureSelector from the activity and deliver the picked media to the given
 * listener.
 */
package com.dorvalia.birthdaybooks.utils;

import android.app.Activity;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

/**
 * Opens PictureSelector for one avatar image, from the album or the camera.
 */
public class SelectorPicUtils {

    public static void choosePic(Activity activity, OnResultCallbackListener<LocalMedia> listener) {
        // The gallery is limited to images, one item and single selection, with thumbnails loaded
        // through GlideEngine.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setImageEngine(new GlideEngine())
                .forResult(listener);
    }

    public static void takePic(Activity activity, OnResultCallbackListener<LocalMedia> listener) {
        // Camera capture of a still image, with no image engine set.
        PictureSelector.create(activity)
                .openCamera(SelectMimeType.ofImage())
                .forResult(listener);
    }
}
