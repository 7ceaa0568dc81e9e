/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfig: values come from a JSON object file
 * (system property "remoteconfig.file", default "stubs/remote-config.json"), read again at each
 * fetch. Every value is kept as a string, as the real service keeps it: JSON strings as their
 * text, anything else as its JSON text.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Set<String> TRUE = Set.of("1", "true", "t", "yes", "y", "on");
    private static final Set<String> FALSE = Set.of("0", "false", "f", "no", "n", "off", "");

    private Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Reads the file; the task's result tells whether this call changed the active values. */
    public synchronized Task<Boolean> fetchAndActivate() {
        // This stub reads the file on the calling thread and returns a task that is already
        // complete, unlike Firebase, which fetches over the network and completes the task later.
        Path file = Paths.get(System.getProperty("remoteconfig.file", "stubs/remote-config.json"));
        Map<String, String> fetched = new HashMap<>();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                boolean text = value.isJsonPrimitive() && value.getAsJsonPrimitive().isString();
                fetched.put(entry.getKey(), text ? value.getAsString() : value.toString());
            }
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(new IOException(
                    "Cannot read remote config file " + file.toAbsolutePath() + " (" + e + ")", e));
        }
        boolean changed = !fetched.equals(active);
        active = fetched;
        return Tasks.forResult(changed);
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        active.forEach((key, value) -> all.put(key, new StringValue(key, value)));
        return all;
    }

    private record StringValue(String key, String value) implements FirebaseRemoteConfigValue {
        @Override
        public String asString() {
            return value;
        }

        @Override
        public boolean asBoolean() {
            // This stub does not trim the value here or in asLong, so " true" or " 5" throws,
            // whereas Firebase trims surrounding whitespace before converting.
            String lower = value.toLowerCase(Locale.ROOT);
            if (TRUE.contains(lower)) {
                return true;
            }
            if (FALSE.contains(lower)) {
                return false;
            }
            throw new IllegalArgumentException("[Value: " + value + "] of key " + key + " cannot be converted to a boolean.");
        }

        @Override
        public long asLong() {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("[Value: " + value + "] of key " + key + " cannot be converted to a long.", e);
            }
        }
    }
}
