/*
 * Holds ad and feature settings that are exposed only through getters; no setters or constructor
 * appear, so every field keeps its default unless filled from outside normal method calls.
 */
package com.pelvedex.imotracking.model;

public class AppConfig {
    /**
     * Codes for the primary ad network; getPrimaryAds returns one of these.
     */
    public static final int ADS_IMO = 1;
    public static final int ADS_ADMOB = 2;
    public static final int ADS_STARTAPP = 3;

    private String startAppId;
    private boolean seoEnabled;
    private int interstitialAdPercents;
    private int bannerAdPercents;
    private int consecutiveInterstitialInterval;
    /**
     * Defaults to ADS_STARTAPP, while every other field starts at Java's zero, false or null.
     */
    private int primaryAds = ADS_STARTAPP;
    private String bannerAdmobId;
    private String interstitialAdmobId;
    private String remindText;
    private boolean showTopChart;

    public int getBannerAdPercents() {
        return bannerAdPercents;
    }

    public String getBannerAdmobId() {
        return bannerAdmobId;
    }

    public int getConsecutiveInterstitialInterval() {
        return consecutiveInterstitialInterval;
    }

    public int getInterstitialAdPercents() {
        return interstitialAdPercents;
    }

    public String getInterstitialAdmobId() {
        return interstitialAdmobId;
    }

    public int getPrimaryAds() {
        return primaryAds;
    }

    public String getRemindText() {
        return remindText;
    }

    public String getStartAppId() {
        return startAppId;
    }

    public boolean isSeoEnabled() {
        return seoEnabled;
    }

    public boolean isShowTopChart() {
        return showTopChart;
    }
}
