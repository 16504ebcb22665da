package n1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import e1.e_2;
import e1.i_2;

/**
 * Stand-in for the ad SDK's interstitial ad. With no ad network here, a load hands back an ad after
 * a short delay on the main looper, as a network load would; showing it reports shown, then
 * dismissed on the main looper, as if the user closed it.
 */
public class a_2 {
    static final long LOAD_DELAY_MS = 500;

    private i_2 callback;

    public static void a(Context context, String adUnitId, e_2 request, final b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> loadCallback.b(new a_2()), LOAD_DELAY_MS);
    }

    public void b(i_2 callback) {
        this.callback = callback;
    }

    public void d(Activity activity) {
        callback.e();
        new Handler(Looper.getMainLooper()).post(callback::b);
    }
}
