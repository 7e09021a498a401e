package app.ui

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.graphics.Rect
import android.graphics.Typeface
import android.media.AudioAttributes
import android.os.Build
import android.preference.PreferenceManager
import android.util.Pair
import android.util.SparseArray
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.EdgeEffect

import androidx.viewpager2.widget.ViewPager2

import accessibility.ViewCommand
import app.delegates.TaggedDelegate
import app.ui.tasks.EdgeEffectApi21
import app.ui.tasks.EdgeEffectApi31
import app.ui.tasks.TaskRunner
import completion.CompletionListener
import cues.Cue
import cues.CueBuilder
import dash.SegmentIndex
import events.EventCallback
import fab.SizeProvider
import fonts.FontApplier
import com.google.android.gms.games.snapshot.Snapshot
import graphics.Insets
import helpers.SubtitleHelpers
import listeners.ChangeListener
import manifest.SegmentUrl
import menu.MenuCallback
import menu.MenuModel
import panels.PanelController
import sqlite.Connection
import sqlite.DatabaseHandle
import sqlitehelper.OpenHelper
import subtitles.CuesWithTiming
import subtitles.OutputOptions
import subtitles.Subtitle
import subtitles.SubtitleParser
import textlayout.TextHelper
import util.ByteReader
import util.Checks
import util.Platform
import util.ValueConsumer
import webvtt.CueInfoBuilder
import webvtt.CueParser

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.internal.client.zzbd
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.internal.zzt
import com.google.android.gms.ads.nonagon.signalgeneration.zzaa
import com.google.android.gms.ads.nonagon.signalgeneration.zzau
import com.google.android.gms.ads.nonagon.signalgeneration.zzbj
import com.google.android.gms.internal.ads.c90
import com.google.android.gms.internal.ads.f51
import com.google.android.gms.internal.ads.gi
import com.google.android.gms.internal.ads.gl1
import com.google.android.gms.internal.ads.hw0
import com.google.android.gms.internal.ads.mi
import com.google.android.gms.internal.ads.t61
import com.google.android.gms.tasks.Task
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.internal.ScrimInsetsFrameLayout

import java.util.Calendar
import java.util.Collections
import java.util.TimeZone

import welrarix.casesimulatorultimate.FragmentActivity
import welrarix.casesimulatorultimate.MyApplication
import welrarix.casesimulatorultimate.PlayersFragment
import welrarix.casesimulatorultimate.R

/**
 * One class serves many callback interfaces. kind picks the branch in methods that test it, and
 * obj holds the object each method casts to. A method called on an instance built for another
 * purpose throws ClassCastException.
 */
