/* Stand-in for Qiniu short video's PLVideoEncodeSetting: encoder settings kept (no encoder runs). */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLVideoEncodeSetting {
    /**
     * Qiniu's enum has many size levels, but only this one exists here.
     */
    public enum VIDEO_ENCODING_SIZE_LEVEL { VIDEO_ENCODING_SIZE_LEVEL_480P_3 }

    private VIDEO_ENCODING_SIZE_LEVEL encodingSizeLevel = VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_480P_3;
    private int encodingBitrate;
    private boolean hwCodecEnabled;

    public PLVideoEncodeSetting(Context context) {
    }

    public VIDEO_ENCODING_SIZE_LEVEL getEncodingSizeLevel() {
        return encodingSizeLevel;
    }

    public void setEncodingSizeLevel(VIDEO_ENCODING_SIZE_LEVEL level) {
        encodingSizeLevel = level;
    }

    public int getEncodingBitrate() {
        return encodingBitrate;
    }

    public void setEncodingBitrate(int bitrate) {
        encodingBitrate = bitrate;
    }

    public boolean isHWCodecEnabled() {
        return hwCodecEnabled;
    }

    public void setHWCodecEnabled(boolean enabled) {
        hwCodecEnabled = enabled;
    }
}
