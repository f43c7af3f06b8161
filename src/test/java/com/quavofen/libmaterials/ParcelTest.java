/*
 * Round-trips the dialog parcelables. A Param creator must read exactly one string, the title,
 * leaving the int written after it unread, and writing a Param must put back only that title.
 * Result objects write nothing, report no special contents, and their creators still build an
 * instance from an empty parcel.
 */
package com.quavofen.libmaterials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    /**
     * Resets the position to 0 after writing so the caller reads from the start of what was
     * written.
     */
    private static Parcel written(Parcelable p) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void paramsCarryTheTitleAmongOtherValuesAndResultsNothing() {
        Parcelable.Creator<?>[] creators = {DlgInput01.Param.CREATOR, DlgSlider02.Param.CREATOR};
        for (Parcelable.Creator<?> creator : creators) {
            Parcel in = Parcel.obtain();
            in.writeString("Pick a value");
            in.writeInt(7);
            in.setDataPosition(0);
            Parcelable param = (Parcelable) creator.createFromParcel(in);
            assertEquals(7, in.readInt());
            Parcel parcel = written(param);
            assertEquals("Pick a value", parcel.readString());
            // Position equal to size after one readString means the title was the only thing
            // written.
            assertEquals(parcel.dataSize(), parcel.dataPosition());
            assertEquals(0, param.describeContents());
        }
        Parcelable[] results = {new DlgInput01.Result(), new DlgSlider02.Result()};
        for (Parcelable result : results) {
            assertEquals(0, written(result).dataSize());
            assertEquals(0, result.describeContents());
        }
        assertNotNull(DlgInput01.Result.CREATOR.createFromParcel(written(results[0])));
        assertNotNull(DlgSlider02.Result.CREATOR.createFromParcel(written(results[1])));
    }
}
