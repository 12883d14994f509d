/*
 * Handle returned by HoneywellMdmUtils.bind; its context field is the map key that unbind uses to
 * find the connection.
 */
package com.honeywell.android.mdm.client;

import android.content.ContextWrapper;

public final class ServiceToken {
	
    ServiceToken(ContextWrapper context) {
        this.context = context;
    }

    ContextWrapper context;
}
