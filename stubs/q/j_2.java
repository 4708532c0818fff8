// Stand-in for Play Billing's table of BillingResult constants (obfuscated name).
package q;

public final class j_2 {
    private static d_2 result(int code, String message) {
        d_2 r = new d_2();
        r.a = code;
        r.b = message;
        return r;
    }

    public static final d_2 i = result(0, "");
    public static final d_2 j = result(-1, "Service connection is disconnected.");
    public static final d_2 k = result(-3, "Timeout communicating with service.");
    public static final d_2 c = result(3, "Billing service unavailable on device.");
    public static final d_2 d = result(5, "Client is already in the process of connecting to the billing service.");
    public static final d_2 e = result(5, "SKU type can't be empty.");
    public static final d_2 g = result(5, "Invalid purchase token.");
    public static final d_2 h = result(6, "An internal error occurred.");
    public static final d_2 b = result(-2, "Client does not support acknowledging purchases.");
    public static final d_2 f = result(-2, "Client does not support extra params.");
    public static final d_2 l = result(-2, "Client does not support subscriptions.");
    public static final d_2 m = result(-2, "Client does not support multi-item purchases.");
    public static final d_2 n = result(-2, "Client does not support offer id token.");
    public static final d_2 o = result(-2, "Client does not support ProductDetails.");
    public static final d_2 p = result(-2, "Play Store version installed does not support alternative billing.");
}
