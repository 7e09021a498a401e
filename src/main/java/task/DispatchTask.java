/*
 * Packages one deferred call as a Runnable. In run, kind picks a branch, and target, payload and
 * extra are cast to that branch's receiver and arguments. Most branches pass the three values
 * straight to a single method. The longer branches schedule a transport event on its named
 * backend, refresh a media period queue, and start emoji font metadata loading on a given
 * executor. Each branch returns after its work, and any kind not matched by a case goes to the
 * campaign service branch.
 */
package task;

import android.content.Context;

import androidx.media3.common.m0_2;
import androidx.media3.common.p0_2;
import androidx.media3.exoplayer.h0_2;
import androidx.media3.exoplayer.u0_2;
import androidx.room.w_2;
import androidx.work.a0_2;

import analytics.AnalyticsCollector;

import backendimpl.RemoteBackend;

import backends.TransportBackend;

import drawing.DrawingCanvas;

import store.EventStore;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.k1_2;
import com.my.target.bb;
import com.my.target.common.MyTargetConfig;
import com.my.target.d3_2;
import com.my.target.h6_2;
import com.my.target.lb;
import com.my.target.m3_2;
import com.my.target.nativeads.banners.NativeBanner;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.s7_2;
import com.my.target.t_2;
import com.my.target.z1_2;
import com.my.tracker.campaign.CampaignService;

import emoji.EmojiLoader;
import emoji.LoaderCallback;
import emoji.MetadataLoader;
import emoji.SoundManager;

import events.ListenerEntry;

import io.appmetrica.analytics.AppMetricaConfig;
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig;
import io.appmetrica.analytics.impl.b0_2;
import io.appmetrica.analytics.impl.u1_2;
import io.appmetrica.analytics.plugins.PluginErrorDetails;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import source.LoadData;
import source.PeriodId;
import source.SourceListener;

import purchase.PurchaseClickListener;

import tracker.CampaignCallback;

import transport.TransportContext;
import transport.TransportEvent;

import yads.bt1;
import yads.cl;
import yads.cl3;
import yads.cn1;
import yads.co1;
import yads.dj3;
import yads.dn1;
import yads.gl3;
import yads.h81;
import yads.im1;
import yads.kf3;
import yads.l00;
import yads.m51;
import yads.nx0;
import yads.pk0;
import yads.qk0;
import yads.um1;
import yads.va0;
import yads.va1;
import yads.vt1;
import yads.zm1;

public final class DispatchTask implements Runnable {

