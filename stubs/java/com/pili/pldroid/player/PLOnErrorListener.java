/* Stand-in for Qiniu PLDroid player's PLOnErrorListener: a playback error; -1 = there is nothing to open. */
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    int ERROR_CODE_OPEN_FAILED = -1;

    boolean onError(int errorCode);
}
