/*
 * Implements many single-method interfaces in one class. Each instance answers according to the
 * kind given at construction, and several methods ignore kind completely. Methods that switch on
 * kind route to one static helper per value and send unlisted values to a fallback. Inputs are
 * cast without checks, so a mismatched input throws ClassCastException.
 */
package app.dispatch2;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.z_2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.net.ssl.X509ExtendedTrustManager;

import yads.f73;
import yads.iz;
import yads.jk1;
import yads.kb0;
import yads.km1;
import yads.kz;
import yads.l33;
import yads.ls2;
import yads.lv1;
import yads.md0;
import yads.mx;
import yads.ne2;
import yads.nf1;
import yads.nn0;
import yads.ns2;
import yads.nx0;
import yads.o20;
import yads.o83;
import yads.od0;
import yads.pk0;
import yads.q63;
import yads.rl2;
import yads.rs0;
import yads.s63;
import yads.sk0;
import yads.t21;
import yads.uc;
import yads.ul1;
import yads.v21;
import yads.w01;
import yads.wk1;
import yads.wq;
import yads.xk1;
import yads.xq;
import yads.xv;
import yads.xy0;
import yads.yr;
import yads.zc0;

/** Multi-purpose callback whose behaviour is selected by {@code kind}. */
public final class MultiDispatcher implements
        wq,
        xy0,
        iz,
        md0,
        kz,
        sk0,
        z_2,
        t21,
        wk1,
        nf1,
        nn0,
        yr {

    /**
     * Fixed at construction. It selects a branch only in fromBundle, accept, a_5, a and apply. The
     * other methods behave the same for every kind.
     */
    public final int kind;

    public MultiDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public xq fromBundle(Bundle bundle) {
        // Kinds 0, 1, 3, 5, 6, 7, 11, 12, 14 and 18 each pick one factory. Any other value, for
        // example 2 or 4, falls through to w01.b.
        switch (kind) {
            case 0:
                return km1.a(bundle);
            case 18:
                return ul1.a(bundle);
            case 14:
                return s63.a(bundle);
            case 12:
                return rl2.a(bundle);
            case 11:
                return q63.a(bundle);
            case 7:
                return o83.a(bundle);
            case 6:
                return o20.a(bundle);
            case 5:
                return nx0.a(bundle);
            case 3:
                return mx.a(bundle);
            case 1:
                return l33.b(bundle);
        }
        return w01.b(bundle);
    }

    @Override
    public void accept(Object input) {
        // Kind 28 passes the constant 3 along with the input to zc0.a, and kind 4 treats the input
        // as an ls2. Every other kind calls b on the input as a pk0.
        switch (kind) {
            case 28:
                zc0.a(3, (pk0) input);
                return;
            case 4:
                ns2.a((ls2) input);
                return;
        }
        ((pk0) input).b();
    }

    /**
     * Ignores kind and takes no input. It only calls rs0.a.
     */
    @Override
    public void e() {
        rs0.a();
    }

    /**
     * Ignores kind and passes the view and insets straight to uc.a, returning whatever it returns.
     */
    @Override
    public androidx.core.view.l2_2 n(View v, androidx.core.view.l2_2 insets) {
        return uc.a(v, insets);
    }

    /**
     * Has no effect, because NoOpAction.noop has an empty body.
     */
    @Override
    public void release() {
        NoOpAction.noop();
    }

    /**
     * The five ints are forwarded in their original order, and kind plays no part.
     */
    @Override
    public boolean a(int first, int second, int third, int fourth, int fifth) {
        return v21.b(first, second, third, fourth, fifth);
    }

    @Override
    public void invoke(Object listener) {
        ((ne2) listener).onRenderedFirstFrame();
    }

    /**
     * Kind 21 uses xk1.a, and every other kind uses xk1.b on the same jk1 object.
     */
    @Override
    public int a_5(Object object) {
        switch (kind) {
            case 21:
                return xk1.a((jk1) object);
        }
        return xk1.b((jk1) object);
    }

    @Override
    public Constructor a() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Kind 8 takes od0.a, and any other kind takes od0.b. The checked reflection exceptions
        // pass through to the caller.
        switch (kind) {
            case 8:
                return od0.a();
        }
        return od0.b();
    }

    /**
     * Throws ClassCastException for any non-null object that is not an X509ExtendedTrustManager.
     * Check first with isX509TrustManager.
     */
    public static X509ExtendedTrustManager asX509TrustManager(Object object) {
        return (X509ExtendedTrustManager) object;
    }

    /**
     * Returns false for null, because instanceof never matches null.
     */
    public static boolean isX509TrustManager(Object object) {
        return object instanceof X509ExtendedTrustManager;
    }

    @Override
    public Object apply(Object input) {
        // Only kind 2 calls lv1.a on an f73. All other kinds wrap the input, as an xv, in a new
        // kb0.
        switch (kind) {
            case 2:
                return lv1.a((f73) input);
        }
        return new kb0((xv) input);
    }
}