    /**
     * Selects the branch in run. If kind does not match the types of the stored objects, the cast
     * in that branch throws ClassCastException when the task runs.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * The caller must pair kind with objects of the exact types that the chosen branch casts to.
     */
    public DispatchTask(Object target, int kind, Object payload, Object extra) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Builds a kind 0 task: run looks up the backend named by context and schedules event on it.
     */
    public DispatchTask(TransportScheduler scheduler, TransportContext context, PurchaseClickListener listener, TransportEvent event) {
        this.kind = 0;
        this.target = scheduler;
        this.payload = context;
        this.extra = event;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                TransportScheduler scheduler = (TransportScheduler) this.target;
                TransportContext context = (TransportContext) this.payload;
                String backendName = context.backendName;
                TransportEvent event = (TransportEvent) this.extra;
                // getClass acts only as a null check, throwing NullPointerException before the try
                // block if scheduler is null.
                scheduler.getClass();
                try {
                    TransportBackend backend = scheduler.backendRegistry.get(backendName);
                    // An unregistered backend name is only logged as a warning; the event is
                    // dropped and run returns normally.
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        TransportScheduler.LOGGER.warning(message);
                        new IllegalArgumentException(message);
                        return;
                    }
                    ((EventStore) scheduler.guard).runCriticalSection(new ScheduleTask(scheduler, 0, context, ((RemoteBackend) backend).decorate(event)));
                    return;
                } catch (Exception e) {
                    TransportScheduler.LOGGER.warning("Error scheduling event " + e.getMessage());
                    return;
                }
            case 1:
                u0_2 playerHolder = (u0_2) this.target;
                k1_2 periods = (k1_2) this.payload;
                PeriodId readingPeriod = (PeriodId) this.extra;
                AnalyticsCollector collector = playerHolder.c;
                List list = periods.W();
                DrawingCanvas queueTracker = collector.queueTracker;
                m0_2 player = collector.player;
                // Null checks on player and tracker, done before the queue is touched.
                player.getClass();
                queueTracker.getClass();
                // The tracker gets an immutable copy, so later changes to the source list do not
                // reach it.
                queueTracker.periodQueue = ImmutableList.copyOf(list);
                // With an empty list, the playing and reading periods keep their old values.
                // Otherwise the first entry becomes the playing period, and readingPeriod, which
                // must then be non-null, becomes the reading period.
                if (!list.isEmpty()) {
                    queueTracker.playingPeriod = (PeriodId) list.get(0);
                    readingPeriod.getClass();
                    queueTracker.readingPeriod = readingPeriod;
                }
                // The current period is computed only when none is set yet. It is derived from the
                // player, the new queue, the playing period and the tracker's period.
                if (((PeriodId) queueTracker.currentPeriod) == null) {
                    queueTracker.currentPeriod = DrawingCanvas.findCurrentPeriod(player, (ImmutableList) queueTracker.periodQueue, (PeriodId) queueTracker.playingPeriod, (p0_2) queueTracker.period);
                }
                // Runs after the queue and periods are assigned, so the update sees the new state.
                queueTracker.update(((h0_2) player).s());
                return;
            case 2:
                // Kinds 2 to 4 forward target, payload and extra unchanged to one call each.
                io.appmetrica.analytics.impl.L0.a((io.appmetrica.analytics.impl.L0) this.target, (PluginErrorDetails) this.payload, (String) this.extra);
                return;
            case 3:
                b0_2.a((b0_2) this.target, (Context) this.payload, (AppMetricaLibraryAdapterConfig) this.extra);
                return;
            case 4:
                ((u1_2) this.target).b((Context) this.payload, (AppMetricaConfig) this.extra);
                return;
            case 5:
                EmojiLoader emojiLoader = (EmojiLoader) this.target;
                a0_2 callback = (a0_2) this.payload;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.extra;
                try {
                    // A missing provider is turned into an exception so that it takes the same
                    // failure path as a load error.
                    w_2 provider = android.support.v4.media.session.b_2.l(emojiLoader.context);
                    if (provider == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    SoundManager soundManager = (SoundManager) provider.b_4;
                    // The executor is assigned while holding the sound manager's lock, so other
                    // code synchronized on that lock sees a consistent value.
                    synchronized (soundManager.lock) {
                        soundManager.executor = threadPoolExecutor;
                    }
                    ((MetadataLoader) provider.b_4).load(new LoaderCallback(callback, threadPoolExecutor));
                    return;
                } catch (Throwable th) {
                    // On any failure, including a missing provider, the callback receives the
                    // Throwable and the executor is shut down.
                    callback.s(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 6:
                // Kinds 6 to 24 each cast the three fields and make one call, passing target
                // either as the receiver or as the first argument.
                bt1.a((bt1) this.target, (String) this.payload, (Throwable) this.extra);
                return;
            case 7:
                ((cl) this.target).b((nx0) this.payload, (va0) this.extra);
                return;
            case 8:
                ((cn1) this.target).a((dn1) this.payload, (im1) this.extra);
                return;
            case 9:
                co1.a((co1) this.target, (gl3) this.payload, (cl3) this.extra);
                return;
            case 10:
                ((dj3) this.target).b((nx0) this.payload, (va0) this.extra);
                return;
            case 11:
                h81.a((HashSet) this.target, (va1) this.payload, (kf3) this.extra);
                return;
            case 12:
                ((pk0) this.target).a((qk0) this.payload, (Exception) this.extra);
                return;
            case 13:
                ((um1) this.target).a((m51) this.payload, (zm1) this.extra);
                return;
            case 14:
                vt1.a((vt1) this.target, (Context) this.payload, (l00) this.extra);
                return;
            case 15:
                ((bb) this.target).a((String) this.payload, (Context) this.extra);
                return;
            case 16:
                ((d3_2) this.target).c((h6_2) this.payload, (Context) this.extra);
                return;
            case 17:
                ((com.my.target.i8_2) this.target).a((s7_2) this.payload, (Context) this.extra);
                return;
            case 18:
                com.my.target.j7_2.a((String) this.target, (NativeBanner) this.payload, (Context) this.extra);
                return;
            case 19:
                com.my.target.j7_2.a((String) this.target, (NativePromoBanner) this.payload, (Context) this.extra);
                return;
            case 20:
                ((com.my.target.l) this.target).a((t_2) this.payload, (com.my.target.m_2) this.extra);
                return;
            case 21:
                ((com.my.target.l) this.target).b((h6_2) this.payload, (Context) this.extra);
                return;
            case 22:
                ((lb) this.target).a((Context) this.payload, (com.my.target.h0_2) this.extra);
                return;
            case 23:
                com.my.target.m3_2.c((m3_2) this.target, (h6_2) this.payload, (Context) this.extra);
                return;
            case 24:
                ((z1_2) this.target).c((MyTargetConfig) this.payload, (Context) this.extra);
                return;
            case 25:
                // Here payload, not target, is the listener; the entry supplies the index and id
                // passed along with the load data.
                ListenerEntry entry = (ListenerEntry) this.target;
                Object obj = this.payload;
                LoadData loadData = (LoadData) this.extra;
                ((SourceListener) obj).onEvent(entry.index, entry.id, loadData);
                return;
            default:
                // Handles every kind not matched above, including negative values, by passing the
                // three fields to CampaignService.
                CampaignService.a((CampaignService) this.target, (String) this.payload, (CampaignCallback) this.extra);
                return;
        }
    }
}
