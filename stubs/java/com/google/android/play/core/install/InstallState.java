/* Stand-in for Play in-app update's InstallState: the progress of an update install. */
package com.google.android.play.core.install;

public abstract class InstallState {
    public abstract int installStatus();
}
