/* Stand-in for Play in-app update's AppUpdateInfo: whether an update is offered and which flows it allows. */
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Both flow types are allowed whenever an update is available, whereas Play may allow only one of
 * them.
 */
public final class AppUpdateInfo {
    private final int updateAvailability;
    private final long availableVersionCode;

    AppUpdateInfo(int updateAvailability, long availableVersionCode) {
        this.updateAvailability = updateAvailability;
        this.availableVersionCode = availableVersionCode;
    }

    long availableVersionCode() {
        return availableVersionCode;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return updateAvailability == UpdateAvailability.UPDATE_AVAILABLE
                && (appUpdateType == AppUpdateType.IMMEDIATE || appUpdateType == AppUpdateType.FLEXIBLE);
    }
}
