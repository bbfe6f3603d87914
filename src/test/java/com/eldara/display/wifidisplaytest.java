/*
 * Drives the wifidisplay intent service under Robolectric. Each case starts it with a "function"
 * extra and an "address", handles the intent, then drains the main looper so that broadcasts are
 * delivered. Results are read back from the last "LUKUP_WIFI_DISPLAYS" broadcast or from the
 * display manager's active Wi-Fi display. Both come from the stubbed display service, whose
 * displays add() registers before a discover.
 */
package com.eldara.display;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.WifiDisplay;
import android.os.Looper;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class wifidisplaytest {
	private final Application mApp = RuntimeEnvironment.getApplication();

	private void start(String function, String address) {
		Intent intent = new Intent().setClassName("com.dorrolia", wifidisplay.class.getName());
		if (function != null)
			intent.putExtra("function", function).putExtra("address", address);
		// Fails early unless the package manager resolves the intent to a declared service.
		assertNotNull(mApp.getPackageManager().resolveService(intent, 0));
		Robolectric.buildIntentService(wifidisplay.class, intent).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Object reported() {
		Object devices = null;
		// A later report overwrites an earlier one, so the last wins, and null means none was
		// sent.
		for (Intent intent : shadowOf(mApp).getBroadcastIntents())
			if ("LUKUP_WIFI_DISPLAYS".equals(intent.getAction()))
				devices = intent.getSerializableExtra("Devices");
		return devices;
	}

	private String active() {
		WifiDisplay display = mApp.getSystemService(DisplayManager.class).getWifiDisplayStatus().getActiveDisplay();
		return display == null ? null : display.getDeviceAddress();
	}

	private void discover() {
		wifidisplayservice.add("02:00:00:00:00:01", "Lounge");
		wifidisplayservice.add("02:00:00:00:00:02", "Kitchen");
		start("discover", null);
	}

	@Test
	public void discoverReportsTheDisplaysFound() {
		discover();
		// List equality checks order, so the displays must be reported in the order add()
		// registered them.
		assertEquals(List.of(Map.of("name", "Lounge", "address", "02:00:00:00:00:01"),
				Map.of("name", "Kitchen", "address", "02:00:00:00:00:02")), reported());
	}

	@Test
	public void connectMakesTheDisplayActive() {
		discover();
		start("connect", "02:00:00:00:00:02");
		assertEquals("02:00:00:00:00:02", active());
	}

	@Test
	public void disconnectDropsTheActiveDisplay() {
		discover();
		start("connect", "02:00:00:00:00:02");
		start("disconnect", null);
		assertNull(active());
	}

	@Test
	public void harmlessMistakesChangeNothing() {
		start(null, null);
		start("rescan", null);
		assertNull(reported());
		discover();
		// An address that no scan found leaves nothing active.
		start("connect", "02:00:00:00:00:09");
		assertNull(active());
	}
}
