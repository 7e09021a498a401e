/*
 * View click listener that passes its stored nr1 owner, the y90 payload and the clicked view to
 * nr1.a when kind is 0, or to nr1.b for any other kind.
 */
package app.dispatch2;

import android.view.View;

import yads.nr1;
import yads.y90;

public final class PayloadClickListener implements View.OnClickListener {
    public final int kind;
    public final y90 payload;
    public final nr1 owner;


    public PayloadClickListener(nr1 owner, y90 payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                nr1.a(this.owner, this.payload, view);
                break;
            default:
                nr1.b(this.owner, this.payload, view);
                break;
        }
    }
}
