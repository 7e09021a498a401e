/*
 * Packs one deferred call into a Runnable: kind picks a branch of run, and target and payload are
 * cast to the types that branch needs before it calls into playback, HLS loading, work scheduling,
 * job, lifecycle, view-tagging, dialog and reporting code. An instance keeps nothing beyond its
 * three final fields, so running it twice repeats the same call on the same objects. Callers must
 * pair each kind with matching target and payload types, or the casts in run throw
 * ClassCastException. Any kind with no case of its own, such as 29 or a negative value, ends in
 * the default branch.
 */
package app.dispatch;

import activity.HostActivity;
import activity.LifecycleClient;

import analytics.EventAction;
import analytics.PlaybackAnalytics;

import android.app.Dialog;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.core.view.q_2;
import androidx.media3.common.p0_2;
import androidx.media3.common.r0_2;
import androidx.media3.exoplayer.d1_2;
import androidx.media3.exoplayer.e0_2;
import androidx.media3.exoplayer.g0_2;
import androidx.media3.exoplayer.g_2;
import androidx.media3.exoplayer.h0_2;
import androidx.media3.exoplayer.hls.k_2;
import androidx.media3.exoplayer.hls.l;
import androidx.media3.exoplayer.i1_2;
import androidx.media3.exoplayer.k0_2;
import androidx.work.impl.d_2;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.ads.gp;

import app.delegates.TaggedDelegate;

import events.ReflectiveConverter;

import io.appmetrica.analytics.idsync.impl.p_2;
import io.appmetrica.analytics.idsync.internal.model.RequestConfig;
import io.appmetrica.analytics.impl.Eb;
import io.appmetrica.analytics.impl.L0;
import io.appmetrica.analytics.impl.V;
import io.appmetrica.analytics.impl.dd_2;
import io.appmetrica.analytics.impl.ig;
import io.appmetrica.analytics.impl.jg;
import io.appmetrica.analytics.impl.tg;
import io.appmetrica.analytics.plugins.PluginErrorDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import launcher.WorkStopper;

import playlist.PlaylistBundle;

import renderer.EventTask;
import renderer.MediaRenderer;
import renderer.SinkEvent;

import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.insp.SkinViewActivity;

import source.MediaPeriodKey;

import tagging.ViewTagger;

import toast.MessageToast;

import tracking.ConstraintSource;

import util.Platform;
import util.StateChecks;

import work.GenerationalWorkId;

