// Stand-in for Play Billing's PurchasesUpdatedListener (obfuscated name).
package q;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface e_2 {
    void c(d_2 result, List<Purchase> purchases);
}
