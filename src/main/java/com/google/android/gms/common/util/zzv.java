/*
 * Turns a Scope array or set into a String array with one entry per scope, in order, taken from
 * each scope's zzaoh(). Both paths first pass the input to zzab.zzb with the message "scopes can't
 * be null.", and the set form copies into an array and then reuses the array form.
 */
package com.google.android.gms.common.util;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzab;

import java.util.Set;

public final class zzv {
    public static String[] zzb(Scope[] scopes) {
        zzab.zzb(scopes, "scopes can't be null.");
        String[] retValue = new String[scopes.length];
        for (int i = 0; i < scopes.length; i++) {
            retValue[i] = scopes[i].zzaoh();
        }
        return retValue;
    }

    public static String[] zzd(Set<Scope> scopes) {
        zzab.zzb(scopes, "scopes can't be null.");
        return zzb(scopes.toArray(new Scope[scopes.size()]));
    }
}
