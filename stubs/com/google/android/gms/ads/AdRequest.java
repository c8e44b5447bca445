/* Stand-in for the ads SDK (com.google.android.gms:play-services-ads), which no registry here serves: it shows no ad. */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
