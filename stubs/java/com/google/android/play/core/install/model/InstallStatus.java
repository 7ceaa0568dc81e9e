/* Stand-in for Play in-app update's InstallStatus: the install state the app checks for. */
package com.google.android.play.core.install.model;

public final class InstallStatus {
    public static final int CANCELED = 6;

    private InstallStatus() {
    }
}
