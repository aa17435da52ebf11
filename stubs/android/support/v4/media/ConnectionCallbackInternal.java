// Stand-in for outside code that no registry serves: the internal connection callback that
// ConnectionCallback.setInternalConnectionCallback keeps.
package android.support.v4.media;

interface ConnectionCallbackInternal
{
}
