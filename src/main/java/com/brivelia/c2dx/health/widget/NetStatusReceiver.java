/*
 * A broadcast receiver that keeps a VstNetStatusView's icon in step with the network. Each icon is
 * a layer looked up by id in the view's statusLayers. Connectivity and Wi-Fi state broadcasts
 * choose among no network, Ethernet, mobile and Wi-Fi. For Wi-Fi, a signal-strength layer is then
 * picked from the current RSSI. RSSI broadcasts refresh only the Wi-Fi layer, and only while
 * Ethernet is not connected. The view registers and unregisters this receiver, so it only runs
 * while the view is attached.
 */
package com.brivelia.c2dx.health.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.brivelia.c2dx.health.R;
import com.brivelia.c2dx.health.util.VstLog;

class NetStatusReceiver extends BroadcastReceiver{
    final VstNetStatusView statusView;

    NetStatusReceiver(VstNetStatusView view) {
        super();
        statusView = view;
    }

    private void updateWifiStatus(Context c) {
        WifiManager wifiMgr = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        // A null BSSID means there is no access point association, and the icon is left as it was.
        String wifiId = wifiInfo.getBSSID();
        if (wifiId != null) {
            // calculateSignalLevel maps the RSSI to 0..levelCount-1. With the default levelCount
            // of 4 the levels run 0–3, so case 4 is reached only when levelCount is 5 or more.
            // Level 0 and any other value fall to the zero-bar layer.
            int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), statusView.levelCount);
            switch (level) {
                case 1:
                    statusView.setImageDrawable(statusView.statusLayers.findDrawableByLayerId(R.id.status_wifi_1));
                    break;
                case 2:
                    statusView.setImageDrawable(statusView.statusLayers.findDrawableByLayerId(R.id.status_wifi_2));
                    break;
                case 3:
                    statusView.setImageDrawable(statusView.statusLayers.findDrawableByLayerId(R.id.status_wifi_3));
                    break;
                case 4:
                    statusView.setImageDrawable(statusView.statusLayers.findDrawableByLayerId(R.id.status_wifi_4));
                    break;
                default:
                    statusView.setImageDrawable(statusView.statusLayers.findDrawableByLayerId(R.id.status_wifi_0));
                    break;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo eth0Info = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        // Ethernet state is read up front, but only the RSSI branch uses it.
        final boolean isLANConnected = eth0Info != null && eth0Info.isConnected();
        VstLog.logInfo("VstNetStatusView", "Action:" + action);
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
                || action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)
                || action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            // A missing extra defaults to false, so broadcasts without it are treated as having
            // connectivity.
            boolean isBreak = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            VstLog.logInfo("VstNetStatusView", "isBreak:" + isBreak);
            if (isBreak) {
                WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                // A network id of -1 means no Wi-Fi network is current, which shows the no-network
                // icon. Otherwise the zero-bar icon is set first and then refined from the signal.
                if (wifiInfo != null && wifiInfo.getNetworkId() != -1) {
                    statusView.setImageDrawable(statusView.statusLayers.findDrawableByLayerId(R.id.status_wifi_0));
                    updateWifiStatus(context);
                } else statusView.setImageDrawable(statusView.statusLayers.findDrawableByLayerId(R.id.status_null));
            } else {
                if (connectMgr != null) {
                    NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
                    // When there is no active network, or its type is not Ethernet, Wi-Fi or
                    // mobile, the icon is left unchanged.
                    if (networkInfo != null) {
                        int netType = networkInfo.getType();
                        if (netType == ConnectivityManager.TYPE_ETHERNET) {
                            statusView.setImageDrawable(statusView.statusLayers.findDrawableByLayerId(R.id.status_earth));
                        }
                        else if (netType == ConnectivityManager.TYPE_WIFI) {
                            // Zero bars are set first, so Wi-Fi still shows if updateWifiStatus
                            // finds no BSSID and changes nothing.
                            statusView.setImageDrawable(statusView.statusLayers.findDrawableByLayerId(R.id.status_wifi_0));
                            updateWifiStatus(context);
                        }
                        else if (netType == ConnectivityManager.TYPE_MOBILE) {
                            statusView.setImageDrawable(statusView.statusLayers.findDrawableByLayerId(R.id.status_mobile));
                        }
                    }
                } else statusView.setImageDrawable(statusView.statusLayers.findDrawableByLayerId(R.id.status_null));
            }
        } else if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
            // RSSI updates are skipped while Ethernet is up, so Wi-Fi signal changes do not
            // replace the Ethernet icon.
            if (!isLANConnected) updateWifiStatus(context);
        }
    }
}
