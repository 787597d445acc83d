package com.google.analytics.tracking.android;

/**
 * Stand-in for Google Analytics' EasyTracker, which the game only declares.
 */
public class EasyTracker {
}
