// Stand-in for the Facebook Android SDK (not served here): initializing it does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
