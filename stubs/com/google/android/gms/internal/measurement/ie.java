// Stand-in for outside code that no registry serves: com.google.android.gms.internal.measurement.ie,
// the proto message type that ConnectionCallback.getProtoDebugString prints through its public fields.
package com.google.android.gms.internal.measurement;

public abstract class ie
{
}
