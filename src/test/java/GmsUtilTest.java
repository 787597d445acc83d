/*
 * Checks helpers from the Play services client library under Robolectric: joining values with a
 * separator, turning scopes into strings, and writing a safe parcelable to bytes or an intent
 * extra and reading it back. Named is a minimal parcelable whose writeToParcel and CREATOR must
 * agree on field order for the round trips to hold.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.zzc;
import com.google.android.gms.common.internal.zzy;
import com.google.android.gms.common.util.zzv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

@RunWith(RobolectricTestRunner.class)
public class GmsUtilTest {

    /**
     * Fields are written as name then count, and CREATOR reads them in that same order. Changing
     * either side alone would misread the parcel.
     */
    static class Named extends AbstractSafeParcelable {
        static final Parcelable.Creator<Named> CREATOR = new Parcelable.Creator<Named>() {
            @Override
            public Named createFromParcel(Parcel in) {
                return new Named(in.readString(), in.readInt());
            }

            @Override
            public Named[] newArray(int size) {
                return new Named[size];
            }
        };
        final String name;
        final int count;

        Named(String name, int count) {
            this.name = name;
            this.count = count;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(count);
        }
    }

    @Test
    public void joinsValuesWithTheSeparator() {
        // Each value is turned into a string, whether a String, an Integer or a StringBuilder, and
        // the separator goes only between values. An empty list gives an empty string, and a null
        // element throws.
        assertEquals("a, 2, c", zzy.zzhr(", ").zza(Arrays.asList("a", 2, new StringBuilder("c"))));
        assertEquals("", zzy.zzhr(", ").zza(Collections.emptyList()));
        assertThrows(NullPointerException.class, () -> zzy.zzhr(", ").zza(Arrays.asList("a", null)));
    }

    @Test
    public void turnsScopesIntoTheirStrings() {
        Scope games = new Scope("https://www.googleapis.com/auth/games");
        Scope drive = new Scope("https://www.googleapis.com/auth/drive.appdata");
        // A LinkedHashSet keeps insertion order, so the expected array order is fixed.
        assertArrayEquals(new String[] {games.zzaoh(), drive.zzaoh()}, zzv.zzd(new LinkedHashSet<>(Arrays.asList(games, drive))));
        NullPointerException error = assertThrows(NullPointerException.class, () -> zzv.zzb(null));
        assertEquals("scopes can't be null.", error.getMessage());
    }

    @Test
    public void safeParcelableRoundTripsThroughBytesAndAnIntent() {
        // The inner call turns the object into bytes and the outer one rebuilds it with CREATOR.
        // An intent key that was never set gives null, and a null creator throws.
        Named read = zzc.zza(zzc.zza(new Named("slot", 3)), Named.CREATOR);
        assertEquals("slot", read.name);
        assertEquals(3, read.count);
        Intent intent = new Intent();
        zzc.zza(new Named("extra", 4), intent, "named");
        assertEquals("extra", zzc.zza(intent, "named", Named.CREATOR).name);
        assertNull(zzc.zza(intent, "missing", Named.CREATOR));
        assertThrows(NullPointerException.class, () -> zzc.zza(new byte[0], (Parcelable.Creator<Named>) null));
    }
}
