// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): asks the activity for missing permissions and
// emits whether all of them are granted, read from the activity's permission state once asked.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;

public class RxPermissions {

    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> {
            if (!allGranted(permissions)) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
            }
            // The state is read before the user answers the dialog, so a request for missing
            // permissions emits false, whereas RxPermissions waits for the answer.
            return allGranted(permissions);
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
