package com.BxLanguage;

import java.util.Locale;

/**
 * Holds the device's current language code for the game.
 */
public class BxLanguage {
    public static String language = "";

    public static void Initialize() {
        language = Locale.getDefault().getLanguage();
    }
}
