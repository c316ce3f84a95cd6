// Stand-in for an analytics client (obfuscated name, not served here): a(context) gives the one
// tracker, a(activity) reports an activity start; the stand-in sends nothing.
package com.google.b.a.a;

import android.app.Activity;
import android.content.Context;

public class l {

    private static final l instance = new l();

    public static l a(Context context) {
        return instance;
    }

    public void a(Activity activity) {
    }
}
