/*
 * Runnable holding a case number and two untyped objects; run casts both to the types that case
 * expects and makes one call. Cases 0 to 21 forward to a single method, cases 22 to 26 do their
 * work inline, and any other value, negatives included, reaches the billing default. Callers must
 * pair kind with objects of the matching types: a mismatch surfaces only as ClassCastException
 * when run executes, not at construction.
 */
package app.dispatch2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.view.Surface;
import android.widget.ProgressBar;

import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

import com.my.target.g7_2;
import com.my.target.h6_2;
import com.my.target.lb;
import com.my.target.q5;
import com.my.target.q6;

import e2.h_2;

import io.appmetrica.analytics.billinginterface.internal.ProductInfo;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import o2.y_2;

import yads.bg;
import yads.er2;
import yads.j5_2;
import yads.l4_2;
import yads.n7_2;
import yads.qq2;
import yads.uk2;
import yads.v4_2;
import yads.ve;
import yads.vk2;
import yads.w02;
import yads.w22;
import yads.wk2;
import yads.x02;
import yads.xz1;
import yads.z4_2;

public final class MultiRunnable implements Runnable {
    public final int kind;
    public final Object first;

    public final Object second;


    public MultiRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Shortcut for kind 1. The n7_2 comes first in the parameter list but is stored in second, and
     * run passes it to uk2.a before first, the reverse of case 0.
     */
    public MultiRunnable(n7_2 second, uk2 first) {
        this.kind = 1;
        this.second = second;
        this.first = first;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                uk2.a((uk2) this.first, (j5_2) this.second);
                break;
            case 1:
                uk2.a((n7_2) this.second, (uk2) this.first);
                break;
            case 2:
                v4_2.a((v4_2) this.first, (z4_2) this.second);
                break;
            case 3:
                ve.a((ve) this.first, (bg) this.second);
                break;
            case 4:
                vk2.a((vk2) this.first, (er2) this.second);
                break;
            // In cases 5 and 12 the object of the owning class sits in second, not in first.
            case 5:
                vk2.a((l4_2) this.first, (vk2) this.second);
                break;
            // Cases 6 to 9 call four overloads of w02.a. The cast on second picks the overload, so
            // changing a cast changes which method is called.
            case 6:
                w02.a((w02) this.first, (w22) this.second);
                break;
            case 7:
                w02.a((w02) this.first, (List) this.second);
                break;
            case 8:
                w02.a((w02) this.first, (l4_2) this.second);
                break;
            case 9:
                w02.a((w02) this.first, (x02) this.second);
                break;
            case 10:
                wk2.a((wk2) this.first, (j5_2) this.second);
                break;
            case 11:
                wk2.a((wk2) this.first, (qq2) this.second);
                break;
            case 12:
                wk2.a((n7_2) this.first, (wk2) this.second);
                break;
            case 13:
                xz1.a((xz1) this.first, (j5_2) this.second);
                break;
            case 14:
                ((g7_2) this.first).a((ProgressBar) this.second);
                break;
            case 15:
                ((h6_2) this.first).a((Context) this.second);
                break;
            case 16:
                ((lb) this.first).f((String) this.second);
                break;
            case 17:
                ((q5) this.first).a((Context) this.second);
                break;
            case 18:
                ((q6.d_2) this.first).a((String) this.second);
                break;
            case 19:
                ((com.my.target.r2_2) this.first).a((Context) this.second);
                break;
            case 20:
                ((com.my.target.u1_2) this.first).a((HashMap) this.second);
                break;
            case 21:
                ((o0.a_2) this.first).i((Typeface) this.second);
                break;
            case 22: {
                o2.m0_2 exoplayer = (o2.m0_2) this.first;
                x2.u_2 timeline = (x2.u_2) this.second;

                // Field A takes the timeline itself only while s is null; otherwise it gets a new
                // x2.o_2 built with Long.MIN_VALUE + 1.
                if (exoplayer.s == null) {
                    exoplayer.A = timeline;
                } else {
                    exoplayer.A = new x2.o_2(-9223372036854775807L);
                }
                exoplayer.B = timeline.j();
                boolean live = exoplayer.H;
                // C is true only when H is false and j() returns Long.MIN_VALUE + 1, and then D
                // becomes 7. With H true, or any other j(), C is false and D is 1.
                boolean staticTimeline = false;
                if (!live && timeline.j() == -9223372036854775807L) {
                    staticTimeline = true;
                }
                exoplayer.C = staticTimeline;
                int state = staticTimeline ? 7 : 1;
                exoplayer.D = state;
                boolean prepared = exoplayer.w;
                // Exactly one path runs: with w set, B, timeline.e() and C go to h.u; otherwise
                // o() is called.
                if (prepared) {
                    exoplayer.h.u(exoplayer.B, timeline.e(), exoplayer.C);
                } else {
                    exoplayer.o();
                }
                break;
            }
            case 23: {
                v2.s_2 onRenderedFirstFrame = (v2.s_2) this.first;
                androidx.media3.common.z0_2 videoSize = (androidx.media3.common.z0_2) this.second;
                // The e0_2 in field c of the first object receives, through l_2.e with code 25, a
                // new d0_2 wrapping the second object.
                androidx.media3.exoplayer.e0_2 exoplayer = (androidx.media3.exoplayer.e0_2) onRenderedFirstFrame.c;
                int marker = y1.r_2.a;
                exoplayer.b.l_2.e(25, new androidx.media3.exoplayer.d0_2(videoSize));
                break;
            }
            case 24: {
                v2.s_2 onVideoDecoderReleased = (v2.s_2) this.first;
                androidx.media3.exoplayer.g_2 decoderCounters2 = (androidx.media3.exoplayer.g_2) this.second;
                // Entering and leaving the monitor of the counters object makes writes that other
                // threads made under that lock visible before the object is passed on below.
                synchronized (decoderCounters2) {
                }

                androidx.media3.exoplayer.e0_2 exoplayer = (androidx.media3.exoplayer.e0_2) onVideoDecoderReleased.c;
                int marker = y1.r_2.a;
                h_2 analyticsCollector = exoplayer.b.q;
                // The event time built by d from e.g goes to k with code 1020, together with a new
                // u_2 carrying that time and the counters.
                e2.a_2 eventTime = analyticsCollector.d((y_2) analyticsCollector.e.g);
                analyticsCollector.k(eventTime, 1020, new androidx.media3.exoplayer.u_2(eventTime, decoderCounters2, 20));
                break;
            }
            case 25: {
                SphericalGLSurfaceView view = (SphericalGLSurfaceView) this.first;
                SurfaceTexture newSurfaceTexture = (SurfaceTexture) this.second;
                SurfaceTexture previousVideoSurfaceTexture = view.h;
                Surface previousSurface = view.i;
                Surface surfaceToCreate = new Surface(newSurfaceTexture);
                view.h = newSurfaceTexture;
                view.i = surfaceToCreate;
                // Field b is a CopyOnWriteArrayList, so this loop walks a snapshot. Each listener
                // receives the new Surface through L before anything old is released.
                for (androidx.media3.exoplayer.e0_2 listener : (CopyOnWriteArrayList<androidx.media3.exoplayer.e0_2>) view.b) {
                    listener.b.L(surfaceToCreate);
                }
                // The previous texture and surface, read before the fields were overwritten, are
                // released last; either may be null, hence the checks.
                if (previousVideoSurfaceTexture != null) {
                    previousVideoSurfaceTexture.release();
                }
                if (previousSurface != null) {
                    previousSurface.release();
                }
                break;
            }
            case 26: {
                y1.j_2 holder = (y1.j_2) this.first;

                t2.e_2 track = (t2.e_2) this.second;

                track.a(holder.h());
                break;
            }
            default: {
                io.appmetrica.analytics.billing.impl.j_2 handler = (io.appmetrica.analytics.billing.impl.j_2) this.first;
                ProductInfo productInfo = (ProductInfo) this.second;

                io.appmetrica.analytics.billing.impl.j_2.a(handler, productInfo);
                break;
            }
        }
    }
}
