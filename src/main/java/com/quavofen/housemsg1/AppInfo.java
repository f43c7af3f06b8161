package com.quavofen.housemsg1;

/**
 * Information about the app from the backoffice; SessionHolder only holds it.
 */
public final class AppInfo {
}
