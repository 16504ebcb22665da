package e1;

import android.content.Context;

import j1.b_2;
import j1.c_2;

/** Stand-in for the ad SDK's entry point: starting it reports its status at once. */
public class l_2 {
    public static void a(Context context, c_2 listener) {
        listener.a(new b_2());
    }
}
