// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (obfuscated name).
package q;

public interface b_2 {
    void a(d_2 result);
}
