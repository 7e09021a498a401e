/*
 * Binds one target object to many callback interfaces. Each interface method casts the target to
 * the type it needs and forwards to it or to a static helper. Only a, a(boolean) and invoke look
 * at kind. The other methods assume the target already has the right type, so an instance built
 * for one interface throws ClassCastException if it is called through another.
 */
package app.dispatch2;

import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.my.target.InstreamResearch;
import com.my.target.a3_2;
import com.my.target.a5_2;
import com.my.target.bc_2;
import com.my.target.c8_2;
import com.my.target.d8_2;
import com.my.target.d9_2;
import com.my.target.dc_2;
import com.my.target.m8_2;
import com.my.target.s3_2;
import com.my.target.u3_2;
import com.my.target.y5_2;

import java.util.concurrent.CountDownLatch;

import yads.as;
import yads.bc2;
import yads.cw0;
import yads.f73;
import yads.ig0;
import yads.iz;
import yads.jk1;
import yads.km;
import yads.kz;
import yads.ne2;
import yads.nf1;
import yads.nx0;
import yads.o91;
import yads.pj3;
import yads.pk0;
import yads.pp2;
import yads.q20;
import yads.qh3;
import yads.qp;
import yads.rv2;
import yads.ta0;
import yads.tx0;
import yads.u31;
import yads.us1;
import yads.uu0;
import yads.vh3;
import yads.wk1;
import yads.wr0;
import yads.xk1;
import yads.xn0;
import yads.xy0;
import yads.yj2;
import yads.yk3;
import yads.zc0;
import yads.zf3;

/** Multi-purpose callback bound to a target object; the behaviour is selected by {@code kind}. */
public final class MultiTarget implements
        wr0,
        yk3,
        pp2,
        bc2,
        ta0,
        kz,
        qp,
        xy0,
        u31,
        qh3,
        wk1,
        nf1,
        as,
        iz,
        l2.w_2,
        x0.o_2,
        s3_2.b_2,
        a3_2.b_2,
        com.my.target.f1.a_2,
        com.my.target.a1_2.a_2,
        dc_2.a_2,
        com.my.target.l1_2,
        m8_2 {

    /**
     * Read only by a(), a(boolean) and invoke. The remaining methods ignore it.
     */
    public final int kind;
    /**
     * Stored as a plain Object and cast again on each call, so its type is checked only when a
     * method runs.
     */
    public final Object target;

    public MultiTarget(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void a() {
        // Kind 18 treats the target as zf3 and kind 3 treats it as o91. Every other kind calls a
        // on the target as a com.my.target.b1_2.
        switch (kind) {
            case 18:
                zf3.a((zf3) this.target);
                return;
        }
        switch (kind) {
            case 3:
                o91.a((o91) this.target);
                return;
        }
        ((com.my.target.b1_2) this.target).a();
    }

    @Override
    public boolean d(View view) {
        // The view argument is unused. The answer comes only from the drag handle held as the
        // target.
        return ((BottomSheetDragHandleView) this.target).c();
    }

    @Override
    public void a(Drawable drawable) {
        uu0.a((uu0) this.target, drawable);
    }

    /**
     * Returns 1 only when the track's b equals the player's m or equals l2.x_2.b(player), and also
     * track.c(player, false) is true. For example, a matching b with c returning false still gives
     * 0. Because equals is called on track.b, a null b throws NullPointerException.
     */
    @Override
    public int b(Object object) {
        androidx.media3.common.q_2 player = (androidx.media3.common.q_2) this.target;
        l2.l track = (l2.l) object;
        if (track.b.equals(player.m) || track.b.equals(l2.x_2.b(player))) {
            if (track.c(player, false)) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void a(View view, int position) {
        ((d9_2) this.target).a(view, position);
    }

    @Override
    public void a(Object value) {
        ((c8_2) this.target).a((y5_2) value);
    }

    @Override
    public void b() {
        ((a5_2) this.target).g();
    }

    @Override
    public void a(boolean flag) {
        // Kind 22 expects a CountDownLatch as target and passes it to a static a3_2 method. Kinds
        // 23 and 26 call a on an a3_2 or a bc_2. Any other kind treats the target as d8_2.
        switch (kind) {
            case 22:
                a3_2.a((CountDownLatch) target, flag);
                return;
            case 23:
                ((a3_2) this.target).a(flag);
                return;
            case 26:
                ((bc_2) this.target).a(flag);
                return;
            default:
                ((d8_2) target).a(flag);
                return;
        }
    }

    /**
     * This method has no override marker and is not tied to kind. It forwards the display to the
     * vh3 target.
     */
    public void c(Display display) {
        ((vh3) this.target).a(display);
    }

    @Override
    public void e() {
        rv2.a((km) target);
    }

    @Override
    public void invoke(Object listener) {
        // Kind 11 calls an instance method on an xn0 target. Kinds 12, 13 and 14 and the default
        // pass the target, typed as us1, ig0, q20 or pj3, to the matching static xn0.a overload.
        switch (kind) {
            case 11:
                ((xn0) target).a((ne2) listener);
                return;
            case 12:
                xn0.a((us1) target, (ne2) listener);
                return;
            case 13:
                xn0.a((ig0) target, (ne2) listener);
                return;
            case 14:
                xn0.a((q20) target, (ne2) listener);
                return;
            default:
                xn0.a((pj3) target, (ne2) listener);
                return;
        }
    }

    @Override
    public int a_5(Object object) {
        // Passes both the nx0 target and the jk1 object to xk1.a, unlike the one-argument forms
        // used elsewhere.
        return xk1.a((nx0) this.target, (jk1) object);
    }

    @Override
    public long a(long value) {
        // Returns the cw0 target's result for the value unchanged.
        return ((cw0) target).a(value);
    }

    @Override
    public void a(long first, long second, long third) {
        ((yj2) target).a(first, second, third);
    }

    @Override
    public Object apply(Object object) {
        // Applies the tx0 target to the input, which is cast to f73.
        return ((tx0) target).a((f73) object);
    }

    @Override
    public void a(com.my.target.t_2 unitData, com.my.target.m_2 engine) {
        ((InstreamResearch) target).a((u3_2) unitData, engine);
    }

    /**
     * Here the target must be an Exception. It is paired with each listener passed in through
     * zc0.a.
     */
    @Override
    public void accept(Object listener) {
        zc0.a((Exception) target, (pk0) listener);
    }
}
