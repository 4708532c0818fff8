// Stand-in for Play Billing's SkuDetailsResponseListener (obfuscated name).
package q;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface f_2 {
    void a(d_2 result, List<SkuDetails> details);
}