class MultiHolder : CompletionListener, Connection, SubtitleParser, f51, ViewCommand, SizeProvider, FontApplier,
    androidx.core.view.z_2, PurchasesResponseListener, ProductDetailsResponseListener, EventCallback,
    ChangeListener, SegmentIndex, MenuCallback {
    val kind: Int

    var obj: Any? = null
        get() = field

    constructor(kind: Int, flag: Boolean) : super() {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) : super() {
        this.kind = kind
        obj = target
    }

    constructor(openHelper: OpenHelper) : super() {
        kind = 9
        obj = openHelper
    }

    constructor(kind: Int) : super() {
        this.kind = kind
        // Kind 11 gets a ByteReader for parse. Every other kind gets a SparseArray.
        when (kind) {
            11 -> obj = ByteReader()
            else -> obj = SparseArray<Any>()
        }
    }

    override fun getHeight(): Int {
        return (obj as ExtendedFloatingActionButton).getMeasuredHeight()
    }

    override fun getLayoutParams(): ViewGroup.LayoutParams {
        // -2 is WRAP_CONTENT for both width and height.
        return ViewGroup.LayoutParams(-2, -2)
    }

    override fun getPaddingEnd(): Int {
        return (obj as ExtendedFloatingActionButton).R
    }

    override fun getPaddingStart(): Int {
        return (obj as ExtendedFloatingActionButton).Q
    }

    override fun getWidth(): Int {
        val efab: ExtendedFloatingActionButton = obj as ExtendedFloatingActionButton
        return efab.getMeasuredWidth() - efab.getPaddingStart() - efab.getPaddingEnd() +
                efab.Q + welrarix.casesimulatorultimate.R
    }

    override fun isExplicit(): Boolean {
        return true
    }

    override fun cueReplacementBehavior(): Int {
        return 2
    }

    override fun checkFormat(fileName: String): DatabaseHandle {
        val database = (obj as OpenHelper).getWritableDatabase()
        return androidx.room.driver.a_2(database)
    }

    fun getIds(): IntArray {
        val data: String =
            PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .getString("M_IDS", "")!!
        var data2: IntArray = IntArray(0)
        // Nothing is stored yet, so a fresh set is drawn and saved.
        if (data == "") {
            data2 = regenerateIds()
        } else {
            // stored as "id,id,...,", one trailing comma per id
            var commas: Int = 0
            for (i in 0 until data.length) {
                if (data.get(i) == ',') {
                    commas++
                }
            }
            // For example, "3,9,14," has three commas, and split without the trailing empty entry
            // gives [3, 9, 14].
            data2 = IntArray(commas)
            val split: Array<String> =
                data.split(",").dropLastWhile({ it.isEmpty() })
                    .toTypedArray()
            for (i in 0 until commas) {
                data2[i] = Integer.parseInt(split[i])
            }
        }
        return data2
    }

    val resetTime: Long
        get() {
            var counter =
                PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getLong(
                    "M_RESET",
                    0
                )
            // The default of 0 means the very first read always performs a reset. Reading this
            // property is not side-effect free: it rewrites the stored reset time, zeroes
            // M_REW_AD, M_REW and the seven slot counters, and draws new ids.
            if (System.currentTimeMillis() >= counter) {
                // next reset is at 20:00 local time (today or tomorrow)
                val c: Calendar = Calendar.getInstance(TimeZone.getDefault())
                val y: Int = c[Calendar.YEAR]
                val d: Int = c[Calendar.DAY_OF_MONTH]
                val m: Int = c[Calendar.MONTH]
                val h: Int = c[Calendar.HOUR_OF_DAY]

                // Only year, month, day, hour and minute are set. Seconds and milliseconds stay at
                // the current ones, so the stored reset time carries them.
                c.set(y, m, d, 0, 0)
                if (h < 20) {
                    c.add(Calendar.HOUR_OF_DAY, 20)
                    // When clocks fall back, 20 elapsed hours from midnight land at 19:00. If that
                    // is already past, one more hour moves the reset to 20:00.
                    if (c.getTimeInMillis() < System.currentTimeMillis()) {
                        c.add(Calendar.HOUR_OF_DAY, 1)
                    }
                } else {
                    // 44 = 24 + 20 hours from today's midnight, which is tomorrow at 20:00. For
                    // example, at 21:15 the next reset is tomorrow at 20:00.
                    c.add(Calendar.HOUR_OF_DAY, 44)
                }
                MultiHolder.setSeen(true)
                counter = c.getTimeInMillis()
                val editor: SharedPreferences.Editor =
                    PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                        .edit()
                editor.putLong("M_RESET", counter)
                editor.putInt("M_REW_AD", 0)
                editor.apply()
                MultiHolder.clearCounters()
                val editor2: SharedPreferences.Editor =
                    PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                        .edit()
                editor2.putInt("M_REW", 0)
                editor2.apply()
                // This replaces obj with the new id array.
                regenerateIds()
                counter = c.getTimeInMillis()
            }
            return counter
        }

    fun scheduleRefresh() {
        val rewarded: PanelController = (obj as PanelController)
        // Posting queues the task on the view's UI thread, to run after the current work.
        rewarded.holder.view.post(TaskRunner(this, 7))
    }

    fun regenerateIds(): IntArray {
        // number of XP thresholds the player has passed
        var lb: Int = 17
        // Only indices 0..16 are read. lb stays 17 when the displayed XP is not below any of them.
        for (i in 0..16) {
            if (FragmentActivity.displayedXp < FragmentActivity.rankThresholds[i]) {
                lb = i
                break
            }
        }
        // some ids only become available from a certain level on
        val list: MutableList<Int> = ArrayList<Int>()
        for (i in 1..23) {
            // Each clause locks one id range behind a minimum level: 10-11 need 1, 5-6 need 2,
            // 14-16 need 3, 12-13 need 5, 17-19 need 7, 20-21 need 9, 22-23 need 11. Ids 1-4 and
            // 7-9 always pass, so even at level 0 the list holds exactly the seven ids the array
            // needs.
            if ((i < 5 || i > 6 || lb >= 2) && (i < 10 || i > 11 || lb >= 1)
                && (i < 14 || i > 16 || lb >= 3) && (i < 12 || i > 13 || lb >= 5)
                && (i < 17 || i > 19 || lb >= 7) && (i < 20 || i > 21 || lb >= 9)
                && (i < 22 || i > 23 || lb >= 11)
            ) {
                list.add(i)
            }
        }
        Collections.shuffle(list)
        // The list holds distinct values, so the seven drawn ids never repeat.
        obj = IntArray(7)

        val ids = obj as IntArray
        for (j in ids.indices) {
            ids[j] = list[j]
        }
        val editor: SharedPreferences.Editor =
            PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .edit()
        val builder: java.lang.StringBuilder = StringBuilder()
        for (i in ids.indices) {
            builder.append(ids[i])
            builder.append(",")
        }
        // This writes the "a,b,...,g," form that getIds parses back.
        editor.putString("M_IDS", builder.toString())
        editor.apply()
        return obj as IntArray
    }

    companion object {
        var mInstance: MultiHolder? = null

        @JvmStatic
        @get:Synchronized
        val instance: MultiHolder
            get() {
                if (mInstance == null) {
                    mInstance = MultiHolder(0, false)
                }
                return mInstance!!
            }

        @JvmStatic
        fun edgeDistance(effect: EdgeEffect): Float {
            // Before API 31 an edge effect has no stretch distance, so 0 is reported.
            return if (Build.VERSION.SDK_INT >= 31) {
                EdgeEffectApi31.getDistance(effect)
            } else {
                0f
            }
        }

        @JvmStatic
        fun onPullEdge(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            var consumed: Float = deltaDistance
            if (Build.VERSION.SDK_INT >= 31) {
                consumed = EdgeEffectApi31.onPullDistance(effect, deltaDistance, displacement)
            } else {
                EdgeEffectApi21.onPull(effect, deltaDistance, displacement)
            }
            return consumed
        }

        @JvmStatic
        fun loadCounters(): IntArray {
            // Seven slots, keyed M_0..M_6 and defaulting to 0. This size must match the seven keys
            // written by clearCounters and the seven ids drawn in regenerateIds.
            val count = IntArray(7)
            val counters: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
            for (i in count.indices) {
                count[i] = counters.getInt("M_$i", 0)
            }
            return count
        }

        @JvmStatic
        fun setSeen(b: Boolean) {
            val editor: SharedPreferences.Editor =
                PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                    .edit()
            editor.putBoolean("M_SEEN", b)
            editor.apply()
        }

        @JvmStatic
        fun isSeen(): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(
                MyApplication.appContext
            )
                .getBoolean("M_SEEN", false)
        }

        @JvmStatic
        fun clearCounters() {
            val editor: SharedPreferences.Editor =
                PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                    .edit()
            editor.putInt("M_0", 0)
            editor.putInt("M_1", 0)
            editor.putInt("M_2", 0)
            editor.putInt("M_3", 0)
            editor.putInt("M_4", 0)
            editor.putInt("M_5", 0)
            editor.putInt("M_6", 0)
            editor.apply()
        }
    }

    constructor(c: Context, i: Int) : super() {
        kind = i
        when (i) {
            14 -> {
                val am: ActivityManager = (c.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                val largeHeap: Boolean = (c.getApplicationInfo().flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0
                val memoryClass: Int =
                    if (largeHeap) am.getLargeMemoryClass() else am.getMemoryClass()
                // a seventh of the available heap
                val maxSize: Long = memoryClass * 1048576L / 7
                obj = com.squareup.picasso.o_2(maxSize.toInt())
            }

            else -> obj = EdgeEffect(c)
        }
    }

    constructor(v: View) : super() {
        kind = 5
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = androidx.core.view.i0_2(v, 4)
            controller.d = v
            obj = controller
        } else {
            obj = TaggedDelegate(v, 4)
        }
    }

    constructor(controller: WindowInsetsController) : super() {
        kind = 5
        val impl = androidx.core.view.i0_2(null, 4)
        impl.e = controller
        obj = impl
    }

    constructor(attributes: androidx.media3.common.f_2) : super() {
        kind = 6
        var mAudioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
            .setFlags(0)
            .setUsage(AudioAttributes.USAGE_MEDIA)
        // These setters are gated by API level. The other fields are fixed: unknown content, no
        // flags, media usage.
        if (Platform.sdkInt >= 29) {
            androidx.media3.common.d_2.a(mAudioAttributes, 1)
        }
        if (Platform.sdkInt >= 32) {
            androidx.media3.common.e_2.a(mAudioAttributes, 0)
        }
        obj = mAudioAttributes.build()
    }

    /**
     * Counters are kept per slot position, not per id. M_2 counts the id in slot 2, and an id not
     * among the current seven is not counted. obj is replaced by the id array.
     */
    fun incrementCounter(card: Int) {
        val array: IntArray = getIds()
        obj = array
        var idx: Int = -1
        for (i in array.indices) {
            if (array[i] == card) {
                idx = i
                break
            }
        }
        if (idx > -1) {
            val counters: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
            var past: Int
            past = counters.getInt("M_" + idx, 0)
            val editor: SharedPreferences.Editor = counters.edit()
            editor.putInt("M_" + idx, ++past)
            editor.apply()
        }
    }

    /**
     * This is a segment index over exactly one segment. The count is always 1, the first and every
     * looked-up number is 0, the duration equals the passed value, and the URL is whatever obj
     * holds.
     */
    override fun timeUs(pts: Long): Long {
        return 0
    }

    override fun availableSegmentCount(rpts: Long, pts: Long): Long {
        return 1
    }

    override fun firstAvailableSegmentNum(spts: Long, pts: Long): Long {
        return 0
    }

    override fun reset() {
    }

    override fun firstSegmentNum(): Long {
        return 0
    }

    override fun segmentCount(second: Long): Long {
        return 1
    }

    override fun segmentNum(pts: Long, mns: Long): Long {
        return 0
    }

    override fun durationUs(mns: Long, pts: Long): Long {
        return pts
    }

    override fun nextSegmentAvailableTimeUs(spts: Long, pts: Long): Long {
        return Long.MIN_VALUE + 1
    }

    override fun segmentUrl(n: Long): SegmentUrl {
        return obj as SegmentUrl
    }

    override fun parseToSubtitle(buf: ByteArray, offset: Int, length: Int): Subtitle {
        return SubtitleHelpers.toLegacySubtitle(this, buf, length)
    }

    override fun parse(
        data: ByteArray, offset: Int, byteCount: Int,
        options: OutputOptions,
        consumer: ValueConsumer<CuesWithTiming>,
    ) {
        val buffer: ByteReader = obj as ByteReader
        // The limit is offset + byteCount, so reading stops at the end of the slice. For example,
        // offset 4 with byteCount 20 reads bytes 4 to 23.
        buffer.setData(offset + byteCount, data)
        buffer.setPosition(offset)

        var cuebuilder: CueBuilder? = null
        var payload: CharSequence? = null
        val cues: java.util.ArrayList<Cue> = java.util.ArrayList<Cue>()
        // Every top-level box starts with an 8-byte header: a 4-byte length that includes the
        // header, then a 4-byte type. This is why length - 8 is used below. A box of length 40
        // leaves 32 bytes of content.
        while (buffer.bytesLeft() > 0) {
            // A trailing fragment shorter than a header fails the whole parse instead of being
            // skipped.
            Checks.checkArgument(
                "Incomplete Mp4Webvtt Top Level box header found.",
                buffer.bytesLeft() >= 8
            )
            val length : Int = buffer.readInt()
            val boxType : Int = buffer.readInt()
            // "vttc" box
            if (boxType == 1987343459) {
                var remaining : Int = length - 8
                // These are reset per cue box, so settings or text from one cue never carry into
                // the next.
                payload = null
                cuebuilder = null
                // Sub-box sizes also include their own 8-byte header. remaining drops by the full
                // size of each one.
                while (remaining > 0) {
                    Checks.checkArgument("Incomplete vtt cue box header found.", remaining >= 8)
                    val cuesize : Int = buffer.readInt()
                    val cuetype : Int = buffer.readInt()
                    remaining -= 8
                    val payloadLength : Int = cuesize - 8
                    // The text is read directly from the backing array at the current position, so
                    // it must happen before skipBytes moves past it.
                    val payload1 : String =
                        String(buffer.data, buffer.position, payloadLength, com.google.common.base.f_2.c)

                    buffer.skipBytes(payloadLength)
                    remaining -= payloadLength
                    // "sttg" settings box, "payl" text box
                    if (cuetype == 1937011815) {
                        val settings = CueInfoBuilder()
                        CueParser.parseCueSettings(payload1, settings)
                        cuebuilder = settings.toCueBuilder()
                    } else if (cuetype == 1885436268) {
                        // Trimming chars <= ' ' strips spaces and control characters from both
                        // ends.
                        payload = CueParser.parseCueText(null, payload1.trim { it <= ' ' }, Collections.emptyList())
                    }
                }
                // A cue box without a text box still yields a cue, with empty text.
                if (payload == null) {
                    payload = ""
                }
                if (cuebuilder != null) {
                    cuebuilder.text = payload
                    cues.add(cuebuilder.build())
                } else {
                    val h = CueInfoBuilder()
                    h.text = payload
                    cues.add(h.toCueBuilder().build())
                }
            } else {
                buffer.skipBytes(length - 8)
            }
        }
        // Both timing fields get Long.MIN_VALUE + 1, the same value nextSegmentAvailableTimeUs
        // returns. The cues take no timing from the boxes.
        consumer.accept(CuesWithTiming(cues, -9223372036854775807L, -9223372036854775807L))
    }

    override fun onModeChange(menu: MenuModel) {
    }

    override fun perform(button: View): Boolean {
        val pager: ViewPager2 = button as ViewPager2
        val holder: AppInitializer = obj as AppInitializer
        val fabNext: Int = pager.currentItem + 1
        val vp: ViewPager2 = (holder.viewPager as ViewPager2)
        // The pager moves one page forward only when s is set. true is returned either way.
        if (vp.s) {
            vp.setCurrentItemInternal(fabNext, true)
        }
        return true
    }

    override fun onComplete(completedTask: Task<*>) {
        if (kind == 22) {
            val callback: GamesSignInCallback =
                (obj as TaggedDelegate).target as GamesSignInCallback
            // On success only the time of the last successful save is kept.
            if (completedTask.isSuccessful) {
                val now: Long = System.currentTimeMillis()
                val editor: SharedPreferences.Editor =
                    PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                        .edit()
                editor.putLong("LAST_SUCCESS_SAVE", now)
                editor.apply()
            } else {
                PlayersFragment.showError(
                    callback.playersFragment, completedTask.exception,
                    callback.playersFragment.hostContext.getString(R.string.write_snapshot_error)
                )
            }
        } else {
            val listener: SavedGamesListener = obj as SavedGamesListener
            val frag: PlayersFragment = listener.fragment
            if (completedTask.isSuccessful) {
                // A snapshot is written only when a snapshots client exists. The write's
                // completion comes back to a kind 26 delegate.
                if (frag.playGames.snapshotsClient != null) {
                    val writeTask: Task<*>? =
                        PlayersFragment.writeSnapshot(frag, completedTask.result as Snapshot)
                    writeTask?.addOnCompleteListener(TaggedDelegate(this, 26))
                }
            } else {
                PlayersFragment.showError(
                    frag,
                    completedTask.exception, "Error in processnapshotresult"
                )
            }
        }
    }

    override fun onProductDetailsResponse(
        billingResult: BillingResult?,
        productDetailsResult: QueryProductDetailsResult,
    ) {
        // A null result or any code other than OK leaves prices and host untouched.
        if (billingResult != null) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                AppUtils.storePrices(productDetailsResult.productDetailsList)
                (obj as ItemHolder).host.onPricesLoaded(true)
            }
        }
    }

    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        list: MutableList<Purchase>,
    ) {
        val task: PurchaseQueryTask = obj as PurchaseQueryTask
        val owner: BillingManager = task.owner
        if (owner.billingClient != null && billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // The held purchases are emptied before the queried list is handed over.
            owner.purchases.clear()
            owner.onPurchasesUpdated(billingResult, list)
        } else {
            val errorMsg = billingResult.debugMessage
        }
    }

    override fun onItemSelected(item: MenuModel, menuItem: MenuItem): Boolean {
        return false
    }

    override fun apply(i: android.graphics.Typeface) {
        val presenter: TextHelper = obj as TextHelper
        // The layout is recalculated only when the typeface actually changed.
        if (presenter.updateTypeface(i)) {
            presenter.recalculate(false)
        }
    }

    override fun n(v: View, insets: androidx.core.view.l2_2) : androidx.core.view.l2_2 {
        val flFrame: ScrimInsetsFrameLayout = obj as ScrimInsetsFrameLayout
        // The Rect is allocated once and then reused for later insets.
        if (flFrame.c == null) {
            flFrame.c = Rect()
        }
        val impl: androidx.core.view.i2_2 = insets.a
        flFrame.c.set(insets.b(), insets.d(), insets.c(), insets.a())
        flFrame.e(insets)
        // Drawing is skipped when the insets are empty or when b is null.
        flFrame.setWillNotDraw(impl.k().equals(Insets.EMPTY) || flFrame.b == null)
        flFrame.postInvalidateOnAnimation()
        return impl.c()
    }

    override fun zza(e: Throwable) {
        when (kind) {
            12 -> {
                zzt.zzh().f("SignalGeneratorImpl.initializeWebViewForSignalCollection", e)
                val generator: zzau = obj as zzau
                val pairs = arrayOf<Pair<*, *>>(
                    Pair("sgf_reason", e.message), Pair("se", "query_g"),
                    Pair("ad_format", AdFormat.BANNER.name), Pair("rtype", Integer.toString(6)),
                    Pair("scar", "true"), Pair("sgi_rn", Integer.toString(generator.D.get()))
                )
                zzaa.zze(generator.l, null, "sgf", *pairs)
                zzo.zzg("Failed to initialize webview for loading SDKCore. ", e)
                val retryFlag: gi = mi.Ja
                // A retry happens only when the flag is on, no success has been recorded and the
                // attempt count is below the limit. getAndIncrement counts every failure, even one
                // that is not retried.
                if ((zzbd.zzc().a(retryFlag) as Boolean) && !generator.C.get()) {
                    val attempt: Int = generator.D.getAndIncrement()
                    val retryLimit: gi = mi.Ka
                    if (attempt < (zzbd.zzc().a(retryLimit) as Int)) {
                        generator.k1()
                    }
                }
            }

            else -> {
                val future: gl1 = obj as c90
                val message: String? = e.message
                // The future is completed while holding its own lock.
                synchronized(future) {
                    future.Y0(t61(message, 7))
                }
            }
        }
    }

    override fun zzb(result: Any?) {
        when (kind) {
            12 -> {
                zzo.zzd("Initialized webview successfully for SDKCore.")
                val retryFlag: gi = mi.Ja
                if (zzbd.zzc().a(retryFlag) as Boolean) {
                    val generator: zzau = obj as zzau
                    val pairs = arrayOf<Pair<*, *>>(
                        Pair("se", "query_g"), Pair("ad_format", AdFormat.BANNER.name),
                        Pair("rtype", Integer.toString(6)), Pair("scar", "true"),
                        Pair("sgi_rn", Integer.toString(generator.D.get()))
                    )
                    zzaa.zze(generator.l, null, "sgs", *pairs)
                    // Marking success here stops any later retries in zza.
                    generator.C.set(true)
                }
            }

            else -> {
                val future: gl1 = obj as c90
                val signals: zzbj = result as zzbj
                synchronized(future) {
                    future.Y0(hw0(signals, 27))
                }
            }
        }
    }
}
