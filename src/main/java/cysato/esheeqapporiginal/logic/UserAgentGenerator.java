/*
 * Supplies a desktop browser User-Agent string. When Config.userAgentFromCache is false, it builds
 * a new random one on every call; otherwise it generates one once and keeps it in the
 * appPreferences shared preferences. Each string combines a random operating system, a browser
 * suited to that system, and a version for that browser.
 */
package cysato.esheeqapporiginal.logic;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

import cysato.esheeqapporiginal.data.Config;

public class UserAgentGenerator {
    private static final String USER_AGENT_KEY = "userAgentT";
    /**
     * Repeated entries weight the draw: Windows NT 10.0 appears three times out of eight, giving
     * it a 3/8 chance.
     */
    private static final String[] OS_LIST = {
            "Windows NT 10.0", "Windows NT 10.0", "Windows NT 10.0", "Windows NT 11.0", "Windows NT 6.1",
            "Intel Mac OS X 10_15_7", "Intel Mac OS X 12_3", "Intel Mac OS X 10_14_6"
    };

    /**
     * On Windows, Chrome is four of the five entries and Edge is one.
     */
    private static final String[] BROWSER_LIST_WINDOWS = {"Chrome", "Chrome", "Chrome", "Chrome", "Edge"};
    private static final String[] BROWSER_LIST_MAC = {"Chrome", "Safari"};

    private static final String[] CHROME_VERSIONS = {
            "96.0.4664.45", "95.0.4638.69", "92.0.4515.159", "105.0.5195.52", "104.0.5112.102",
            "103.0.5060.134", "102.0.5005.115", "101.0.4951.54", "100.0.4896.60", "99.0.4844.51",
            "98.0.4758.102", "97.0.4692.99", "106.0.5249.103", "107.0.5304.110", "108.0.5359.95",
            "109.0.5414.119", "110.0.5481.77", "111.0.5556.59", "112.0.5617.61", "113.0.5664.93",
            "114.0.5735.101", "115.0.5798.102", "116.0.5845.87", "117.0.5914.106", "118.0.5955.99",
            "119.0.6007.91", "120.0.6067.92"
    };

    private static final String[] FIREFOX_VERSIONS = {
            "109.0", "110.0", "111.0", "112.0", "113.0", "114.0", "115.0", "116.0",
            "117.0", "118.0", "119.0", "120.0"
    };

    /**
     * Duplicates raise the odds: 17.0 is three of the nine entries.
     */
    private static final String[] SAFARI_VERSIONS = {
            "14.1.1", "17.0", "15.0", "16.0", "16.0", "16.1", "16.2", "17.0", "17.0"
    };

    /**
     * A single Random instance shared by every pick in this class.
     */
    private static final Random random = new Random();

    public static String getUserAgent(Context context) {
        // With caching off, the stored value is neither read nor replaced.
        if(!Config.userAgentFromCache){
            return generateRandomUserAgent();
        }

        SharedPreferences prefs = context.getSharedPreferences("appPreferences", Context.MODE_PRIVATE);
        String existingUserAgent = prefs.getString(USER_AGENT_KEY, null);

        // Once stored, this key is never rewritten here, so later calls keep returning it even if
        // the arrays above change.
        if (existingUserAgent != null) {
            return existingUserAgent;
        }

        String newUserAgent = generateRandomUserAgent();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(USER_AGENT_KEY, newUserAgent);
        editor.apply();

        return newUserAgent;
    }

    private static String generateRandomUserAgent() {
        String os = OS_LIST[random.nextInt(OS_LIST.length)];
        String browser;
        // Any system string without "Windows", meaning the Mac entries, draws from the Mac browser
        // list.
        if (os.contains("Windows")) {
            browser = BROWSER_LIST_WINDOWS[random.nextInt(BROWSER_LIST_WINDOWS.length)];
        } else {
            browser = BROWSER_LIST_MAC[random.nextInt(BROWSER_LIST_MAC.length)];
        }

        String version = getBrowserVersion(browser);

        return "Mozilla/5.0 (" + os + ") AppleWebKit/537.36 (KHTML, like Gecko) "
                + browser + "/" + version + " Safari/537.36";
    }

    private static String getBrowserVersion(String browser) {
        switch (browser) {
            case "Chrome":
                return CHROME_VERSIONS[random.nextInt(CHROME_VERSIONS.length)];
            case "Firefox":
                return FIREFOX_VERSIONS[random.nextInt(FIREFOX_VERSIONS.length)];
            case "Safari":
                return SAFARI_VERSIONS[random.nextInt(SAFARI_VERSIONS.length)];
            // Edge always gets this single fixed version.
            case "Edge":
                return "91.0.864.70";
            default:
                return "100.0";
        }
    }
}
