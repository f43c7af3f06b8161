/*
 * Lists the app stores the app may have been launched from.
 */
package lib.app.launch;

/**
 * The store the app was launched from; AppUtils opens that store's pages.
 */
public enum LaunchMode {
    GooglePlay, AmazonAppStore
}
