// Stand-in for outside code that no registry serves: com.google.android.gms.internal.measurement.cg,
// the operation that b.runWithCallingIdentity runs (a() gives its result).
package com.google.android.gms.internal.measurement;

public interface cg
{
    Object a();
}
