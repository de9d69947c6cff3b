package com.dallario.www.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One receiver for connectivity changes. Screens hold it while they exist (registerReceiver /
 * unRegisterReceiver, counted, so it is registered with the application once while any screen
 * holds it) and listen only while resumed (registerObserver / unRegisterObserver). Every change
 * goes to all current observers.
 */
public class NetStateChangeReceiver extends BroadcastReceiver {
    private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();
    private final List<NetStateChangeObserver> observers = new ArrayList<>();
    private int holders;

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkType networkType = NetworkUtil.getNetworkType(context);
        // A copy, so an observer may unregister while being notified.
        for (NetStateChangeObserver observer : new ArrayList<>(observers)) {
            if (networkType == NetworkType.NETWORK_NO) {
                observer.onNetDisconnected();
            } else {
                observer.onNetConnected(networkType);
            }
        }
    }

    public static synchronized void registerReceiver(Context context) {
        if (INSTANCE.holders++ == 0) {
            context.getApplicationContext().registerReceiver(INSTANCE,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unRegisterReceiver(Context context) {
        if (INSTANCE.holders > 0 && --INSTANCE.holders == 0) {
            context.getApplicationContext().unregisterReceiver(INSTANCE);
        }
    }

    public static void registerObserver(NetStateChangeObserver observer) {
        if (observer != null && !INSTANCE.observers.contains(observer)) {
            INSTANCE.observers.add(observer);
        }
    }

    public static void unRegisterObserver(NetStateChangeObserver observer) {
        INSTANCE.observers.remove(observer);
    }
}
