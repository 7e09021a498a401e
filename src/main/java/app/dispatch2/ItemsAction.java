/*
 * Action that, when its method a runs, passes the stored tc3 target and list to the static tc3.a.
 */
package app.dispatch2;

import java.util.List;

import yads.md3;
import yads.tc3;

public final class ItemsAction implements md3 {
    public final tc3 target;
    public final List items;


    public ItemsAction(tc3 target, List items) {
        this.target = target;
        this.items = items;
    }

    @Override
    public final void a() {
        tc3.a(this.target, this.items);
    }
}
