// Stand-in for Play Billing's BillingResult (obfuscated name): response code and debug message.
package q;

public class d_2 {
    public int a;
    public String b;
}
