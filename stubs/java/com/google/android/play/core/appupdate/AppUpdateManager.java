/*
 * Stand-in for Play in-app update's AppUpdateManager. An update is offered only when the system
 * property "appupdate.versionCode" is above the installed version code. An update flow request
 * launches nothing; it is logged under the tag "AppUpdate".
 */
package com.google.android.play.core.appupdate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registered listeners are kept, but no install state is ever sent to them, unlike Play, which
 * reports download and install progress.
 */
public class AppUpdateManager {
    private final Context context;
    private final List<InstallStateUpdatedListener> listeners = new CopyOnWriteArrayList<>();

    AppUpdateManager(Context context) {
        this.context = context;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
            String property = System.getProperty("appupdate.versionCode");
            // A non-numeric property makes the task fail with NumberFormatException.
            long offered = property == null ? installed : Long.parseLong(property.trim());
            if (offered > installed) {
                return Tasks.forResult(new AppUpdateInfo(UpdateAvailability.UPDATE_AVAILABLE, offered));
            }
            return Tasks.forResult(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, installed));
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            return Tasks.forException(e);
        }
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns true without using the launcher, so no activity result ever comes back.
     */
    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo,
            ActivityResultLauncher<IntentSenderRequest> activityResultLauncher, AppUpdateOptions options) {
        int type = options.appUpdateType();
        if (!appUpdateInfo.isUpdateTypeAllowed(type)) {
            return false;
        }
        Log.i("AppUpdate", (type == AppUpdateType.IMMEDIATE ? "IMMEDIATE" : "FLEXIBLE")
                + " update requested to version code " + appUpdateInfo.availableVersionCode());
        return true;
    }
}
