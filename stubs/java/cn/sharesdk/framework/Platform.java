/*
 * Stand-in for ShareSDK's Platform (QQ / WeChat sign-in); no vendor app or server is contacted.
 * Setting: system property "sharesdk.<NAME>" (NAME = QQ.NAME "QQ" or Wechat.NAME "Wechat") holds the
 * account the sign-in returns, as "key=value;key=value", e.g.
 * "userID=42;nickname=Ann;gender=0;icon=http://host/a.png;token=t1". Its keys become the PlatformDb
 * (the app reads userID, nickname, gender for QQ and openid, unionid, nickname, gender, city, province,
 * country for WeChat; "icon" is the avatar url, "token" the access token). The value "cancel" makes
 * authorize() report onCancel; without the property it reports onError. The listener is called on
 * the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {
    private static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;
    private boolean authValid;

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    /**
     * The flag is stored but authorize() never reads it; in ShareSDK, SSOSetting(true) makes
     * sign-in use a web page instead of the vendor app.
     */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        final PlatformActionListener l = listener;
        final String account = System.getProperty("sharesdk." + name);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account == null) {
                authValid = false;
                l.onError(this, ACTION_AUTHORIZING, new IllegalStateException("no account set in sharesdk." + name));
            } else if (account.equals("cancel")) {
                l.onCancel(this, ACTION_AUTHORIZING);
            } else {
                db.clear();
                for (String pair : account.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        db.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
                authValid = true;
                l.onComplete(this, ACTION_AUTHORIZING, db.copy());
            }
        });
    }

    /**
     * removeCookie is ignored in this stub; in ShareSDK it also clears the stored web cookies.
     */
    public void removeAccount(boolean removeCookie) {
        authValid = false;
        db.clear();
    }

    @Override
    public String toString() {
        return name;
    }
}
