// Stand-in for the AndroidX FragmentActivity (obfuscated as l.d_2): an android.app.Activity with its fragment manager.
package l;

import android.app.Activity;

public class d_2 extends Activity {
    private h_2 manager;

    public g_2 f() {
        if (manager == null) {
            manager = new h_2(getFragmentManager());
        }
        return manager;
    }
}
