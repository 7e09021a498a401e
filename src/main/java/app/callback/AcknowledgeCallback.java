/*
 * Takes in the end of a purchase acknowledgement, a saved-game open failure or a saved-game read,
 * and does nothing after any of them. All three callbacks return at once. The kind value is stored
 * but no callback reads it, so one class serves every request.
 */
package app.callback;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

/**
 * Listener that only takes a result in: nothing follows a purchase acknowledgement (kind 9), a
 * failed saved-game open (kind 10) or a finished saved-game read (kind 11). kind names the request
 * it was handed to.
 */
public final class AcknowledgeCallback implements AcknowledgePurchaseResponseListener, OnFailureListener, OnCompleteListener {
    public final int kind;

    public AcknowledgeCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    }

    @Override
    public void onFailure(Exception e) {
    }

    @Override
    public void onComplete(Task task) {
    }
}
