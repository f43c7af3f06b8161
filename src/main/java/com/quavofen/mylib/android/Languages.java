/*
 * Lists the supported languages, plus Default when none is chosen.
 */
package com.quavofen.mylib.android;

public final class Languages {

    public enum Language {
        Default, Ja, En, Fr, It, Pt, Es, Zh, Ca;
    }
    
}
