/* Stand-in for Baidu's CloudManager (LBS cloud search): the app only initialises it, so init does nothing. */
package com.baidu.mapapi.cloud;

public class CloudManager {
    private static final CloudManager INSTANCE = new CloudManager();

    public static CloudManager getInstance() {
        return INSTANCE;
    }

    public void init() {
    }
}
