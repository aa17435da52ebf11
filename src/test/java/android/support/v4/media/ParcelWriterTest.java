/*
 * Writes one field of each kind through ConnectionCallback's writers, then walks the parcel by
 * header alone: every header must carry the expected id and a size that skips exactly its payload,
 * ending where writing stopped. The removeAll checks cover dropping several values and calling it
 * with none named.
 */
package android.support.v4.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The field writers of ConnectionCallback tag each field with the id they are given; removeAll drops every value named. */
@RunWith(RobolectricTestRunner.class)
public class ParcelWriterTest {

    @Test
    public void fieldsKeepTheirIdsAndRemoveAllDropsEveryValue() {
        Parcel parcel = Parcel.obtain();
        ConnectionCallback.writeBooleanObject(parcel, 2, true, false);
        ConnectionCallback.writeLongObject(parcel, 3, 7L, false);
        ConnectionCallback.writeFloatObject(parcel, 5, 1.5f, false);
        ConnectionCallback.writeDoubleObject(parcel, 6, 2.5, false);
        ConnectionCallback.writeStringArray(parcel, 7, new String[] {"x"}, false);
        ConnectionCallback.writeTypedList(parcel, 9, new ArrayList<>(), false);
        int end = parcel.dataPosition();
        parcel.setDataPosition(0);
        for (int id : new int[] {2, 3, 5, 6, 7, 9}) {
            int header = parcel.readInt();
            assertEquals(id, header & 0xFFFF);
            // The high half of the header is the payload size unless it is 0xFFFF, in which case
            // the size sits in the next int; e.g. a header of 0x00080006 reads as id 6 with 8
            // bytes to skip.
            int size = (header >>> 16) == 0xFFFF ? parcel.readInt() : header >>> 16;
            parcel.setDataPosition(parcel.dataPosition() + size);
        }
        assertEquals(end, parcel.dataPosition());
        parcel.recycle();

        assertArrayEquals(new Object[] {"b"}, ConnectionCallback.removeAll(new Object[] {"a", "b", "c"}, "a", "c"));
        assertArrayEquals(new Object[] {"a", "b"}, ConnectionCallback.removeAll(new Object[] {"a", "b"}));
    }
}
