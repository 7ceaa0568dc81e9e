/*
 * Immutable title, link and web flag that CacheUtils stores as a JSON list, with the link used as
 * the key for lookup and removal.
 */
package cysato.esheeqapporiginal.data;

public class MyObject {
    private final String title;
    private final String link;
    private final boolean isWeb;

    public MyObject(String title, String link, boolean isWeb) {
        this.title = title;
        this.link = link;
        this.isWeb = isWeb;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public boolean getIsWeb() {
        return isWeb;
    }
}
