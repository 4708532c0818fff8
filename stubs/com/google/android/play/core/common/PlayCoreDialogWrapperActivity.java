// Stands in for Play Core's PlayCoreDialogWrapperActivity: shows the store's confirmation and reports the result.
package com.google.android.play.core.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.ResultReceiver;

public class PlayCoreDialogWrapperActivity extends Activity {
    private ResultReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = getIntent().getParcelableExtra("result_receiver");
        if (savedInstanceState != null) return;
        getWindow().getDecorView().setSystemUiVisibility(getIntent().getIntExtra("window_flags", 0));
        PendingIntent confirmation = getIntent().getParcelableExtra("confirmation_intent");
        try {
            if (confirmation != null) {
                startIntentSenderForResult(confirmation.getIntentSender(), 0, null, 0, 0, 0);
                return;
            }
        } catch (IntentSender.SendIntentException e) {
            // reported as a result below
        }
        onActivityResult(0, RESULT_CANCELED, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (receiver != null) receiver.send(resultCode, null);
            finish();
        }
    }
}
