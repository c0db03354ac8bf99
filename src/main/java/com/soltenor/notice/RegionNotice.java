/*
 * Counts calls across app restarts with two boolean flags in the private preferences file "check",
 * and from the third call on shows a long toast whose text is one of two Base64 strings. The first
 * call sets the first flag, the second call sets the second, and each later call shows the toast.
 */
package com.soltenor.notice;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

import java.util.Locale;

public class RegionNotice {

    /**
     * Uses the platform default charset both for the input bytes and for the decoded text.
     */
    public static String decodeBase64(String encoded) {
        byte[] decodedBytes = Base64.decode(encoded.getBytes(), Base64.DEFAULT);
        return new String(decodedBytes);
    }

    public static void showSourceNotice(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("check", Context.MODE_PRIVATE);

        // Check if the first flag is set
        if (preferences.getBoolean("checke_xJLRbGuuMHsVIFCFRzJmgIeYrNOTamCQnANHpohMtqG1", false)) {
            // Check if the second flag is set
            if (preferences.getBoolean("checke_xJLRbGuuMHsVIFCFRzJmgIeYrNOTamCQnANHpohMtqG2", false)) {
                // Show the notification
                String encodedDefault = "RG93bmxvYWRlZCBmcm9tINCwbmRy0L7QtdC1ZC5zdG9yZQ";
                String encodedForLocale = "0KHQumHRh9Cw0L3QviDRgSDQsG5kctC+0LXQtWQucnUu";

                // Uses the locale string only when isRussianLocale is true.
                String message = isRussianLocale() ? decodeBase64(encodedForLocale) : decodeBase64(encodedDefault);

                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            } else {
                // Second call
                preferences.edit().putBoolean("checke_xJLRbGuuMHsVIFCFRzJmgIeYrNOTamCQnANHpohMtqG2", true).apply();
            }
        } else {
            // First call
            preferences.edit().putBoolean("checke_xJLRbGuuMHsVIFCFRzJmgIeYrNOTamCQnANHpohMtqG1", true).apply();
        }
    }

    /**
     * True only for the language codes "ru" or "uk", compared ignoring case.
     */
    private static boolean isRussianLocale() {
        String language = Locale.getDefault().getLanguage();
        return "ru".equalsIgnoreCase(language) || "uk".equalsIgnoreCase(language);
    }
}
