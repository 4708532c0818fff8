// Stand-in for Play Billing's BillingFlowParams and its ProductDetailsParams.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain public fields set directly with no builder or checks, unlike Play Billing, whose builder
 * rejects a flow with no product.
 */
public class BillingFlowParams {
    public boolean hasSkuPackageName;
    public String obfuscatedAccountId;
    public String oldSkuPurchaseToken;
    public String obfuscatedProfileId;
    public int prorationMode;
    public List<ProductDetailsParams> productDetailsParamsList;
    public ArrayList<SkuDetails> skuDetailsList;
    public boolean vrPurchaseFlow;

    /** Stand-in for BillingFlowParams.ProductDetailsParams. */
    public static class ProductDetailsParams {
    }
}
