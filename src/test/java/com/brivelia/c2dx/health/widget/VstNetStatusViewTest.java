/*
 * Tests that VstNetStatusView shows the statusLayers layer that matches the connection: ethernet,
 * Wi-Fi bars by signal, empty bars, no network, and mobile. It builds the view after a sticky
 * connectivity broadcast, then changes the shadowed ConnectivityManager and WifiManager state and
 * sends broadcasts. The main looper is idled after each change so the view's receiver has run
 * before the shown drawable is compared by identity.
 */
package com.brivelia.c2dx.health.widget;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.brivelia.c2dx.health.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
public class VstNetStatusViewTest {

	@Test
	public void showsTheLayerOfTheConnectionAndFollowsTheBroadcasts() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_ETHERNET));
		// the system keeps its last connectivity broadcast sticky: a new receiver gets it at once
		activity.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		VstNetStatusView view = new VstNetStatusView(activity);
		activity.setContentView(view);
		// Idling delivers the sticky ethernet broadcast, so the view shows status_earth without
		// any further send.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(layer(view, R.id.status_earth), view.getDrawable());

		// Wi-Fi's signal changes are not shown while the cable is in
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		// A BSSID and network id 1 make Wi-Fi look connected, yet with ethernet active the layer
		// stays status_earth.
		shadowOf(wifi).setBSSID("02:00:00:00:00:01");
		shadowOf(wifi).setNetworkId(1);
		shadowOf(wifiManager).setConnectionInfo(wifi);
		send(activity, new Intent(WifiManager.RSSI_CHANGED_ACTION));
		assertSame(layer(view, R.id.status_earth), view.getDrawable());

		// Wi-Fi, strong, then weaker (the host's Wi-Fi reports its signal as a share of the bars)
		ShadowWifiManager.setSignalLevelInPercent(1f);
		// Ethernet is marked disconnected as Wi-Fi becomes active, so the view no longer sees the
		// cable.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
		send(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertSame(layer(view, R.id.status_wifi_3), view.getDrawable());
		// Full signal gave the top layer, status_wifi_3, and 0.4 of the bars gives status_wifi_1.
		ShadowWifiManager.setSignalLevelInPercent(0.4f);
		send(activity, new Intent(WifiManager.RSSI_CHANGED_ACTION));
		assertSame(layer(view, R.id.status_wifi_1), view.getDrawable());

		// no connection: empty bars while a Wi-Fi network is configured, else the no-network layer
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Intent lost = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
		// With no BSSID but network id 1 still configured, the lost broadcast gives status_wifi_0;
		// setting the id to -1 then gives status_null.
		shadowOf(wifi).setBSSID(null);
		shadowOf(wifiManager).setConnectionInfo(wifi);
		send(activity, lost);
		assertSame(layer(view, R.id.status_wifi_0), view.getDrawable());
		shadowOf(wifi).setNetworkId(-1);
		shadowOf(wifiManager).setConnectionInfo(wifi);
		send(activity, lost);
		assertSame(layer(view, R.id.status_null), view.getDrawable());

		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
		send(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertSame(layer(view, R.id.status_mobile), view.getDrawable());
	}

	private static NetworkInfo network(int type) {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
	}

	/**
	 * Returns the layer object held inside statusLayers, since the test compares it by identity
	 * with the drawable the view shows.
	 */
	private static Object layer(VstNetStatusView view, int id) {
		return view.statusLayers.findDrawableByLayerId(id);
	}

	/**
	 * sendBroadcast only queues delivery, so idling the main looper runs the receiver before the
	 * caller asserts.
	 */
	private static void send(Activity activity, Intent intent) {
		activity.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
