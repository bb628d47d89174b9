/* Stand-in for the MSA device-identifier SDK's JLibrary (com.bun.miitmdid.core), written for this
 * project: remembers the application's context for MdidSdkHelper. */
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {
    private static volatile Context context;

    private JLibrary() {
    }

    /**
     * Called from Application.attachBaseContext. The application context is kept; while it is
     * not set yet (as in attachBaseContext), the given context is kept instead.
     */
    public static void InitEntry(Context context) {
        Context application = context.getApplicationContext();
        JLibrary.context = application != null ? application : context;
    }

    /** The context kept by InitEntry, or null. */
    static Context getContext() {
        return context;
    }
}
