/*
 * Stand-in for PictureSelector's picker screen (no gallery, no camera, no crop screen): finishes at
 * once. Settings: system property "pictureselector.image" (the file picked for images, also the
 * camera's photo) and "pictureselector.video" (the file picked for videos). With the file present it
 * returns RESULT_OK and the picked LocalMedia; for an image with compress on it writes a JPEG
 * (quality 80) into the cache folder, first centre-cropped to the aspect ratio when enableCrop is on,
 * and that is the compressed path. Without the setting, or with a missing file, it returns
 * RESULT_CANCELED. Must be declared in the manifest.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PictureSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        boolean video = in.getIntExtra("mimeType", 0) == PictureMimeType.ofVideo();
        String path = System.getProperty(video ? "pictureselector.video" : "pictureselector.image");
        if (path == null || !new File(path).isFile()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String compressPath = null;
        if (!video && in.getBooleanExtra("compress", false)) {
            compressPath = compress(path, in);
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia(path, compressPath));
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, picked));
        finish();
    }

    private String compress(String path, Intent in) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int x = in.getIntExtra("aspectRatioX", 0);
        int y = in.getIntExtra("aspectRatioY", 0);
        if (in.getBooleanExtra("enableCrop", false) && x > 0 && y > 0) {
            int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * x / y);
            int height = width * y / x;
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        }
        File out = new File(getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        } catch (IOException e) {
            return null;
        }
        return out.getAbsolutePath();
    }
}
