package com.dallario.www.net;

/**
 * A screen that wants to hear when the connection drops or comes back; see NetStateChangeReceiver.
 */
public interface NetStateChangeObserver {

    void onNetDisconnected();

    void onNetConnected(NetworkType networkType);
}
