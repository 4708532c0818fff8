// Stand-in for Play Billing's request-timeout runnable (obfuscated name): tells the waiting listener SERVICE_TIMEOUT.
package q;

public class h_2 implements Runnable {
    public final Object listener;
    public final int kind;

    /** kind 1: acknowledge listener (b_2); kind 2: SKU details listener (f_2). */
    public h_2(Object listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((b_2) listener).a(j_2.k);
        } else {
            ((f_2) listener).a(j_2.k, null);
        }
    }
}
