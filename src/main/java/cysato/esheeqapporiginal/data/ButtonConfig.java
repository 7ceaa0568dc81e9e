/*
 * Holds one button's title, link and web flag; Gson fills these private fields from remote config
 * JSON, since there are no setters.
 */
package cysato.esheeqapporiginal.data;

public class ButtonConfig {

    private String title;


    private boolean isWeb;
    private String link;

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
