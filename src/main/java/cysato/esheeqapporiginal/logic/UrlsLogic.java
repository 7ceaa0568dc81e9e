/*
 * Classifies a URL as internal when its host matches the host of a configured button link, or an
 * allowed domain near the start of the URL. Both lists come from Config and are checked in that
 * order.
 */
package cysato.esheeqapporiginal.logic;

import android.net.Uri;

import java.util.Locale;
import java.util.Objects;

import cysato.esheeqapporiginal.data.ButtonConfig;
import cysato.esheeqapporiginal.data.Config;

public class UrlsLogic {

    public boolean isInternal(String url) {
        try{
            String host = Uri.parse(url).getHost();
            if(Config.buttonList != null) {
                for (ButtonConfig button : Config.buttonList){
                    if(button.getLink() == null){
                        continue;
                    }
                    // Objects.equals treats two null hosts as equal, so a URL without a host
                    // matches a button link that also has no host.
                    if (Objects.equals(host, Uri.parse(button.getLink()).getHost())){
                        return true;
                    }
                }
            }

            if(Config.allowedDomains != null){
                for (String allowedDomain : Config.allowedDomains){
                    int domainIndex =  url.indexOf(allowedDomain);
                    if(domainIndex != -1 && domainIndex <= 14 && hostMatches(host, allowedDomain)){
                        return true;
                    }
                }
            }
        }catch (Exception ignored){
            // Any exception during the checks returns true, so unparseable input counts as
            // internal.
            return true;
        }

        return false;

    }

    private static boolean hostMatches(String host, String allowedDomain) {
        if (host == null) {
            return false;
        }
        // Accepts either a full URL or a bare domain. Anything after the earliest slash, colon,
        // question mark or hash is cut off, so "example.com:8080/x" becomes "example.com".
        String domain = allowedDomain.contains("://") ? Uri.parse(allowedDomain).getHost() : allowedDomain;
        if (domain == null) {
            return false;
        }
        int end = domain.length();
        for (char c : new char[]{'/', ':', '?', '#'}) {
            int i = domain.indexOf(c);
            if (i != -1 && i < end) {
                end = i;
            }
        }
        domain = domain.substring(0, end).toLowerCase(Locale.ROOT);
        if (domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        String h = host.toLowerCase(Locale.ROOT);
        return !domain.isEmpty() && (h.equals(domain) || h.endsWith("." + domain));
    }

}
