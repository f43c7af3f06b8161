/*
 * Parcelable parameter and result types for an input dialog. Param holds the dialog's texts, size,
 * color and request code with defaults. Result carries no data, so a parcel round trip yields a
 * fresh Result.
 */
package com.quavofen.libmaterials;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Dialog Input 01
 */
public final class DlgInput01 {

    /**
     * Input dialog parameters. Only title is written to the Parcel and read back, so a Param
     * rebuilt from a Parcel holds the field defaults below for the other fields.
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
            // Must match createFromParcel: each value written here is read back there in the same
            // order.
            dest.writeString(title);
        }

        public static final Parcelable.Creator<Param> CREATOR = new Parcelable.Creator() {
            public Param createFromParcel(Parcel in) {
                Param param = new Param((byte) 0);
                param.title = in.readString();
                return param;
            }

            // The framework calls this to make typed arrays; the entries start out null.
            public Param[] newArray(int size) {
                return new Param[size];
            }
        };

        // ===========================================================================

        private int requestCode = -1;
        private boolean cancelable = false;

        private String title = "dlg title";
        private String content = "content";
        private String hint = "hint";
        private CharSequence text = "";
        private String positiveText = "OK";
        private String negativeText = "Cancel";
        private String defaultValue = "";

        private float widthDp = -1f;
        private float heightDp = -1f;
        private float cornerRadius = -1f;
        private int textColor = 0x888888;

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
                // No fields are read, so any Result that is passed through a Parcel comes back as
                // a new default instance.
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
