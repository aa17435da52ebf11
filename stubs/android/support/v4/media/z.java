// Stand-in for outside code that no registry serves: android.support.v4.media.z,
// the platform connection callback that b's constructor builds around a d.
package android.support.v4.media;

class z
{
    final d stub;

    z(d stub)
    {
        this.stub = stub;
    }
}
