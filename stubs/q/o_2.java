// Stand-in for Play Billing's service requests sharing one obfuscated name: acknowledge (kind 0) and plain buy intent (kind 1).
package q;

import com.android.billingclient.api.b_2;

import java.util.concurrent.Callable;

public class o_2 implements Callable<Object> {
    public final b_2 client;
    public final Object x;
    public final Object y;
    public final int kind;

    /** kind 0: x = a_2 params, y = b_2 listener; kind 1: x = sku, y = sku type. */
    public o_2(b_2 client, Object x, Object y, int kind) {
        this.client = client;
        this.x = x;
        this.y = y;
        this.kind = kind;
    }

    @Override
    public Object call() {
        if (kind == 0) {
            d_2 result = new d_2();
            result.a = client.store.acknowledgePurchase(((a_2) x).a);
            result.b = "";
            client.c.post(() -> ((q.b_2) y).a(result));
            return null;
        }
        return client.store.getBuyIntent((String) x, (String) y);
    }
}
