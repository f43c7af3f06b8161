/*
 * Gives each resource list a fixed URL. getUrl reads it straight from the enum constant, so a new
 * list needs a new constant.
 */
package common.resources;

public final class ResourceUrls {

    /**
     * Each constant holds the URL of one resource list. The wallpaper list is served on this
     * machine (stubs/wallpapers).
     */
    public enum MaterialImage {
        MaterialImage02("http://127.0.0.1:8765/list.txt");

        private final String url;

        MaterialImage(String url) {
            this.url = url;
        }
    }

    public static String getUrl(MaterialImage image) {
        return image.url;
    }
}
