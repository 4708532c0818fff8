package app.core;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.Set;

public abstract class BaseComponent extends Object implements p1.c_2 {
    /**
     * Returns null when d yields no provider, rather than calling get on it.
     */
    @Override public Object b(Class type) {
        t1.a_2 provider = d(type);
        return (provider == null) ? null : provider.get();
    }

    /**
     * Unlike b, the result of c is not checked for null.
     */
    @Override public Set f(Class type) {
        return (Set) c(type).get();
    }

    public abstract boolean hasWindow();

    public abstract View findViewById(int id);

    public Fragment instantiateFragment(Context context, String className, Bundle arguments) {
        return Fragment.instantiate(context, className, arguments);
    }
}
