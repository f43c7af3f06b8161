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

    private static Parcel written(Parcelable p) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void paramsCarryOnlyTheTitleAndResultsNothing() {
        Parcelable.Creator<?>[] creators = {DlgInput01.Param.CREATOR, DlgSlider02.Param.CREATOR};
        for (Parcelable.Creator<?> creator : creators) {
            Parcelable param = (Parcelable) creator.createFromParcel(Parcel.obtain());
            Parcel parcel = written(param);
            assertEquals("dlg title", parcel.readString());
            assertEquals(parcel.dataSize(), parcel.dataPosition());
            Parcelable rebuilt = (Parcelable) creator.createFromParcel(parcel);
            assertEquals(param.getClass(), rebuilt.getClass());
            assertEquals("dlg title", written(rebuilt).readString());
            assertEquals(1, param.describeContents());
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
