package app.billing;

import contracts.EventLogger;

import q.b_2;
import q.d_2;

/**
 * Only logs the acknowledge outcome: iap2_ack_1 for code 0, iap2_ack_0 otherwise. Nothing is
 * retried.
 */
public final class AcknowledgeCallback implements b_2 {
    public final BillingManager manager;

    public final void a(d_2 result) {
        EventLogger eventLogger;
        String event;
        if (result.a == 0) {
            eventLogger = this.manager.logger;
            event = "iap2_ack_1";
        } else {
            eventLogger = this.manager.logger;
            event = "iap2_ack_0";
        }

        eventLogger.logEventName(event);
    }

    public AcknowledgeCallback(BillingManager manager) {
        this.manager = manager;
    }
}
