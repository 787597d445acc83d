/*
 * Joins the string forms of an iterable's items with a fixed separator, appending to a new or a
 * given StringBuilder. The separator goes only between items, so ["a","b","c"] with ", " gives "a,
 * b, c", one item appears alone and an empty iterable adds nothing. CharSequence items are
 * appended as they are and others through toString, so a null item throws.
 */
package com.google.android.gms.common.internal;

import java.util.Iterator;

public class zzy {
    private final String separator;

    private zzy(String separator) {
        this.separator = separator;
    }

    public static zzy zzhr(String withSeparator) {
        return new zzy(withSeparator);
    }

    public final String zza(Iterable<?> values) {
        return zza(new StringBuilder(), values).toString();
    }

    public final StringBuilder zza(StringBuilder destination, Iterable<?> values) {
        Iterator<?> iterator = values.iterator();
        if (iterator.hasNext()) {
            destination.append(zzy(iterator.next()));
            while (iterator.hasNext()) {
                destination.append(this.separator);
                destination.append(zzy(iterator.next()));
            }
        }
        return destination;
    }

    CharSequence zzy(Object part) {
        return part instanceof CharSequence ? (CharSequence) part : part.toString();
    }
}
