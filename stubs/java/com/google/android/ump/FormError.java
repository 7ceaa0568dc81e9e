/* Stand-in for the User Messaging Platform's FormError: why a consent or privacy form was not shown. */
package com.google.android.ump;

public class FormError {
    private final String message;

    FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
