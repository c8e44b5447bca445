/* Stand-in for the ads SDK (com.google.android.gms:play-services-ads), which no registry here serves: it shows no ad. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
