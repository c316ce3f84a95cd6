// Stand-in for the Facebook Android SDK's app events (not served here): activating the app logs
// nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context) {
    }
}
