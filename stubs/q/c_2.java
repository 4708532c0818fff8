// Stand-in for Play Billing's BillingClientStateListener (obfuscated name).
package q;

public interface c_2 {
    void a(d_2 result);
}
