package com.dallario.www.net;

/**
 * The kind of connection NetworkUtil reports; NETWORK_NO means no connection.
 */
public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_4G,
    NETWORK_3G,
    NETWORK_2G,
    NETWORK_UNKNOWN,
    NETWORK_NO
}
