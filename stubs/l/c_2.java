// Stand-in for the AndroidX Fragment (obfuscated as l.c_2): hands each call on to android.app.Fragment.
package l;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class c_2 extends Fragment {
    /** The arguments, kept in step with setArguments. */
    public Bundle f;

    /** The host activity's fragment manager, set on attach. */
    public h_2 q;

    /** Set by the default lifecycle hooks (the library's "super was called" flag). */
    public boolean D;

    public static c_2 m(Context context, String className, Bundle arguments) {
        return (c_2) Fragment.instantiate(context, className, arguments);
    }

    public d_2 d() {
        return (d_2) getActivity();
    }

    public Context g() {
        return getContext();
    }

    public Resources k() {
        return getResources();
    }

    public boolean o() {
        return isAdded();
    }

    public void Q(Intent intent) {
        startActivity(intent);
    }

    public void L(Bundle arguments) {
        setArguments(arguments);
    }

    @Override public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
        f = arguments;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        q = (h_2) ((d_2) getActivity()).f();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        t(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return u(inflater, container);
    }

    @Override public void onStart() {
        super.onStart();
        r();
    }

    @Override public void onResume() {
        super.onResume();
        w();
    }

    @Override public void onPause() {
        super.onPause();
        v();
    }

    /** onCreate. */
    public void t(Bundle savedInstanceState) {
        D = true;
    }

    /** onCreateView. */
    public View u(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** onStart. */
    public void r() {
        D = true;
    }

    /** onResume. */
    public void w() {
        D = true;
    }

    /** onPause. */
    public void v() {
        D = true;
    }
}
