/*
 * Drives the home screen under Robolectric. Each test builds a fresh HomeActivity, clicks a view
 * by id and checks the Intent that the click started. Ad behaviour is read back from the log lines
 * under the HomeActivity tag. The ads stub delivers its interstitial through a main-looper post,
 * so tests that need the ad idle the looper first. A stub ad that was already shown fails on any
 * later show, and the third test relies on that.
 */
package com.example.namal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * setup() runs create, start and resume, so the layout and click listeners exist before any
     * tap. An ad load started there stays queued on the main looper until a test idles it.
     */
    private HomeActivity open() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Returns the next activity start recorded after the click, or null if the click started none.
     * Each call consumes one recorded start.
     */
    private static Intent tap(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Needs an exact match of the whole message, checked against every log under the tag since the
     * test began or since the last ShadowLog.clear().
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("HomeActivity").stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void readHereAndNightModeOpenTheReader() {
        HomeActivity home = open();
        Intent reader = tap(home, R.id.readHereCard);
        assertEquals(ReadNovelActivity.class.getName(), reader.getComponent().getClassName());
        // The default here is true, so the assert also fails when the extra is missing, not only
        // when it is true.
        assertFalse(reader.getBooleanExtra("nightMode", true));
        reader = tap(home, R.id.nightModeCard);
        assertEquals(ReadNovelActivity.class.getName(), reader.getComponent().getClassName());
        assertTrue(reader.getBooleanExtra("nightMode", false));
    }

    @Test
    public void loadedInterstitialIsShownOnceBeforeTheReader() {
        HomeActivity home = open();
        // Runs the posted load callback; without it the onAdLoaded line asserted next would not
        // exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("onAdLoaded: " + home.getString(R.string.interstitial_ad_test_id)));

        // The stub reports shown and dismissed synchronously inside show(), so both lines are
        // logged by the time tap() returns with the reader's intent.
        Intent reader = tap(home, R.id.nightModeCard);
        assertTrue(logged("Ad showed fullscreen content."));
        assertTrue(logged("Ad dismissed fullscreen content."));
        assertTrue(reader.getBooleanExtra("nightMode", false));

        // Clearing the log limits the checks below to this second tap.
        ShadowLog.clear();
        reader = tap(home, R.id.readHereCard);
        assertFalse(logged("Ad showed fullscreen content."));
        // The first ad was used, so this tap takes the not-ready path and still opens the reader
        // in day mode.
        assertTrue(logged("The interstitial ad wasn't ready yet."));
        assertFalse(reader.getBooleanExtra("nightMode", true));
    }

    @Test
    public void readerOpensWhenTheInterstitialFailsToShow() throws Exception {
        HomeActivity home = open();
        shadowOf(Looper.getMainLooper()).idle();
        // Reflection reaches the private field that holds the loaded ad. Showing the ad once here
        // makes the stub fail on the next show, which forces the failure callback on the tap.
        Field ad = HomeActivity.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        ((InterstitialAd) ad.get(home)).show(home);

        Intent reader = tap(home, R.id.nightModeCard);
        // The reader must still open with the night extra after the show fails.
        assertTrue(logged("Ad failed to show fullscreen content."));
        assertEquals(ReadNovelActivity.class.getName(), reader.getComponent().getClassName());
        assertTrue(reader.getBooleanExtra("nightMode", false));
    }

    @Test
    public void rateDeveloperAndPrivacyOpenTheirPages() {
        HomeActivity home = open();
        Intent rate = tap(home, R.id.rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // BuildConfig.APPLICATION_ID ties the expected store link to the package name of the
        // build.
        assertEquals("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID, rate.getDataString());
        Intent developer = tap(home, R.id.gplay);
        assertEquals(Intent.ACTION_VIEW, developer.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", developer.getDataString());
        Intent privacy = tap(home, R.id.privacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://novelapp-privacy.example/2023/05/privacy-policy.html", privacy.getDataString());
    }

    @Test
    public void shareOffersTheStoreLink() {
        Intent chooser = tap(open(), R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT. The test only checks that the text
        // contains the link, so the wording around it may change.
        Intent message = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, message.getAction());
        assertEquals("text/plain", message.getType());
        assertTrue(message.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID));
    }
}
