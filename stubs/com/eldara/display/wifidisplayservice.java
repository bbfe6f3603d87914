/*
 * Stand-in for Android's Wi-Fi display service and the displays in range, which are the
 * system's and a device's part: a Robolectric shadow of DisplayManagerGlobal that finds the
 * displays a test adds, and tells the app of each change as the system does.
 */
package com.eldara.display;

import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.WifiDisplay;
import android.hardware.display.WifiDisplayStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplayManagerGlobal;

@Implements(value = DisplayManagerGlobal.class, isInAndroidSdk = false)
public class wifidisplayservice extends ShadowDisplayManagerGlobal {
	private final LinkedHashMap<String, String> mInRange = new LinkedHashMap<String, String>();
	private final ArrayList<WifiDisplay> mFound = new ArrayList<WifiDisplay>();
	private WifiDisplay mActive;

	public static void add(String address, String name) {
		((wifidisplayservice) Shadow.extract(DisplayManagerGlobal.getInstance())).mInRange.put(address, name);
	}

	@Implementation
	protected void startWifiDisplayScan() {
		mFound.clear();
		// The scan completes at once here with every added display, whereas the real service only
		// starts a scan whose results arrive later.
		mInRange.forEach((address, name) -> mFound.add(new WifiDisplay(address, name, null, true, true, false)));
		changed();
	}

	@Implementation
	protected void connectWifiDisplay(String address) {
		for (WifiDisplay display : mFound)
			if (display.getDeviceAddress().equals(address)) {
				mActive = display;
				changed();
			}
	}

	@Implementation
	protected void disconnectWifiDisplay() {
		mActive = null;
		changed();
	}

	@Implementation
	@Override
	protected WifiDisplayStatus getWifiDisplayStatus() {
		return new WifiDisplayStatus(WifiDisplayStatus.FEATURE_STATE_ON, WifiDisplayStatus.SCAN_STATE_NOT_SCANNING,
				mActive == null ? WifiDisplayStatus.DISPLAY_STATE_NOT_CONNECTED : WifiDisplayStatus.DISPLAY_STATE_CONNECTED,
				mActive, mFound.toArray(new WifiDisplay[0]), null);
	}

	private void changed() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DisplayManager.ACTION_WIFI_DISPLAY_STATUS_CHANGED).addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY));
	}
}
