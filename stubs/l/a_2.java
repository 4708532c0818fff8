// Stand-in for the AndroidX BackStackRecord (obfuscated as l.a_2): one android.app.FragmentTransaction.
package l;

import android.app.FragmentTransaction;

public class a_2 implements g_2.a_2 {
    public final FragmentTransaction transaction;

    public int id = -1;

    public a_2(h_2 manager) {
        transaction = manager.fm.beginTransaction();
    }

    /** op 1 adds the fragment, op 2 replaces what the container holds. */
    public void n(int containerId, c_2 fragment, String tag, int op) {
        if (op == 1) {
            transaction.add(containerId, fragment, tag);
        } else if (op == 2) {
            transaction.replace(containerId, fragment, tag);
        } else {
            throw new IllegalArgumentException("Unknown op: " + op);
        }
    }

    public int m() {
        id = transaction.commit();
        return id;
    }

    @Override public int a() {
        return id;
    }

    @Override public String getName() {
        return null;
    }
}
