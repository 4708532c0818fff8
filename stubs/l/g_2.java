// Stand-in for the AndroidX FragmentManager (obfuscated as l.g_2).
package l;

import java.util.List;

public abstract class g_2 {
    public abstract c_2 findByTag(String tag);

    public abstract List<c_2> getScreens();

    /** Stand-in for FragmentManager.BackStackEntry. */
    public interface a_2 {
        int a();

        String getName();
    }
}
