/*
 * Logs the outcome of one purchase acknowledgement through the owning BillingManager's logger:
 * iap2_ack_1 for response code 0 and iap2_ack_0 for any other code.
 */
package app.billing;

import contracts.EventLogger;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

public final class AcknowledgeCallback implements AcknowledgePurchaseResponseListener {
    public final BillingManager manager;

    public final void onAcknowledgePurchaseResponse(BillingResult result) {
        EventLogger eventLogger;
        String event;
        if (result.getResponseCode() == 0) {
            eventLogger = this.manager.logger;
            event = "iap2_ack_1";
        } else {
            eventLogger = this.manager.logger;
            event = "iap2_ack_0";
        }

        eventLogger.logEventName(event);
    }

    /**
     * BillingManager.processPurchases creates one of these per acknowledgement and calls it
     * directly when the request never starts.
     */
    public AcknowledgeCallback(BillingManager manager) {
        this.manager = manager;
    }
}
