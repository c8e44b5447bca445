/*
 * Exercises the reader activity under Robolectric through its buttons, search box and back paths.
 * It reads the results from the page counter text, the page_number entry in the NovelApp
 * preferences, toasts and log lines. The PDFView stub counts 20 pages in the asset, loads
 * synchronously and logs each load with its direction and day or night mode, so the count of
 * "Loaded" lines shows how often the reader reloaded. Each test starts with no saved page, so a
 * test seeds the page it needs before opening.
 */
package com.example.namal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadNovelActivityTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Stores the zero-based page index that the reader restores. commit() writes it synchronously,
     * so the next open already sees it.
     */
    private void savePage(int page) {
        context.getSharedPreferences("NovelApp", Context.MODE_PRIVATE).edit().putInt("page_number", page).commit();
    }

    private int savedPage() {
        // -1 means nothing was saved. The value is zero-based, so a counter of "6 / 20" pairs with
        // a saved 5.
        return context.getSharedPreferences("NovelApp", Context.MODE_PRIVATE).getInt("page_number", -1);
    }

    /** Opens the reader from the intent that the home screen sends, with its ad loaded. */
    private ReadNovelActivity open(boolean nightMode) {
        Intent intent = new Intent(context, ReadNovelActivity.class).putExtra("nightMode", nightMode);
        ReadNovelActivity reader = Robolectric.buildActivity(ReadNovelActivity.class, intent).setup().get();
        // Idling delivers the posted interstitial load, so the paths that depend on the ad find it
        // loaded.
        shadowOf(Looper.getMainLooper()).idle();
        return reader;
    }

    private static String counter(ReadNovelActivity reader) {
        return ((TextView) reader.findViewById(R.id.pageNumberTextView)).getText().toString();
    }

    private static void tap(ReadNovelActivity reader, int id) {
        reader.findViewById(id).performClick();
        // Idling after the click runs anything the click posted, such as the load of a replacement
        // ad.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long logCount(String tag, String message) {
        // Matches by prefix and counts every line since the test began, across all readers opened
        // in the same test.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(message)).count();
    }

    @Test
    public void opensAtTheSavedPageAndSavesEachPageShown() {
        ReadNovelActivity reader = open(false);
        assertEquals("1 / 20", counter(reader));
        assertEquals(reader.getString(R.string.novel_name), ((Toolbar) reader.findViewById(R.id.toolbar)).getTitle());

        // A saved index of 4 reopens as "5 / 20". One tap on next saves 5, and a fresh reader then
        // shows "6 / 20".
        savePage(4);
        reader = open(false);
        assertEquals("5 / 20", counter(reader));
        tap(reader, R.id.pdf_next);
        assertEquals(5, savedPage());
        assertEquals("6 / 20", counter(open(false)));
    }

    @Test
    public void nextAndPreviousTurnOnePageAndStopAtTheEnds() {
        ReadNovelActivity reader = open(false);
        // On the first page, previous does nothing; it does not wrap to the last page.
        tap(reader, R.id.pdf_previous);
        assertEquals("1 / 20", counter(reader));
        tap(reader, R.id.pdf_next);
        assertEquals("2 / 20", counter(reader));
        tap(reader, R.id.pdf_previous);
        assertEquals("1 / 20", counter(reader));

        // Index 19 is the last of 20 pages, so the reader opens at "20 / 20" and next stays there.
        savePage(19);
        reader = open(false);
        tap(reader, R.id.pdf_next);
        assertEquals("20 / 20", counter(reader));
        tap(reader, R.id.pdf_previous);
        assertEquals("19 / 20", counter(reader));
    }

    @Test
    public void pagingButtonsSwitchDirectionAndReloadAtTheSavedPage() {
        savePage(6);
        ReadNovelActivity reader = open(false);
        assertEquals(1, logCount("PDFView", "Loaded Tu He Meri Deewangi.pdf: 20 pages, horizontal, day"));
        tap(reader, R.id.fabHorizontalPag);
        // Tapping horizontal while the reader is already horizontal must not reload, so the Loaded
        // count stays at one.
        assertEquals(1, logCount("PDFView", "Loaded"));
        tap(reader, R.id.fabVerticalPag);
        // Two taps on vertical give a single vertical load, so a repeat of the current direction
        // is ignored.
        tap(reader, R.id.fabVerticalPag);
        assertEquals(1, logCount("PDFView", "Loaded Tu He Meri Deewangi.pdf: 20 pages, vertical"));
        // A reload keeps the current page: the saved index 6 still shows as "7 / 20".
        assertEquals("7 / 20", counter(reader));
        tap(reader, R.id.fabHorizontalPag);
        // Two horizontal loads: the one at opening and the switch back.
        assertEquals(2, logCount("PDFView", "Loaded Tu He Meri Deewangi.pdf: 20 pages, horizontal"));
        assertEquals("7 / 20", counter(reader));
    }

    @Test
    public void nightModeSwapsIconCounterColourAndDocument() {
        ReadNovelActivity reader = open(true);
        ImageView toggle = reader.findViewById(R.id.fabDarkMode);
        TextView counter = reader.findViewById(R.id.pageNumberTextView);
        // In night mode the toggle shows the day icon. getCreatedFromResId tells which drawable
        // resource was set on it.
        assertEquals(R.drawable.day, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertEquals(Color.WHITE, counter.getCurrentTextColor());
        // The night suffix in the stub's log line shows that the flag reached the PDF
        // configuration.
        assertEquals(1, logCount("PDFView", "Loaded Tu He Meri Deewangi.pdf: 20 pages, horizontal, night"));

        tap(reader, R.id.fabDarkMode);
        assertEquals(R.drawable.night, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertEquals(Color.BLACK, counter.getCurrentTextColor());
        assertEquals(1, logCount("PDFView", "Loaded Tu He Meri Deewangi.pdf: 20 pages, horizontal, day"));

        tap(reader, R.id.fabDarkMode);
        assertEquals(R.drawable.day, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertEquals(Color.WHITE, counter.getCurrentTextColor());
    }

    @Test
    public void goToPageMovesToATypedPageAndRejectsOthers() {
        ReadNovelActivity reader = open(false);
        SearchView box = reader.findViewById(R.id.gotoPage);
        assertEquals(View.INVISIBLE, box.getVisibility());
        tap(reader, R.id.fabSearch);
        assertEquals(View.VISIBLE, box.getVisibility());

        // "0" and "21" lie outside 1 to 20 and "ten" is not a number. Each one gives the toast and
        // leaves the page and the open box unchanged.
        for (String wrong : new String[] {"0", "21", "ten"}) {
            box.setQuery(wrong, true);
            assertEquals("Page not found!", ShadowToast.getTextOfLatestToast());
            assertEquals("1 / 20", counter(reader));
            assertEquals(View.VISIBLE, box.getVisibility());
        }

        // The typed page is one-based: "20" shows "20 / 20" and saves index 19, then the box hides
        // and clears its query.
        box.setQuery("20", true);
        assertEquals("20 / 20", counter(reader));
        assertEquals(19, savedPage());
        assertEquals(View.INVISIBLE, box.getVisibility());
        assertEquals("", box.getQuery().toString());
    }

    @Test
    public void backHomeAndToolbarArrowLeaveShowingTheInterstitial() {
        ReadNovelActivity reader = open(false);
        // The count of interstitials grows 1, 2, 3 because the log keeps growing across the three
        // readers. Each reader loads its own ad, so each exit can show one.
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
        assertEquals(1, logCount("ReadNovelActivity", "Ad showed fullscreen content."));

        reader = open(false);
        tap(reader, R.id.fabHome);
        assertTrue(reader.isFinishing());
        assertEquals(2, logCount("ReadNovelActivity", "Ad showed fullscreen content."));

        reader = open(false);
        Toolbar toolbar = reader.findViewById(R.id.toolbar);
        // The toolbar's up arrow has no id, so the test clicks every ImageButton child of the
        // toolbar.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(reader.isFinishing());
        assertEquals(3, logCount("ReadNovelActivity", "Ad showed fullscreen content."));
    }

    @Test
    public void bannerAndPageTurnInterstitials() {
        savePage(2);
        ReadNovelActivity reader = open(false);
        // Opening the reader makes exactly one banner request.
        assertEquals(1, logCount("AdView", "loadAd"));
        // From the saved index 2 ("3 / 20"), 15 taps reach "18 / 20" with no interstitial. The
        // sixteenth tap reaches "19 / 20" and shows one.
        for (int turn = 0; turn < 15; turn++) {
            tap(reader, R.id.pdf_next);
        }
        assertEquals("18 / 20", counter(reader));
        assertEquals(0, logCount("ReadNovelActivity", "Ad showed fullscreen content."));
        tap(reader, R.id.pdf_next);
        assertEquals(1, logCount("ReadNovelActivity", "Ad showed fullscreen content."));
        // The two onAdLoaded lines are the ad loaded at opening and the replacement loaded after
        // that ad was dismissed. The reader stays open after a page-turn ad.
        assertEquals(2, logCount("ReadNovelActivity", "onAdLoaded: "));
        assertFalse(reader.isFinishing());
    }

    @Test
    public void tapsAtTheLastPageDoNotCountTowardTheInterstitial() {
        savePage(19);
        ReadNovelActivity reader = open(false);
        // Starting on the last page, these 20 taps move nowhere. The zero count shows that taps
        // which change no page do not count toward the interstitial.
        for (int tap = 0; tap < 20; tap++) {
            tap(reader, R.id.pdf_next);
        }
        assertEquals("20 / 20", counter(reader));
        assertEquals(0, logCount("ReadNovelActivity", "Ad showed fullscreen content."));
    }
}
