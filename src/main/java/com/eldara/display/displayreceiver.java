/*
 * Turns each system broadcast about a change in Wifi display status into an app broadcast. It
 * reads the current display list from the DisplayManager and copies each display's name and
 * address into a map. It then sends the whole list with the "LUKUP_WIFI_DISPLAYS" action.
 */
package com.eldara.display;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.WifiDisplay;
import android.hardware.display.WifiDisplayStatus;

import java.util.ArrayList;
import java.util.HashMap;

public class displayreceiver extends BroadcastReceiver{
	
	private DisplayManager mDisplayManager;
	private WifiDisplayStatus mWifiDisplayStatus;
	
	private ArrayList<HashMap<String, String>>wifiList = new ArrayList<HashMap<String, String>>();

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		// The list is a field reused across calls, so it is cleared first to keep earlier results
		// out; other actions clear it and send nothing.
		wifiList.clear();
		
        if (action.equals(DisplayManager.ACTION_WIFI_DISPLAY_STATUS_CHANGED)) {
        	
        	// The manager is looked up once, then reused by later calls on this receiver instance.
        	if (mDisplayManager == null)
        		mDisplayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        	
        	mWifiDisplayStatus = mDisplayManager.getWifiDisplayStatus();
        	
        	
        	WifiDisplay displays[] = mWifiDisplayStatus.getDisplays();
        	
            for (WifiDisplay device : displays){
            	HashMap<String, String> wifiDevice = new HashMap<String, String>();
            	String address = device.getDeviceAddress();
            	String alias = device.getDeviceName();
            	
        		wifiDevice.put("name", alias);
        		wifiDevice.put("address", address);
        		
            	wifiList.add(wifiDevice);
            }
            
		    Intent devices = new Intent();
		    
		    // The list is attached as a Serializable extra; each entry holds the keys "name" and
		    // "address".
		    devices.putExtra("Devices", wifiList);
		    devices.setAction("LUKUP_WIFI_DISPLAYS");
            
		    context.sendBroadcast(devices);
		    
        }

	}

}
