package cysato.google.android.ads.nativetemplates;

/**
 * The look of a native ad template; the app uses the template's own defaults.
 */
public class NativeTemplateStyle {

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
