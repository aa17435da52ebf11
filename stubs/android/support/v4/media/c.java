// Stand-in for outside code that no registry serves: android.support.v4.media.c,
// the internal connection callback that b.setInternalConnectionCallback keeps.
package android.support.v4.media;

interface c
{
}
