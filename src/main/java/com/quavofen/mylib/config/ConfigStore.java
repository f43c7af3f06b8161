/*
 * Defines the configuration keys and a string slot for each. The values array is sized from
 * ConfigKey.count, so each key's ordinal matches one slot, and every slot is null on creation.
 */
package com.quavofen.mylib.config;

public final class ConfigStore {

    public enum ConfigKey {
        version,
        download,
        /** ｋ・メインメッセージ */
        msgMain,
        /** メイン以外のメッセージ */
        msgExtra,

        amode10,
        amode11,
        amode12,
        amode20,
        amode21,
        amode22,
        amode30,
        amode31,
        amode32,
        amode40,
        amode41,
        amode42,
        amode43,
        amode44,
        amode45,
        amode46,
        amode47,
        amode48,
        amode49,
        /** シフトキー */
        shiftKey,
        /** InAppBilling有り無し」 */
        iab,
        /** IAB license key */
        appPubKey,
        sku01,
        sku02,
        sku03,
        availablePaidVersion,
        wallPaperAmazon,
        psh;
        
        /**
         * Tracks the enum size, so adding a key enlarges the values array.
         */
        public static final int count = values().length;
    }

    private String[] values;

    public ConfigStore() {
        this.values = new String[ConfigKey.count];
    }
}
