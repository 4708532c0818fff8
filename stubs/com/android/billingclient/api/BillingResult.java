// Stand-in for Play Billing's BillingResult: response code and debug message.
package com.android.billingclient.api;

public class BillingResult {
    public int responseCode;
    public String debugMessage;

    public int getResponseCode() {
        return responseCode;
    }
}
