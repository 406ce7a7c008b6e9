/*
 * An image view that shows the current network type and Wi-Fi strength by picking layers of the
 * net_status layer drawable. It registers a NetStatusReceiver for connectivity and Wi-Fi
 * broadcasts when attached to a window, and unregisters it on detach. The receiver sets icons
 * through this view's statusLayers and levelCount.
 */
package com.brivelia.c2dx.health.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;

import com.brivelia.autofitviews.ImageView;
import com.brivelia.c2dx.health.HealthStyleable;
import com.brivelia.c2dx.health.R;

/**
 * 根据网络状态广播显示当前网络状态图标
 */
public class VstNetStatusView extends ImageView {

    private boolean receiverRegistered = false;
    private NetStatusReceiver netStatusReceiver;
    /**
     * Number of Wi-Fi signal levels passed to calculateSignalLevel; it comes from maxWifiLevel,
     * defaults to 4, and is capped in the constructor.
     */
    int levelCount = 4;

    /**
     * mutate() gives this view its own drawable state instead of sharing it with other uses of the
     * same resource.
     */
    LayerDrawable statusLayers = (LayerDrawable) getResources().getDrawable(R.drawable.net_status).mutate();

    public VstNetStatusView(Context context) {
        this(context, null);
    }

    public VstNetStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, HealthStyleable.VstNetStatusView);
        levelCount = ta.getInt(HealthStyleable.VstNetStatusView_maxWifiLevel, 4);
        ta.recycle();

        netStatusReceiver = new NetStatusReceiver(this);
        // The level count is capped at the number of layers; for example, maxWifiLevel 6 with 5
        // layers gives 5.
        levelCount = Math.min(levelCount, statusLayers.getNumberOfLayers());
    }

    @Override
    protected void onAttachedToWindow() {
        // The flag prevents a second registration, and the matching check on detach ensures only a
        // registered receiver is unregistered, since unregistering an unknown receiver throws.
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 监听网络链接状态的变化
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            getContext().registerReceiver(netStatusReceiver, filter);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (receiverRegistered) {
            getContext().unregisterReceiver(netStatusReceiver);
            receiverRegistered = false;
        }
        super.onDetachedFromWindow();
    }


}
