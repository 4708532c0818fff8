// Stand-in for Play Billing's BillingFlowParams.
package com.android.billingclient.api;

import java.util.ArrayList;

public class BillingFlowParams {
    public boolean a;
    public String b;
    public String c;
    public String d;
    public int e;
    public s0.s_2 f;
    public ArrayList<SkuDetails> g;
    public boolean h;
}
