/*
 * Keeps the connection flag in a plain field that starts as false for each new instance and lasts
 * only while the instance does.
 */
package tormelor.idwaiter.persistant.internetConnection

class InMemoryInternetConnectionStateRepository : IInternetConnectionStateRepository {

    private var connected = false;

    override fun isConnected(): Boolean {
        return connected
    }

    override fun setConnected(isConnected: Boolean) {
        this.connected = isConnected
    }

}
