package com.quavofen.mylib.analytics;

/**
 * Placeholder for app analytics; Common only constructs it.
 */
public final class AnalyticsHelper {
}
