/*
 * Holds the shared line-break string constant.
 */
package common;

public final class Separators {

    /**
     * The line end that AppUtils.fetchUrl appends to every line read.
     */
    public static final String LINE_BREAK = "\n";
}
