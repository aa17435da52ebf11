// Stand-in for outside code that no registry serves: com.google.android.gms.common.internal.ah,
// the null-safe equality test that b.contains and b.removeAll use.
package com.google.android.gms.common.internal;

public final class ah
{
    public static boolean a(Object a, Object b)
    {
        return a == b || (a != null && a.equals(b));
    }
}
