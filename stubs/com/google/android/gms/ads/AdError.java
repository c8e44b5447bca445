/* Stand-in for the ads SDK (com.google.android.gms:play-services-ads), which no registry here serves: it shows no ad. */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
