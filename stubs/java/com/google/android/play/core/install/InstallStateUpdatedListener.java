/* Stand-in for Play in-app update's InstallStateUpdatedListener: told of install progress. */
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
