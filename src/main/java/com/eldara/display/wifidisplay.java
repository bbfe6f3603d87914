package com.eldara.display;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Service that scans for, connects to and disconnects from WIFI displays
 * on request of the incoming intent.
 */
public class wifidisplay extends IntentService {
    private String TAG = "WifiDisplayService";
	private DisplayManager mDisplayManager;

    /**
     * Calls the super IntentService(String) constructor with a name for
     * the worker thread.
     */
    public wifidisplay() {
        super("WifiDisplay");
    }

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // Gets data from the incoming Intent
    	
    	Bundle extras = intent.getExtras();
        // Missing keys leave these empty, so an intent without "function" matches none of the
        // actions below and does nothing.
        String function = "";
        String address = "";
        String url = "";
        
        if (extras != null){
        	if (extras.containsKey("function"))
        		function = extras.getString("function");
        	if (extras.containsKey("address"))
        		address = extras.getString("address");
        	if (extras.containsKey("url"))
        		url = extras.getString("url");
        	
        	// Names are compared case-insensitively, so "Discover" also triggers a scan; any other
        	// value is ignored.
        	if (function.equalsIgnoreCase("discover"))
        		discover();
        	
        	if (function.equalsIgnoreCase("connect"))
        		connect(address);
        	
        	if (function.equalsIgnoreCase("disconnect"))
        		disconnect();
        }
    }
    
	
	/**
	 * Only starts the scan; found displays are reported through the status change broadcast that
	 * displayreceiver handles.
	 */
	public void discover (){
	    mDisplayManager = (DisplayManager) this.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);
	    mDisplayManager.startWifiDisplayScan();
	}

	/**
	 * True only means the request reached DisplayManager; any exception is logged and gives false,
	 * which onHandleIntent ignores.
	 */
	public boolean connect (String address){
		try{
			mDisplayManager = (DisplayManager) this.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);
			Log.d (TAG, "Address: "+address);
			mDisplayManager.connectWifiDisplay(address);

			return true;
		}
		catch (Exception e)
		{
			Log.e (TAG, "Connect to "+address+" failed", e);
			return false;
		}

	}
	
	/**
	 * Needs no address; failures are logged and return false, like connect.
	 */
	public boolean disconnect (){
		try{
			mDisplayManager = (DisplayManager) this.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);
			mDisplayManager.disconnectWifiDisplay();
			return true;
		}
		catch (Exception e)
		{
			Log.e (TAG, "Disconnect failed", e);
			return false;
		}
	}
}
