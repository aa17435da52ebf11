// Stand-in for outside code that no registry serves: android.support.v4.media.d,
// the callback stub that b's constructor builds around itself.
package android.support.v4.media;

class d
{
    final b callback;

    d(b callback)
    {
        this.callback = callback;
    }
}
