// Stand-in for an image loader client (obfuscated name, not served here): a() gives the one
// instance; nothing calls it further.
package com.b.a.b;

public class d_2 {

    private static final d_2 instance = new d_2();

    public static d_2 a() {
        return instance;
    }
}
