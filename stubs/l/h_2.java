// Stand-in for the AndroidX FragmentManagerImpl (obfuscated as l.h_2): hands on to android.app.FragmentManager.
package l;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class h_2 extends g_2 {
    public final FragmentManager fm;

    /** The back stack; stays null while nothing is added to it. */
    public ArrayList<l.a_2> f;

    public h_2(FragmentManager fm) {
        this.fm = fm;
    }

    @Override public c_2 findByTag(String tag) {
        return (c_2) fm.findFragmentByTag(tag);
    }

    @Override public List<c_2> getScreens() {
        ArrayList<c_2> screens = new ArrayList<>();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof c_2) {
                screens.add((c_2) fragment);
            }
        }
        return screens;
    }

    /** Pops the back stack down to and including the state with the given id. */
    public void Q(j_2 op) {
        fm.popBackStack(op.id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /** Stand-in for the pop-back-stack operation. */
    public class j_2 {
        public final int id;

        public j_2(int id) {
            this.id = id;
        }
    }
}
