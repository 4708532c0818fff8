// Stand-in for Play Billing's billing service connection (obfuscated name).
package q;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.b_2;
import com.android.vending.billing.InAppBillingService;

public class i_2 implements ServiceConnection {
    public final b_2 client;
    public final c_2 listener;

    public i_2(b_2 client, c_2 listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (binder instanceof InAppBillingService) {
            client.store = (InAppBillingService) binder;
            client.h = true;
            client.j = true;
            client.k = true;
            client.m = true;
            client.n = true;
            client.o = true;
            client.p = true;
            client.a = 2;
            listener.a(j_2.i);
        } else {
            client.a = 0;
            listener.a(j_2.c);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.store = null;
        client.a = 0;
    }
}
