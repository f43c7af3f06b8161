/*
 * Parcelable parameter and result types for a slider dialog with two values. Implementing
 * SliderBroadcasts gives the class the slider broadcast action names. Param keeps labels, progress
 * values, button texts, size and an accent color, all with defaults. Only the title crosses a
 * Parcel, and Result carries no data at all.
 */
package com.quavofen.libmaterials;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Dialog Slider 02
 */
public final class DlgSlider02 implements SliderBroadcasts {

    /**
     * Slider dialog parameters. Only title goes into the Parcel and is read back, so a Param
     * rebuilt from a Parcel holds the defaults below for the other fields.
     */
    public static class Param implements Parcelable {

        public Param() {
        }

        /**
         * The byte argument is ignored; CREATOR uses this overload to build the object it then
         * fills from the Parcel.
         */
        public Param(byte b) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must match createFromParcel, which reads this one string back.
            dest.writeString(title);
        }

        public static final Parcelable.Creator<Param> CREATOR = new Parcelable.Creator() {
            public Param createFromParcel(Parcel in) {
                Param param = new Param((byte) 0);
                param.title = in.readString();
                return param;
            }

            public Param[] newArray(int size) {
                return new Param[size];
            }
        };

        // ===========================================================================

        private boolean cancelable = false;

        private String title = "dlg title";
        private String content = "content";
        private String value1Label = "val1";
        private String value2Label = "val2";
        private int value1Progress = 50;
        private int value2Progress = 50;
        private String positiveText = "OK";
        private String negativeText = "Cancel";
        private String inputValue = "";

        private float widthDp = -1f;
        private float heightDp = -1f;
        private float cornerRadius = -1f;
        /**
         * parseColor runs for every new Param, and the six-digit form gives a fully opaque color.
         */
        private int accentColor = Color.parseColor("#4CAF50");

    }

    public static class Result implements Parcelable {

        public Result() {
        }

        public Result(byte b) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator() {

            @Override
            public Result createFromParcel(Parcel in) {
                // Nothing is read, so any Result that is passed through a Parcel comes back as a
                // new default instance.
                return new Result((byte) 0);
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        // ===========================================================================

        
    }
    
}
