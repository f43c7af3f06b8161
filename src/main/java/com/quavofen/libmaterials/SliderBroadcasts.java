package com.quavofen.libmaterials;

public interface SliderBroadcasts {

    // Prefix for broadcast names
    String appName = SessionHolder.getAppName();
    /**
     * Computed once, when the interface is initialized. An app named foo gets
     * "foo.broadcastDlgSlider02Val1", and a null name gives the prefix "null.".
     */
    String broadcastPrefix = appName + ".";

    String backofficeRetrievedAction = broadcastPrefix + "broadcastBackofficeRetrieved";
    String dlgSlider02Val1Action = broadcastPrefix + "broadcastDlgSlider02Val1";
    String dlgSlider02Val2Action = broadcastPrefix + "broadcastDlgSlider02Val2";
}
