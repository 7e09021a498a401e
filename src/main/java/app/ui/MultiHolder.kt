/*
 * Acts as a multipurpose callback object whose kind and obj decide its role: a Play Games snapshot
 * completion listener, a billing query listener, a Runnable that picks the next music track, or,
 * as the shared instance, the keeper of a set of seven ids and their per-slot counters in the
 * default SharedPreferences. The ids live under M_IDS, the counters under M_0 to M_6 and the next
 * reset instant under M_RESET. Reading resetTime after that instant rolls everything over: it
 * stores the next 20:00 reset, zeroes the counters and reward values and draws new ids. Callers
 * should therefore read resetTime before getIds or incrementCounter to work on the current set.
 */
package app.ui

import android.content.SharedPreferences
import android.preference.PreferenceManager


import app.delegates.TaggedDelegate
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.games.snapshot.Snapshot

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import com.google.android.gms.tasks.Task

import java.util.Calendar
import java.util.Collections
import java.util.TimeZone

import welrarix.casesimulatorultimate.FragmentActivity
import welrarix.casesimulatorultimate.MyApplication
import welrarix.casesimulatorultimate.PlayersFragment
import welrarix.casesimulatorultimate.R

class MultiHolder : OnCompleteListener<Any>, PurchasesResponseListener, ProductDetailsResponseListener, Runnable {
    /**
     * Chooses the branch in onComplete: 22 handles a write result for a GamesSignInCallback, and
     * any other value treats obj as a SavedGamesListener; the other callbacks ignore it.
     */
    val kind: Int

    /**
     * Each callback casts this to the type it expects, so a holder must be built with the matching
     * object or the cast throws ClassCastException; regenerateIds and incrementCounter also
     * overwrite it with the current id array.
     */
    var obj: Any? = null
        get() = field

    constructor(kind: Int, flag: Boolean) : super() {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) : super() {
        this.kind = kind
        obj = target
    }

