// Stand-in for outside code that no registry serves: the platform connection callback that
// ConnectionCallback's constructor builds around a ConnectionCallbackStub.
package android.support.v4.media;

class ConnectionCallbackProxy
{
    final ConnectionCallbackStub stub;

    ConnectionCallbackProxy(ConnectionCallbackStub stub)
    {
        this.stub = stub;
    }
}
