/*
 * Stores the application context in the inherited appContext field when the application is
 * created.
 */
package com.lanrilor.admin.honeywell;

import com.lanrilor.oemlib.OemLibServiceApp;

public class HoneywellServiceApp extends OemLibServiceApp {

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}

}
