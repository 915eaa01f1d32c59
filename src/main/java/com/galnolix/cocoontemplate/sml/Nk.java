/*
 * Loads the native library nk when the class is first used and exposes two native string getters.
 * createConstants writes each given string to the debug log, with every character wrapped in its
 * own HIDE_LETTER entry.
 */
package com.galnolix.cocoontemplate.sml;

import android.util.Log;

/**
 * Bridge to the native library "nk". */
public class Nk {
    static {
        System.loadLibrary("nk");
    }

    public static native String tk();
    public static native String acL();

    // Logs each string as a sequence of HIDE_LETTER('x') entries.
    public static void createConstants(String ... testConsts) {
        for(String key : testConsts) {
            StringBuilder stringBuilder = new StringBuilder();
            for(int i=0;i<key.length();i++) {
                // The substring holds one character per pass, so "ab" builds HIDE_LETTER('a')
                // ,HIDE_LETTER('b') ,.
                String letter = key.substring(i, i + 1);
                stringBuilder.append("HIDE_LETTER('")
                        .append(letter)
                        .append("') ,");
            }
            Log.d("constants", "********************************************" + stringBuilder.toString() + "\n\n\n\n\n");
        }
    }
}