import yads.ao0;
import yads.bt1;
import yads.c81;
import yads.cl;
import yads.co;
import yads.cq;
import yads.dd0;
import yads.do0;
import yads.fm3;
import yads.fo2;
import yads.g9_2;
import yads.nx0;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run; only 0 to 28 have their own case.
     */
    public final int kind;
    /**
     * Cast in run to the receiver type of the chosen kind; in some kinds (23, 24, 25) it is passed
     * as an argument to a static helper instead of being called on directly.
     */
    public final Object target;
    public final Object payload;

    /**
     * Fixes kind at 1 and stores the task as payload and the handler as target, the same order
     * case 1 casts them back in.
     */
    public TaskRunnable(io.appmetrica.analytics.idsync.impl.y_2 task, p_2 handler) {
        this.kind = 1;
        this.payload = task;
        this.target = handler;
    }

    /**
     * Stores the three values as given, with no check that the types suit the kind.
     */
    public TaskRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Used by kind 9: takes the listener from the dispatcher and sends event code 1013 with an
     * EventAction(16), timed against the period id the tracker holds at this moment.
     */
    private void dispatchAnalyticsEvent() {
        ReflectiveConverter dispatcher = (ReflectiveConverter) this.target;
        // Waits until the lock is free before reporting.
        synchronized ((g_2) this.payload) {}
        e0_2 listener = (e0_2) dispatcher.listener;
        int apiLevel = Platform.API_LEVEL;
        PlaybackAnalytics analytics = listener.b.q;
        analytics.sendEvent(analytics.createEventTime((MediaPeriodKey) analytics.periodTracker.currentPeriodId), 1013, new EventAction(16));
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                p_2.a((p_2) this.target, (RequestConfig) this.payload);
                return;
            case 1:
                p_2.a((io.appmetrica.analytics.idsync.impl.y_2) this.payload, (p_2) this.target);
                return;
            case 2: {
                h0_2 player = (h0_2) this.target;
                k0_2 update = (k0_2) this.payload;
                // Subtracts update.b from player.B; the rest of the branch runs only once B is
                // back to zero, so earlier updates only record C and set D when their c flag is
                // true.
                player.B -= update.b;
                if (update.c) {
                    player.C = update.d;
                    player.D = true;
                }

                if (player.B == 0) {
                    r0_2 timeline = ((d1_2) update.e).a;
                    // b0 and c0 are reset to -1 and 0 only when a0.a.p() is false and the new
                    // timeline's p() is true.
                    if (!player.a0.a.p() && timeline.p()) {
                        player.b0 = -1;
                        player.c0 = 0L;
                    }

                    if (!timeline.p()) {
                        List periods = Arrays.asList(((i1_2) timeline).h);
                        // The new timeline must have one entry per element of player.o, so the
                        // loop below can pair them by index.
                        StateChecks.checkState(periods.size() == player.o.size());

                        for (int index = 0; index < periods.size(); ++index) {
                            ((g0_2) player.o.get(index)).b = (r0_2) periods.get(index);
                        }
                    }

                    // Sentinel start value, passed on unchanged whenever positionChanged is false.
                    long positionUs = -9223372036854775807L;
                    boolean positionChanged;
                    if (player.D) {
                        boolean changed;
                        // changed is false only when both the period key b and the position d of
                        // the update equal player.a0's b and s.
                        if (((d1_2) update.e).b.equals(player.a0.b) && ((d1_2) update.e).d == player.a0.s) {
                            changed = false;
                        } else {
                            changed = true;
                        }

                        if (changed) {
                            // The update's d is used as-is when timeline.p() holds or the period
                            // key is an ad.
                            if (timeline.p()) {
                                positionUs = ((d1_2) update.e).d;
                            } else if (((d1_2) update.e).b.isAd()) {
                                positionUs = ((d1_2) update.e).d;
                            } else {
                                d1_2 info = (d1_2) update.e;
                                MediaPeriodKey periodId = info.b;
                                long requestedPositionUs = info.d;
                                Object periodUid = periodId.periodUid;
                                p0_2 period = player.n;
                                // g fills player.n for this period uid and its e is added to the
                                // requested position, so d of 5000 with e of 1000 gives 6000.
                                timeline.g(periodUid, period);
                                positionUs = requestedPositionUs + period.e;
                            }
                        }

                        positionChanged = changed;
                    } else {
                        positionChanged = false;
                    }

                    // Cleared before S runs, so the next batch sets D only through its own c flag.
                    player.D = false;
                    player.S((d1_2) update.e, 1, positionChanged, player.C, positionUs, -1);
                }
                return;
            }
            case 3: {
                androidx.media3.exoplayer.hls.r_2 source = (androidx.media3.exoplayer.hls.r_2) this.target;
                k_2 chunk = (k_2) this.payload;
                TaggedDelegate delegate = source.d;
                Uri uri = chunk.n;
                // The bundle is looked up by the chunk's URI in the delegate target's bundlesByUri
                // map and asked to load with true.
                PlaylistBundle bundle = (PlaylistBundle) ((l) delegate.target).c.bundlesByUri.get(uri);
                bundle.requestLoad(true);
                return;
            }
            case 4: {
                Runnable task = (Runnable) this.target;
                androidx.room.y_2 executor = (androidx.room.y_2) this.payload;

                // The finally block makes executor.c() run even when the task throws; kind 20 does
                // the same with target and payload swapped.
                try {
                    task.run();
                    return;
                } finally {
                    executor.c();
                }
            }
            case 5: {
                d_2 processor = (d_2) this.target;
                GenerationalWorkId workId = (GenerationalWorkId) this.payload;
                // The lock on processor.k is held for the whole loop; size is read once before it,
                // and each listener gets e(workId, false).
                synchronized (processor.k) {
                    ArrayList listeners = processor.j;
                    int size = listeners.size();
                    int index = 0;
                    while (index < size) {
                        Object listener = listeners.get(index);
                        index++;
                        ((androidx.work.impl.a_2) listener).e(workId, false);
                    }

                    return;
                }
            }
            case 6: {
                JobService service = (JobInfoSchedulerService) this.target;
                JobParameters parameters = (JobParameters) this.payload;
                int unused = JobInfoSchedulerService.b;
                // Passing false tells JobScheduler the job needs no reschedule.
                service.jobFinished(parameters, false);
                return;
            }
            case 7: {
                HostActivity host = (HostActivity) this.target;
                LifecycleClient client = (LifecycleClient) this.payload;
                // Registers a q_2 built from 1, the client and the host as an observer of the
                // host's lifecycle.
                host.getLifecycle().addObserver(new q_2(1, client, host));
                return;
            }
            case 8: {
                ViewTagger tagger = (ViewTagger) this.target;
                View[] views = (View[]) this.payload;
                // A key of -1 turns that pass off; when both keys are set, views first get a
                // nanoTime tag, read separately for each view, and then the clear key is set to
                // null.
                if (tagger.timestampTagKey != -1) {
                    for (View view : views) {
                        view.setTag(tagger.timestampTagKey, Long.valueOf(System.nanoTime()));
                    }
                }

                if (tagger.clearTagKey != -1) {
                    for (View view : views) {
                        view.setTag(tagger.clearTagKey, null);
                    }

                    return;
                }
                return;
            }
            case 9:
                // Kept in a helper because of the synchronized block on the payload.
                dispatchAnalyticsEvent();
                return;
            case 10: {
                TaggedDelegate delegate = (TaggedDelegate) this.target;
                SinkEvent event = (SinkEvent) this.payload;
                ReflectiveConverter dispatcher = ((MediaRenderer) delegate.target).eventDispatcher;
                Handler handler = (Handler) dispatcher.handler;
                // With no handler the event is dropped; otherwise an EventTask built with the
                // dispatcher, the event and 2 is posted.
                if (handler != null) {
                    handler.post(new EventTask(dispatcher, event, 2));
                    return;
                }
                return;
            }
            case 11: {
                gp owner = (gp) this.target;
                androidx.work.impl.j_2 token = (androidx.work.impl.j_2) this.payload;
                ((WorkStopper) owner.c).stopWork(token, 3);
                return;
            }
            case 12: {
                SkinViewActivity activity = (SkinViewActivity) this.target;
                String _payload = (String) this.payload;
                Dialog MainDialog = activity.downloadDialog;
                // The dialog is dismissed only when it exists and is showing; the toast text is
                // the error string with the payload appended directly, with no separator.
                if (MainDialog != null && MainDialog.isShowing())
                    activity.downloadDialog.dismiss();

                MessageToast.makeText(1,
                        activity.getString(R.string.skinview_error) + _payload, activity)
                        .show();
                return;
            }
            case 13: {
                List<androidx.work.impl.constraints.controllers.a_2> controllers = (List) this.target;
                ConstraintSource source = (ConstraintSource) this.payload;
                Iterator iterator = controllers.iterator();

                while (iterator.hasNext()) {
                    ((androidx.work.impl.constraints.controllers.a_2) iterator.next()).a(source.currentState);
                }

                return;
            }
            // Kinds 14 to 18 only unpack and forward; in 17 and 18 the static helper belongs to a
            // class other than the target's, ig for a jg target and jg for a tg target.
            case 14: {
                Eb reporter = (Eb) this.target;
                V value = (V) this.payload;
                Eb.a(reporter, value);
                return;
            }
            case 15: {
                L0 reporter = (L0) this.target;
                PluginErrorDetails details = (PluginErrorDetails) this.payload;
                L0.a(reporter, details);
                return;
            }
            case 16: {
                dd_2 receiver = (dd_2) this.target;
                List items = (List) this.payload;
                dd_2.a(receiver, items);
                return;
            }
            case 17: {
                jg receiver = (jg) this.target;
                tg value = (tg) this.payload;
                ig.a(receiver, value);
                return;
            }
            case 18: {
                tg value = (tg) this.target;
                Throwable error = (Throwable) this.payload;
                jg.b(value, error);
                return;
            }
            case 19: {
                PlaylistBundle bundle = (PlaylistBundle) this.target;
                Uri uri = (Uri) this.payload;
                // loadScheduled is already false by the time startLoad runs.
                bundle.loadScheduled = false;
                bundle.startLoad(uri);
                return;
            }
            case 20: {
                androidx.room.y_2 executor = (androidx.room.y_2) this.target;
                Runnable task = (Runnable) this.payload;

                try {
                    task.run();
                    return;
                } finally {
                    executor.c();
                }
            }
            // Kinds 21 to 28 likewise forward; 22, 23 and 24 all call bt1.a, with Java choosing
            // the overload by the payload type: Map, fo2 or Throwable.
            case 21: {
                ao0 receiver = (ao0) this.target;
                receiver.a((do0) this.payload);
                return;
            }
            case 22: {
                Map values = (Map) this.payload;
                bt1.a((bt1) this.target, values);
                return;
            }
            case 23: {
                fo2 value = (fo2) this.payload;
                bt1.a((bt1) this.target, value);
                return;
            }
            case 24: {
                Throwable error = (Throwable) this.payload;
                bt1.a((bt1) this.target, error);
                return;
            }
            case 25: {
                fm3 value = (fm3) this.payload;
                c81.a((c81) this.target, value);
                return;
            }
            case 26: {
                cl receiver = (cl) this.target;
                String text = (String) this.payload;
                receiver.b(text);
                return;
            }
            case 27: {
                g9_2 value = (g9_2) this.payload;
                co.a((co) this.target, value);
                return;
            }
            case 28: {
                Bitmap bitmap = (Bitmap) this.payload;
                cq.a((cq) this.target, bitmap);
                return;
            }
            // Reached for every kind outside 0 to 28.
            default: {
                nx0 value = (nx0) this.payload;
                ((dd0) this.target).b(value);
                return;
            }
        }
    }
}
