/* Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue: one string value, converted on request. */
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();

    boolean asBoolean();

    long asLong();
}
