// Stand-in for outside code that no registry serves: the callback stub that ConnectionCallback's
// constructor builds around itself.
package android.support.v4.media;

class ConnectionCallbackStub
{
    final ConnectionCallback callback;

    ConnectionCallbackStub(ConnectionCallback callback)
    {
        this.callback = callback;
    }
}
