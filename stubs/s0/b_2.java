// Stand-in for Play Billing's bundled collections library holder of the empty list (obfuscated name).
package s0;

public final class b_2 {
    public static final s_2 m = new s_2(new Object[0]);
}
