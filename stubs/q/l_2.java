// Stand-in for Play Billing's purchases-updated broadcast receiver (obfuscated name).
package q;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class l_2 extends BroadcastReceiver {
    public boolean b;
    public final m_2 c;
    public final e_2 listener;

    public l_2(m_2 owner, e_2 listener) {
        this.c = owner;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        d_2 result = new d_2();
        result.a = s0.i_2.a(extras, "BillingBroadcastManager");
        result.b = s0.i_2.d(extras, "BillingBroadcastManager");
        listener.c(result, s0.i_2.h(extras));
    }
}
