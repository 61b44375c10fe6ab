/* Stand-in for Qiniu short video's PLMicrophoneSetting: the channel configuration kept (no microphone is opened). */
package com.qiniu.pili.droid.shortvideo;

public class PLMicrophoneSetting {
    private int channelConfig;

    public int getChannelConfig() {
        return channelConfig;
    }

    public void setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
    }
}
