package app.core;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.inject.Provider;

import java.util.Set;

public abstract class BaseComponent implements ComponentContainer {
    /**
     * Returns null when getProvider yields no provider, rather than calling get on it.
     */
    @Override public Object get(Class type) {
        Provider provider = getProvider(type);
        return (provider == null) ? null : provider.get();
    }

    /**
     * Unlike get, the result of setOfProvider is not checked for null.
     */
    @Override public Set setOf(Class type) {
        return (Set) setOfProvider(type).get();
    }

    public abstract boolean hasWindow();

    public abstract View findViewById(int id);

    public Fragment instantiateFragment(Context context, String className, Bundle arguments) {
        return Fragment.instantiate(context, className, arguments);
    }
}
