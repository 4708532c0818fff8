package base;

import android.view.View;

/** Set on a popup's content so taps on it do not reach the dimmed container, which closes the popup. */
public class DismissClickListener implements View.OnClickListener {
    @Override public void onClick(View view) {
    }
}
