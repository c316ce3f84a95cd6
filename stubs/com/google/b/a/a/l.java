// Stand-in for an analytics client (obfuscated name, not served here): a(activity) gives the one
// tracker, a(context) reports a start; the stand-in sends nothing.
package com.google.b.a.a;

import android.app.Activity;
import android.content.Context;

public class l {

    private static final l instance = new l();

    public static l a(Activity activity) {
        return instance;
    }

    public void a(Context context) {
    }
}
