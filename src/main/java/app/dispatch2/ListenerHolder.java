/*
 * Binds an ry owner to a fixed object so it can serve as an an1 callback. Each call passes that
 * object first, followed by the incoming mo event and t63 state, to the owner's a method.
 */
package app.dispatch2;

import yads.an1;
import yads.mo;
import yads.ry;
import yads.t63;

public final class ListenerHolder implements an1 {

    public final ry owner;
    public final Object jsonObject;

    public ListenerHolder(ry owner, Object jsonObject) {
        this.owner = owner;
        this.jsonObject = jsonObject;
    }

    @Override
    public final void a(mo event, t63 state) {
        // The stored object is passed unchanged on every call, so repeated events all share the
        // same first argument.
        this.owner.a(this.jsonObject, event, state);
    }
}
