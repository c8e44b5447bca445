/*
 * Shows the dashboard screen and routes its taps: two buttons open ReadNovelActivity with a
 * nightMode extra of false or true, and the others open a store page, a developer page, a privacy
 * page or a share chooser. One interstitial ad is requested in onCreate and kept in
 * mInterstitialAd. Opening the reader goes through showInterstitialAd, which starts the reader
 * after the ad closes or fails to show, or at once when no ad has loaded.
 */
package com.example.namal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set only by the load callback and cleared after the ad is dismissed or fails to show.
     * HomeActivity requests an ad only in onCreate, so once this is cleared every later reader tap
     * skips the ad until the activity is created again.
     */
    private InterstitialAd mInterstitialAd;

    private Button rate;


    private Button nightModeCard;
    private Button readHereCard;
    private CardView gplay;
    private CardView share;
    private CardView privacy;

    private static final String TAG = "HomeActivity";
    private Preference pref;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pref = new Preference(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // The ad arrives asynchronously, so a tap before onAdLoaded finds mInterstitialAd null and
        // opens the reader without an ad.
        loadInterstitialAd();


        readHereCard = findViewById(R.id.readHereCard);
        nightModeCard = findViewById(R.id.nightModeCard);
        rate = findViewById(R.id.rate);
        share = findViewById(R.id.share);
        gplay = findViewById(R.id.gplay);
        privacy = findViewById(R.id.privacy);


        readHereCard.setOnClickListener(this);
        nightModeCard.setOnClickListener(this);
        rate.setOnClickListener(this);
        share.setOnClickListener(this);
        gplay.setOnClickListener(this);
        privacy.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, one check per field. readHereCard opens the reader in day
        // mode and nightModeCard in night mode; the flag travels as the nightMode extra that
        // ReadNovelActivity reads.
        if (v == readHereCard) {
            showInterstitialAd(false);
        }
        if (v == nightModeCard) {
            showInterstitialAd(true);
        }
        if (v == rate) {
            // The store link is built from the runtime package name, so it points to whichever
            // package is installed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
            startActivity(intent);
        }
        if (v == share) {
            share();
        }
        if (v == gplay) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
            startActivity(intent);
        }
        if(v == privacy){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://novelapp-privacy.example/2023/05/privacy-policy.html"));
            startActivity(intent);
        }
    }

    private void share() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String shareMessage = "\nLet me recommend you this application. \n\n";
        // Unlike the rate button, the shared link uses BuildConfig.APPLICATION_ID, the value fixed
        // at build time.
        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID + "\n\n";

        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(shareIntent, "Share Via"));

    }

    /**
     * Every branch ends by starting ReadNovelActivity with the same nightMode extra, so the ad
     * only delays the navigation and never replaces it.
     */
    private void showInterstitialAd(boolean isNightMode) {
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d(TAG, "Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.
                    Log.d(TAG, "Ad dismissed fullscreen content.");
                    // Clearing the reference before navigating keeps the same ad object from being
                    // shown on the next tap.
                    mInterstitialAd = null;
                    Intent intent = new Intent(HomeActivity.this, ReadNovelActivity.class);
                    intent.putExtra("nightMode", isNightMode);
                    startActivity(intent);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.e(TAG, "Ad failed to show fullscreen content.");
                    // On a show failure the reader still opens, so the user is not left on the
                    // dashboard.
                    mInterstitialAd = null;
                    Intent intent = new Intent(HomeActivity.this, ReadNovelActivity.class);
                    intent.putExtra("nightMode", isNightMode);
                    startActivity(intent);
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d(TAG, "Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(TAG, "Ad showed fullscreen content.");
                }
            });
            mInterstitialAd.show(HomeActivity.this);
        } else {
            Log.d(TAG, "The interstitial ad wasn't ready yet.");
            Intent intent = new Intent(HomeActivity.this, ReadNovelActivity.class);
            intent.putExtra("nightMode", isNightMode);
            startActivity(intent);
        }
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit ID comes from a string resource. A failed load is only logged and leaves
        // mInterstitialAd null.
        InterstitialAd.load(this, getString(R.string.interstitial_ad_test_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.d(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        Log.d(TAG, "onAdLoaded: " + interstitialAd.getAdUnitId());
                        mInterstitialAd = interstitialAd;
                    }
                });
    }
}
