package com.example.namal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file, "NovelApp", in which the reader keeps its page.
 */
public class Preference {
    private final SharedPreferences sharedPreferences;

    public Preference(Context context) {
        // The reader tests read and write this same file name and its "page_number" key.
        sharedPreferences = context.getSharedPreferences("NovelApp", Context.MODE_PRIVATE);
    }
}
