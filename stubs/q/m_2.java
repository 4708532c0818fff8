// Stand-in for two Play Billing helpers sharing one obfuscated name: the broadcast manager (kind 0) and the purchase signature verifier (kind 1).
package q;

import android.content.Context;
import android.util.Base64;

import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.PurchasesUpdatedReceiver;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class m_2 {
    /** The app's Play Console licence key (base64); the placeholder stays, so no purchase ever verifies. */
    public static final String KEY = "KEY_PLACEHOLDER";

    public Object c;
    public Object d;

    /** kind 0: c = context, d = the purchases-updated receiver for listener; kind 1: c = context, d = event logger. */
    public m_2(Context context, Object second, int kind) {
        this.c = context;
        this.d = kind == 0 ? new PurchasesUpdatedReceiver(this, (PurchasesUpdatedListener) second) : second;
    }

    public PublicKey e() throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(KEY, Base64.DEFAULT)));
    }
}
