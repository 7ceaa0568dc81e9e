/* Stand-in for Play in-app update's AppUpdateOptions: the update flow type requested. */
package com.google.android.play.core.appupdate;

/**
 * Holds only the flow type, while the library's builder also takes other settings.
 */
public final class AppUpdateOptions {
    private final int appUpdateType;

    private AppUpdateOptions(int appUpdateType) {
        this.appUpdateType = appUpdateType;
    }

    public static Builder newBuilder(int appUpdateType) {
        return new Builder(appUpdateType);
    }

    int appUpdateType() {
        return appUpdateType;
    }

    public static final class Builder {
        private final int appUpdateType;

        private Builder(int appUpdateType) {
            this.appUpdateType = appUpdateType;
        }

        public AppUpdateOptions build() {
            return new AppUpdateOptions(appUpdateType);
        }
    }
}