    /**
     * Reads the stored list, and when it is empty or missing it generates and stores a fresh set.
     * For example, "3,9,1," has three commas and gives [3, 9, 1], because split drops the trailing
     * empty piece.
     */
    fun getIds(): IntArray {
        val data: String =
            PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .getString("M_IDS", "")!!
        var data2: IntArray = IntArray(0)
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

    /**
     * Returns the next reset instant and performs the reset as a side effect once that instant has
     * passed; an unset key reads as 0, so the first read on a device always resets.
     */
    val resetTime: Long
        get() {
            var counter =
                PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getLong(
                    "M_RESET",
                    0
                )
            if (System.currentTimeMillis() >= counter) {
                // next reset is at 20:00 local time (today or tomorrow)
                val c: Calendar = Calendar.getInstance(TimeZone.getDefault())
                val y: Int = c[Calendar.YEAR]
                val d: Int = c[Calendar.DAY_OF_MONTH]
                val m: Int = c[Calendar.MONTH]
                val h: Int = c[Calendar.HOUR_OF_DAY]

                c.set(y, m, d, 0, 0)
                // For example, at 09:15 the calendar moves from midnight to 20:00 today, and at
                // 21:30 it moves 44 hours ahead to 20:00 tomorrow.
                if (h < 20) {
                    c.add(Calendar.HOUR_OF_DAY, 20)
                    if (c.getTimeInMillis() < System.currentTimeMillis()) {
                        c.add(Calendar.HOUR_OF_DAY, 1)
                    }
                } else {
                    c.add(Calendar.HOUR_OF_DAY, 44)
                }
                // Marks seen, zeroes M_REW_AD, M_REW and the seven counters, then draws new ids;
                // the counters belong to slots, so they must be cleared whenever the ids change.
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
                regenerateIds()
                counter = c.getTimeInMillis()
            }
            return counter
        }

    fun regenerateIds(): IntArray {
        // number of XP thresholds the player has passed
        var lb: Int = 17
        // lb ends as the index of the first threshold that displayedXp has not reached, or 17 when
        // all are reached; below rankThresholds[0] it is 0.
        for (i in 0..16) {
            if (FragmentActivity.displayedXp < FragmentActivity.rankThresholds[i]) {
                lb = i
                break
            }
        }
        // some ids only become available from a certain level on
        val list: MutableList<Int> = ArrayList<Int>()
        for (i in 1..23) {
            // Each id range needs a minimum lb: 5–6 need 2, 10–11 need 1, 12–13 need 5, 14–16 need
            // 3, 17–19 need 7, 20–21 need 9 and 22–23 need 11. At lb 0 exactly seven ids pass (1–4
            // and 7–9), which is enough to fill all seven slots below.
            if ((i < 5 || i > 6 || lb >= 2) && (i < 10 || i > 11 || lb >= 1)
                && (i < 14 || i > 16 || lb >= 3) && (i < 12 || i > 13 || lb >= 5)
                && (i < 17 || i > 19 || lb >= 7) && (i < 20 || i > 21 || lb >= 9)
                && (i < 22 || i > 23 || lb >= 11)
            ) {
                list.add(i)
            }
        }
        // Shuffling and then taking the first seven picks seven distinct ids at random.
        Collections.shuffle(list)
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
        // Written in the format getIds parses, with one trailing comma per id.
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
        fun loadCounters(): IntArray {
            val count = IntArray(7)
            val counters: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
            for (i in count.indices) {
                // Slot i of the result is the counter for the id at position i of getIds.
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

    /**
     * Counts one use of card against its slot. The key is M_ plus the card's position in the
     * current id set, not the card value, so card 9 at position 2 increments M_2. Cards outside
     * the set are ignored.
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


    override fun onComplete(completedTask: Task<Any>) {
        if (kind == 22) {
            val callback: GamesSignInCallback =
                (obj as TaggedDelegate).target as GamesSignInCallback
            if (completedTask.isSuccessful) {
                val now: Long = System.currentTimeMillis()
                val editor: SharedPreferences.Editor =
                    PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                        .edit()
                // Records the time of the last successful write.
                editor.putLong("LAST_SUCCESS_SAVE", now)
                editor.apply()
            } else {
                PlayersFragment.showSaveError(
                    callback.playersFragment, completedTask.exception,
                    callback.playersFragment.context.getString(R.string.write_snapshot_error)
                )
            }
        } else {
            val listener: SavedGamesListener = obj as SavedGamesListener
            val frag: PlayersFragment = listener.fragment
            if (completedTask.isSuccessful) {
                // Skips the write when the fragment is no longer attached to an activity.
                if (frag.getActivity() != null) {
                    val writeTask: Task<Any>? =
                        PlayersFragment.writeSnapshot(frag, completedTask.result as Snapshot)
                    // The write result is routed to a TaggedDelegate that wraps this holder with
                    // tag 26; if writeSnapshot returns null, nothing is registered.
                    writeTask?.addOnCompleteListener(TaggedDelegate(this, 26))
                }
            } else {
                PlayersFragment.showSaveError(
                    frag,
                    completedTask.exception, "Error in processnapshotresult"
                )
            }
        }
    }

    /**
     * Kind 20, BackgroundSoundService.playbackCallback: at the end of a track
     * (SoundCompletionListener) the games screen that registered this holder plays the next one,
     * a random open kit when shuffle is on, else the same kit again.
     */
    override fun run() {
        val screen = obj as GamesFragment
        var next = screen.currentMusicId
        if (screen.isShuffleEnabled) {
            // Candidates are the kits whose index is at most the unlocked rank; at least one must
            // qualify, because nextInt needs a positive bound.
            val open = screen.musicKits.indices.filter { screen.getUnlockedRank() >= screen.musicKits[it].index }
            next = open[screen.random.nextInt(open.size)]
        }
        screen.selectMusic(next)
    }

    override fun onProductDetailsResponse(
        billingResult: BillingResult?,
        productDetailsResult: QueryProductDetailsResult,
    ) {
        // Prices are stored and the host is notified only for a non-null OK result; any other
        // result does nothing.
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
        val owner: BillingPurchaseListener = task.listener
        // Purchases are replaced rather than merged: the owner's list is cleared before the
        // queried list goes to onPurchasesUpdated, and only while the owner still has a billing
        // client.
        if (owner.billingClient != null && billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            owner.purchases.clear()
            owner.onPurchasesUpdated(billingResult, list)
        } else {
            val errorMsg = billingResult.debugMessage
        }
    }

}
