/*
 * Stand-in for ShareSDK's OnekeyShare share sheet (no sheet, no platform is contacted): show(Context)
 * records the fields it was handed in the static OnekeyShare.lastShared (keys title, titleUrl, text,
 * imagePath, imageUrl, url, comment, site, siteUrl, disableSSO; readable by tests) and reports the
 * share as done with a toast.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OnekeyShare {
    public static volatile Map<String, String> lastShared;

    private final HashMap<String, String> fields = new HashMap<>();

    public void disableSSOWhenAuthorize() {
        fields.put("disableSSO", "true");
    }

    public void setTitle(String title) {
        fields.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        fields.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        fields.put("text", text);
    }

    public void setImagePath(String imagePath) {
        fields.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        fields.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        fields.put("url", url);
    }

    public void setComment(String comment) {
        fields.put("comment", comment);
    }

    public void setSite(String site) {
        fields.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        fields.put("siteUrl", siteUrl);
    }

    public void show(Context context) {
        lastShared = Collections.unmodifiableMap(new HashMap<>(fields));
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }
}
