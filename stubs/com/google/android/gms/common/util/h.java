// Stand-in for outside code that no registry serves: com.google.android.gms.common.util.h,
// the platform version check that b.isInstantApp uses before PackageManager.isInstantApp (API 26).
package com.google.android.gms.common.util;

import android.os.Build;

public final class h
{
    public static boolean d()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
