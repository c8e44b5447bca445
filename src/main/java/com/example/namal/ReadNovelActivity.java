/*
 * Displays a PDF novel bundled in the app assets with PDFView and keeps the reader's place. On
 * every page change the zero-based page is written to the NovelApp preferences under page_number,
 * and it is read back as the starting page each time the document is built. displayFromAsset
 * rebuilds the viewer from the current isDarkMode and isHorizontalScrollingEnabled flags, so the
 * onClick toggles change a flag and then reload. The page search, nextPage and prevPage depend on
 * totalPageNumber, which stays 0 until loadComplete runs. Arrow-button page turns are counted
 * toward an interstitial ad, and another ad may show on back navigation.
 */
package com.example.namal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ReadNovelActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener, View.OnClickListener {
    private static final String TAG = "ReadNovelActivity";
    private PDFView pdfView;
    /**
     * Asset path passed to every fromAsset call, both in displayFromAsset and in the page search.
     */
    private String novelName = "Tu He Meri Deewangi.pdf";
    private int pageNumber;
    private boolean isClicked = true;
    private boolean isDarkMode;
    private boolean isFabClicked = false;
    private FloatingActionButton fabHome, fabVerticalPag, fabHorizontalPag, fabTheme;
    private ImageView fabDarkMode;
    private int currentNightMode;
    private SearchView search;
    private ImageView fabSearch;
    private TextView errorText;
    private EditText searchEditText;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    int searchPageNo = 0;
    /**
     * Page count reported by loadComplete. It is 0 until the first load finishes, which makes
     * every search reject its input and keeps the turn counter from counting.
     */
    int totalPageNumber = 0;
    private Preference pref;
    private SharedPreferences sp;
    private int pageNum;
    private String pdfFileName;
    private ImageView clearBtn;
    private MaterialCardView cancelBtn;
    private MaterialCardView confirmBtn;
    private ImageView showActionBtns;
    private ImageView swipePdfNextBtn, swipePdfPrvBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pref = new Preference(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_novel);
        adRequest = new AdRequest.Builder().build();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.novel_name);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        loadBannerAd();
        loadInterstitialAd();

        fabHome = findViewById(R.id.fabHome);
        fabVerticalPag = findViewById(R.id.fabVerticalPag);
        fabHorizontalPag = findViewById(R.id.fabHorizontalPag);
        fabDarkMode = findViewById(R.id.fabDarkMode);
        search = findViewById(R.id.gotoPage);
        fabSearch = findViewById(R.id.fabSearch);
        swipePdfNextBtn = findViewById(R.id.pdf_next);
        swipePdfPrvBtn = findViewById(R.id.pdf_previous);
        // Bound before displayFromAsset runs, because that method sets this view's text color and
        // would otherwise hit a null field.
        pageNumberTextView = findViewById(R.id.pageNumberTextView);


        // sp must also exist before displayFromAsset, which reads the saved page from it. The
        // nightMode extra is read before the first load so the document opens in the requested
        // theme.
        sp = getSharedPreferences("NovelApp", Context.MODE_PRIVATE);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isDarkMode = extras.getBoolean("nightMode", false);
            // The icon shows the mode a tap would switch to: the day drawable while dark mode is
            // on.
            fabDarkMode.setImageResource(isDarkMode ? R.drawable.day : R.drawable.night);
        }

        pdfView = findViewById(R.id.pdfview);


        displayFromAsset(novelName);
        fitToWidth();

        fabHome.setOnClickListener(this);
        fabVerticalPag.setOnClickListener(this);
        fabHorizontalPag.setOnClickListener(this);
        fabDarkMode.setOnClickListener(this);
        fabSearch.setOnClickListener(this);

        // The arrow buttons go through nextPage and prevPage, which are the only methods that
        // change the interstitial turn counter. Swipes inside PDFView are not counted.
        swipePdfNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        nextPage();
                    }
                });
            }
        });

        swipePdfPrvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        prevPage();
                    }
                });
            }
        });


    }


    /**
     * Installs the focus and submit listeners on the SearchView. It is called on each tap of
     * fabSearch, and each call replaces the listeners set by the previous one.
     */
    private void search(SearchView search) {
        search.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (!isFocus) {
                    search.clearFocus();
                }
            }
        });

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String searchQuery) {

                int pageNum;
                try {
                    // Input is one-based. A non-numeric query becomes 0, which fails the range
                    // check below just like an out-of-range number.
                    pageNum = Integer.parseInt(searchQuery);
                } catch (NumberFormatException e) {
                    // Not a valid page number, reported as not found below
                    pageNum = 0;
                }

                if(isDarkMode){
                    pageNumberTextView.setTextColor(Color.WHITE);
                }else {
                    pageNumberTextView.setTextColor(Color.BLACK);
                }

                // Accepts 1 to totalPageNumber and rebuilds the viewer at pageNum - 1, because
                // PDFView pages are zero-based. With 120 pages, a query of 120 opens index 119 and
                // a query of 121 shows the toast.
                if (pageNum > 0 && pageNum <= totalPageNumber) {
                    pdfView.fromAsset(novelName).defaultPage(pageNum - 1).enableSwipe(true).nightMode(isDarkMode).enableAntialiasing(true).swipeHorizontal(isHorizontalScrollingEnabled).onPageChange(ReadNovelActivity.this).enableAnnotationRendering(true).onLoad(ReadNovelActivity.this).autoSpacing(true).pageFitPolicy(FitPolicy.WIDTH).fitEachPage(false).pageFling(true)
                            .onPageChange(new OnPageChangeListener() {
                                @Override
                                public void onPageChanged(int page, int pageCount) {
                                    // Use page and pageCount as needed
                                    updatePageNumber(page + 1, pageCount);
                                    SharedPreferences.Editor sp_edit;
                                    sp_edit = sp.edit();
                                    sp_edit.putInt("page_number", page);
                                    sp_edit.apply();
                                    sp_edit.commit();
                                }
                            }).load();
                    // On success the search box is hidden and emptied, so the next fabSearch tap
                    // starts from a blank query.
                    search.setVisibility(View.INVISIBLE);
                    search.setQuery("", false);
                    search.clearFocus();
                } else {
                    Toast.makeText(ReadNovelActivity.this, "Page not found!", Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the SearchView to its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
    }

    private void fitToWidth() {
        // Schedule a task to fit the PDF to the screen width
        pdfView.post(new Runnable() {
            @Override
            public void run() {
                // Width of the view
                float totalPageWidth = pdfView.getWidth();

                // Ratio of the view width to itself, i.e. the base zoom level
                float zoom = pdfView.getWidth() / totalPageWidth;

                // Set the zoom level
                pdfView.zoomTo(zoom);
            }
        });
    }

    /**
     * Counts arrow-button page turns between interstitial ads. It is reset to 0 each time an ad is
     * requested at 15.
     */
    int pageTurnCountForIntAd = 0;

    private void prevPage() {
        // The threshold is checked before this turn is counted. After 15 counted turns, the 16th
        // press resets the counter, tries to show the ad, then counts itself, so with every press
        // in range the next ad comes 15 presses later.
        if (pageTurnCountForIntAd == 15) {
            pageTurnCountForIntAd = 0;
            showInterstitialAd();
        }
        int currentPage = pdfView.getCurrentPage();
        // Only turns starting from index 2 through totalPageNumber - 2 are counted, so presses
        // near either end of the book do not advance the counter. The page still changes below.
        if (currentPage > 1 && currentPage < totalPageNumber - 1) {
            pageTurnCountForIntAd += 1;
        }
        // Stops at the first page, index 0.
        if (currentPage > 0) {
            pdfView.jumpTo(currentPage - 1, true);
        }
    }

    private void nextPage() {
        if (pageTurnCountForIntAd == 15) {
            pageTurnCountForIntAd = 0;
            showInterstitialAd();
        }
        int currentPage = pdfView.getCurrentPage();
        if (currentPage > 1 && currentPage < totalPageNumber - 1) {
            pageTurnCountForIntAd += 1;
        }
        // Bounded by the viewer's own page count, so the last reachable page is index
        // getPageCount() - 1.
        if (currentPage < pdfView.getPageCount() - 1) {
            pdfView.jumpTo(currentPage + 1, true);
        }
    }

    private TextView pageNumberTextView;

    // Update the TextView with the current and total page numbers
    private void updatePageNumber(int currentPage, int totalPages) {

        // Callers pass page + 1, so the label is one-based. For page index 0 of 120, the format
        // resource receives 1 and 120.
        String pageNumberText = getString(R.string.page_number_format, currentPage, totalPages);
        pageNumberTextView.setText(pageNumberText);
    }

    private void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Each call sends a new request into the same AdView from the layout. It runs at creation and
     * from the activity's onPageChanged.
     */
    private void loadBannerAd() {
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void loadComplete(int nbPages) {
        // Used as the range for the page search and for the turn counter. Each rebuild through
        // displayFromAsset or the search sets it again, because both pass this activity to onLoad.
        totalPageNumber = nbPages;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Saves the zero-based page so displayFromAsset resumes there. The listeners passed to the
        // builder write the same key.
        Log.d(TAG, "onPageChanged: " + page);
        SharedPreferences.Editor sp_edit;
        sp_edit = sp.edit();
        sp_edit.putInt("page_number", page);
        sp_edit.apply();
        sp_edit.commit();
        loadBannerAd();
    }

    private boolean isHorizontalScrollingEnabled = true;

    /**
     * Rebuilds the viewer from scratch and uses the saved page as the start page, so toggling
     * scroll direction or theme keeps the reader's position. isDarkMode and
     * isHorizontalScrollingEnabled are applied as they stand at this call.
     */
    private void displayFromAsset(String pdfFileName) {
        this.pdfFileName = pdfFileName;
        pageNum = sp.getInt("page_number", 0);

        // The page label color follows the theme: white in night mode, black otherwise. The search
        // path repeats this before its own reload.
        if(isDarkMode){
            pageNumberTextView.setTextColor(Color.WHITE);
        }else {
            pageNumberTextView.setTextColor(Color.BLACK);
        }

        pdfView.fromAsset(novelName).defaultPage(pageNum).enableSwipe(true).nightMode(isDarkMode).enableAntialiasing(true).swipeHorizontal(isHorizontalScrollingEnabled).onPageChange(this).enableAnnotationRendering(true).onLoad(this).autoSpacing(true).pageFitPolicy(FitPolicy.WIDTH).fitEachPage(false).pageFling(true).onPageChange(new OnPageChangeListener() {
            @Override
            public void onPageChanged(int page, int pageCount) {
                // Use page and pageCount as needed
                updatePageNumber(page + 1, pageCount);
                SharedPreferences.Editor sp_edit;
                sp_edit = sp.edit();
                sp_edit.putInt("page_number", page);
                sp_edit.apply();
                sp_edit.commit();
            }
        }).load();


    }

    @Override
    public void onClick(View v) {

        // Each scroll button reloads only when it changes the current direction, so tapping the
        // already active one does nothing.
        if (v == fabHorizontalPag && !isHorizontalScrollingEnabled) {
            isHorizontalScrollingEnabled = true;
            displayFromAsset(novelName);
        }
        if (v == fabVerticalPag && isHorizontalScrollingEnabled) {
            isHorizontalScrollingEnabled = false;
            displayFromAsset(novelName);
        }

        // Flips the theme and its icon, then reloads, because night mode is applied only when the
        // document is built.
        if (v == fabDarkMode) {
            if (isDarkMode) {
                isDarkMode = false;
                fabDarkMode.setImageResource(R.drawable.night);
            } else {
                isDarkMode = true;
                fabDarkMode.setImageResource(R.drawable.day);
            }
            displayFromAsset(novelName);
        }
        if (v == fabHome) {
            onBackPressed();
        }

        if (v == fabSearch) {

            // The SearchView is shown and expanded with its submit button, and search() attaches
            // the listeners that handle the typed page.
            search.setVisibility(View.VISIBLE);
            search.requestFocus();
            search.setSubmitButtonEnabled(true);
            search.setFocusable(true);
            search.setIconified(false);
            search.requestFocusFromTouch();
            search(search);
        }


    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first. showInterstitialAd is then tried whether or not an ad
        // has loaded; with none, it only logs.
        super.onBackPressed();
        showInterstitialAd();
    }

    private void showInterstitialAd() {
        // Without a loaded ad this only logs and returns. The caller's page turn or back
        // navigation goes ahead either way.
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
                    // After a dismissed ad, another is requested so the next threshold or back
                    // press can show it. A failed show below only clears the reference without
                    // requesting a new ad.
                    mInterstitialAd = null;
                    loadInterstitialAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.e(TAG, "Ad failed to show fullscreen content.");
                    mInterstitialAd = null;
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
            mInterstitialAd.show(ReadNovelActivity.this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Stores the loaded ad for showInterstitialAd. A failed load is only logged and leaves
        // mInterstitialAd as it was.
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
