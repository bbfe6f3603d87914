package com.eldara.display;

import android.app.Application;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;

/**
 * Registers displayreceiver for the Wi-Fi display status changes, which the
 * system sends to registered receivers only.
 */
public class displayapp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Lives as long as the process, so status changes reach displayreceiver even with no
		// activity open.
		registerReceiver(new displayreceiver(), new IntentFilter(DisplayManager.ACTION_WIFI_DISPLAY_STATUS_CHANGED));
	}
}
