/*
 * Stand-in for PictureSelector's PictureSelectionModel: each setter keeps its value as an extra of
 * the intent to the stand-in picker (PictureSelectorActivity uses mimeType, enableCrop,
 * withAspectRatio and compress; the other values only describe the vendor's picker screen);
 * forResult starts the picker for a result.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

public class PictureSelectionModel {
    private final Activity activity;
    private final Intent intent;

    PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        this.activity = activity;
        intent = new Intent(activity, PictureSelectorActivity.class)
                .putExtra("mimeType", mimeType).putExtra("camera", camera);
    }

    private PictureSelectionModel put(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    private PictureSelectionModel put(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        return put("selectionMode", mode);
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return put("imageSpanCount", count);
    }

    public PictureSelectionModel videoMaxSecond(int seconds) {
        return put("videoMaxSecond", seconds);
    }

    public PictureSelectionModel videoMinSecond(int seconds) {
        return put("videoMinSecond", seconds);
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        put("aspectRatioX", x);
        return put("aspectRatioY", y);
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return put("enableCrop", enable);
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return put("freeStyleCropEnabled", enable);
    }

    public PictureSelectionModel rotateEnabled(boolean enable) {
        return put("rotateEnabled", enable);
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return put("showCropFrame", show);
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return put("showCropGrid", show);
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return put("hideBottomControls", hide);
    }

    public PictureSelectionModel compress(boolean compress) {
        return put("compress", compress);
    }

    public PictureSelectionModel isZoomAnim(boolean zoom) {
        return put("isZoomAnim", zoom);
    }

    public PictureSelectionModel previewEggs(boolean enable) {
        return put("previewEggs", enable);
    }

    public PictureSelectionModel isGif(boolean gif) {
        return put("isGif", gif);
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return put("previewImage", enable);
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return put("previewVideo", enable);
    }

    public PictureSelectionModel openClickSound(boolean enable) {
        return put("openClickSound", enable);
    }

    public PictureSelectionModel isDragFrame(boolean enable) {
        return put("isDragFrame", enable);
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
