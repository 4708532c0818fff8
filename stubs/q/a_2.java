// Stand-in for Play Billing's AcknowledgePurchaseParams (obfuscated name).
package q;

public class a_2 {
    public String a;
}
