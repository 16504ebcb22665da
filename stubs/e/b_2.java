package e;

import android.app.Activity;

/** Stand-in for the support library's base activity, under the shrunk name the code uses: Start calls only Activity members. */
public class b_2 extends Activity {
}
