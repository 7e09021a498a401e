/*
 * View click listener that passes the stored t1_2 target and the clicked view to t1_2.a when kind
 * is 0, or to t1_2.b for any other kind.
 */
package app.dispatch2;

import android.view.View;

import yads.t1_2;

public final class TargetClickListener implements View.OnClickListener {
    public final int kind;
    public final t1_2 target;


    public TargetClickListener(t1_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                t1_2.a(this.target, view);
                break;
            default:
                t1_2.b(this.target, view);
                break;
        }
    }
}
