package o1;

import android.content.Context;

import r4.b;
import r4.c;

/**
 * Stand-in for AdMob's start-up call, under its obfuscated name (ads are not rebuilt): it tells the
 * listener at once that start-up is done.
 */
public class w_2 {

    public static void a(Context context, c listener) {
        listener.a(new b());
    }
}
