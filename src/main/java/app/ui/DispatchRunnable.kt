package app.ui

import android.media.SoundPool
import android.os.Build
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout

/* Imports of the library-internal kinds below, kept as text out of the build:
import com.google.android.gms.ads.internal.client.zzfk
import com.google.android.gms.ads.internal.client.zzfm
import com.google.android.gms.ads.internal.overlay.zzac
import com.google.android.gms.ads.internal.overlay.zzm
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.internal.util.zzb
import com.google.android.gms.ads.internal.util.zzj
import com.google.android.gms.games.internal.v2.appshortcuts.PlayGamesAppShortcutsActivity
import com.google.android.gms.internal.ads.ev
*/
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.squareup.picasso.Picasso

import java.util.Collections
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level

/*
import ads.AdRequestData
*/
import app.skinview.SkinRenderer
/*
import callbacks.CallbackHolder
import callbacks.PendingCallback
import diagnostics.MemoryStats
import drawer.DrawerDragCallback
import drawer.DrawerLayoutParams
import fragment.BaseDialogFragment
import fragment.EndTransitionAction
import fragment.FragmentHostManager
import graphics.ContainerDrawable
import jobs.ScheduledJob
import media.BitmapLoader
import sheet.StateSettler
*/
import welrarix.casesimulatorultimate.ContractActivity
import welrarix.casesimulatorultimate.FragmentActivity
import welrarix.casesimulatorultimate.OpeningResultTask
import welrarix.casesimulatorultimate.PaidOpeningActivity
import welrarix.casesimulatorultimate.QuizActivity
import welrarix.casesimulatorultimate.R
import welrarix.casesimulatorultimate.SoundManager
import welrarix.casesimulatorultimate.TypeWriter
import welrarix.casesimulatorultimate.UpgraderActivity
/*
import tasks.QueuedTask
import tasks.TaskOwner
import tasks.TaskQueue
*/
import toast.MessageToast
/*
import work.WorkItem
*/

/**
 * Single Runnable that dispatches on kind. Each kind expects a specific type for target, and the
 * cast at the top of each branch throws ClassCastException if a different type is passed.
 */
class DispatchRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Posted by kind 1 with that runnable as target, so the client is reached through
                // one extra hop.
                val client = (target as DispatchRunnable).target as HtmlScrapeWebClient
                if (Build.VERSION.SDK_INT != 25) {
                    try {
                        val ctx = client.host.context
                        val toast =
                            MessageToast.makeText(0, ctx.getString(R.string.toast_timeout), ctx)
                        // Below API 30 the toast's own view is restyled. From API 30 a text toast
                        // has no view to style.
                        if (Build.VERSION.SDK_INT < 30) {
                            val v = toast.toast.view!!
                            v.background = client.host.context.getDrawable(R.drawable.toast_drawable)
                            (v.findViewById<View>(android.R.id.message) as TextView).setTextColor(-1)
                        }
                        if (!(client.host.context as FragmentActivity).isFinishing) {
                            toast.show()
                        }
                    } catch (e: WindowManager.BadTokenException) {
                        e.printStackTrace()
                    }
                }
            }

            1 -> {
                try {
                    // Blocks the calling thread for 25 s, so this kind must not run on the UI
                    // thread.
                    Thread.sleep(25000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                val client = target as HtmlScrapeWebClient
                // The loading flag is cleared before posting, so one timeout produces at most one
                // toast.
                if (client.loading) {
                    client.loading = false
                    (client.host.context as FragmentActivity).runOnUiThread(
                        DispatchRunnable(
                            this,
                            0
                        )
                    )
                }
            }

            2 -> {
                val activity = target as PaidOpeningActivity
                // Cycles "." to ".." to "..." and back every 250 ms. Any other text restarts at
                // ".". This reposts itself with no stop condition.
                if (activity.loadingText.text == ".") {
                    activity.loadingText.text = ".."
                } else if (activity.loadingText.text == "..") {
                    activity.loadingText.text = "..."
                } else {
                    activity.loadingText.text = "."
                }
                activity.handler.postDelayed(this, 250)
            }

            3 -> {
                val activity = target as QuizActivity
                // Counts down once per second while timerHandler is set. A null handler ends the
                // countdown.
                if (activity.timerHandler != null) {
                    activity.timeLeft--
                    activity.updateTimerDisplay()
                    // When time runs out a life is lost, the streak resets, pending ticks are
                    // removed, and the correct answer is revealed.
                    if (activity.timeLeft == 0) {
                        if (!activity.paused) FragmentActivity.playLoseSound()
                        activity.lives--
                        activity.answered = true
                        activity.timerHandler?.removeCallbacksAndMessages(null)
                        activity.streak = 0
                        activity.delayHandler.post(
                            QuizRevealTask(
                                activity,
                                activity.answerButtons[activity.correctIndex],
                                activity.redButtonDrawable,
                                6,
                                false
                            )
                        )
                    } else {
                        if (!activity.paused) FragmentActivity.playSoundAlert()
                        activity.timerHandler?.postDelayed(this, 1000)
                    }
                }
            }

            4 -> {
                val view = target as TypeWriter
                val ctx = view.activityContext
                // Shows the first charIndex characters, then advances. For "abc" the calls show
                // "", "a", "ab", "abc", and after the last one charIndex is 4, so the repost below
                // stops.
                view.setText(view.fullText.subSequence(0, view.charIndex++))
                // The first call only records the time. Later calls play a sound at most once per
                // characterDelay, and only while ContractActivity.isBusy.
                if (TypeWriter.lastUpdate == 0L) {
                    TypeWriter.lastUpdate = System.currentTimeMillis()
                } else if (System.currentTimeMillis() >= TypeWriter.lastUpdate + TypeWriter.characterDelay
                    && ContractActivity.isBusy
                ) {
                    TypeWriter.lastUpdate = System.currentTimeMillis()
                    // The sound is picked from the timestamp. Even values give the click, odd
                    // multiples of 3 give the tap, and all others give the key sound.
                    if (TypeWriter.lastUpdate % 2L == 0L) {
                        ctx as FragmentActivity
                        val sm = SoundManager.getInstance()
                        if (FragmentActivity.soundEnabled) {
                            (sm.primary as SoundPool?)?.play(SoundManager.contractType1Sound, 0.8f, 0.8f, 0, 0, 1.0f)
                        }
                    } else if (TypeWriter.lastUpdate % 3L == 0L) {
                        ctx as ContractActivity
                        val sm = SoundManager.getInstance()
                        if (FragmentActivity.soundEnabled) {
                            (sm.primary as SoundPool?)?.play(SoundManager.contractType3Sound, 0.8f, 0.8f, 0, 0, 1.0f)
                        }
                    } else {
                        ctx as ContractActivity
                        val sm = SoundManager.getInstance()
                        if (FragmentActivity.soundEnabled) {
                            (sm.primary as SoundPool?)?.play(SoundManager.contractType6Sound, 0.8f, 0.8f, 0, 0, 1.0f)
                        }
                    }
                }
                // subSequence needs charIndex <= length, so the next tick is only scheduled while
                // that holds.
                if (view.charIndex <= view.fullText.length) {
                    view.typingHandler.postDelayed(view.typingRunnable, TypeWriter.characterDelay)
                }
            }

            5 -> {
                val activity = (target as UpgraderTimerTask).activity
                // The frame is not advanced while the activity is not ready.
                if (!activity.ready) return
                // Steps 0-3 light one arrow each, step 4 turns the last one off, and steps 5-6 do
                // nothing. Step 7 sets -1, which the increment turns into 0, so one cycle is 8
                // ticks.
                when (activity.animationStep) {
                    0 -> {
                        Picasso.get().load(activity.arrowGlowRes).into(activity.arrow1)
                        Picasso.get().load(activity.arrowOffRes).into(activity.arrow2)
                        Picasso.get().load(activity.arrowOffRes).into(activity.arrow3)
                        Picasso.get().load(activity.arrowOffRes).into(activity.arrow4)
                    }

                    1 -> {
                        Picasso.get().load(activity.arrowOffRes).into(activity.arrow1)
                        Picasso.get().load(activity.arrowGlowRes).into(activity.arrow2)
                        Picasso.get().load(activity.arrowOffRes).into(activity.arrow3)
                        Picasso.get().load(activity.arrowOffRes).into(activity.arrow4)
                    }

                    2 -> {
                        Picasso.get().load(activity.arrowOffRes).into(activity.arrow1)
                        Picasso.get().load(activity.arrowOffRes).into(activity.arrow2)
                        Picasso.get().load(activity.arrowGlowRes).into(activity.arrow3)
                        Picasso.get().load(activity.arrowOffRes).into(activity.arrow4)
                    }

                    3 -> {
                        Picasso.get().load(activity.arrowOffRes).into(activity.arrow1)
                        Picasso.get().load(activity.arrowOffRes).into(activity.arrow2)
                        Picasso.get().load(activity.arrowOffRes).into(activity.arrow3)
                        Picasso.get().load(activity.arrowGlowRes).into(activity.arrow4)
                    }

                    4 -> {
                        Picasso.get().load(activity.arrowOffRes).into(activity.arrow4)
                    }

                    else -> if (activity.animationStep > 6) {
                        activity.animationStep = -1
                    }
                }
                ++activity.animationStep
            }

            6 -> {
                val parent = (target as OpeningResultTask).target as UpgraderTimerTask
                // Once ready, flashing stops and both timers are dropped.
                if (parent.activity.ready) {
                    parent.activity.handler?.removeCallbacksAndMessages(null)
                    parent.activity.handler = null
                    parent.activity.flashTimer?.cancel()
                    parent.activity.flashTimer = null
                } else {
                    // Even savedIndex shows all arrows green or red depending on flagged. Odd
                    // savedIndex turns them off, giving a 350 ms blink.
                    if (parent.activity.savedIndex % 2 == 0 && parent.activity.handler != null && !parent.activity.ready) {
                        if (parent.activity.flagged) {
                            Picasso.get().load(parent.activity.arrowGreenRes)
                                .into(parent.activity.arrow1)
                            Picasso.get().load(parent.activity.arrowGreenRes)
                                .into(parent.activity.arrow2)
                            Picasso.get().load(parent.activity.arrowGreenRes)
                                .into(parent.activity.arrow3)
                            Picasso.get().load(parent.activity.arrowGreenRes)
                                .into(parent.activity.arrow4)
                        } else {
                            Picasso.get().load(parent.activity.arrowRedRes).into(parent.activity.arrow1)
                            Picasso.get().load(parent.activity.arrowRedRes).into(parent.activity.arrow2)
                            Picasso.get().load(parent.activity.arrowRedRes).into(parent.activity.arrow3)
                            Picasso.get().load(parent.activity.arrowRedRes).into(parent.activity.arrow4)
                        }
                    } else if (parent.activity.handler != null && !parent.activity.ready) {
                        Picasso.get().load(parent.activity.arrowOffRes).into(parent.activity.arrow1)
                        Picasso.get().load(parent.activity.arrowOffRes).into(parent.activity.arrow2)
                        Picasso.get().load(parent.activity.arrowOffRes).into(parent.activity.arrow3)
                        Picasso.get().load(parent.activity.arrowOffRes).into(parent.activity.arrow4)
                    }
                    // After savedIndex passes 8 the blink ends. Unless the activity is leaving,
                    // the slots reset and the arrow chase restarts at step 0 with the first arrow
                    // lit.
                    if (parent.activity.savedIndex > 8 && !parent.activity.ready) {
                        if (!parent.activity.leaving) {
                            parent.activity.handler?.removeCallbacksAndMessages(null)
                            parent.activity.handler = null
                            parent.activity.resetSlots(true)
                            parent.activity.flashTimer?.cancel()
                            parent.activity.flashTimer = null
                            parent.activity.arrowRing.clearAnimation()
                            Picasso.get().load(parent.activity.arrowGlowRes).into(parent.activity.arrow1)
                            Picasso.get().load(parent.activity.arrowOffRes).into(parent.activity.arrow2)
                            Picasso.get().load(parent.activity.arrowOffRes).into(parent.activity.arrow3)
                            Picasso.get().load(parent.activity.arrowOffRes).into(parent.activity.arrow4)
                            parent.activity.animationStep = 0
                        }
                    } else {
                        parent.activity.savedIndex++
                        if (!parent.activity.ready) {
                            parent.activity.handler?.postDelayed(this, 350)
                        }
                    }
                }
            }

            /* Library-internal kind, kept as text out of the build (no game code posts it):
            7 -> {
                val parcel = target as CallbackHolder
                // The callback is read and invoked while holding parcel.lock, so this runs
                // serialized with any other code holding that lock.
                synchronized(parcel.lock) {
                    val morphParcel = parcel.callback as PendingCallback?
                    if (morphParcel != null) {
                        morphParcel.listener.onComplete()
                    }
                }
            }

            */
            8 -> {
                val renderer = target as SkinRenderer
                renderer.activity.backgroundImageView.visibility = View.GONE
            }

            /* Library-internal kinds 9 to 28 and the default, kept as text out of the build: no
               game code posts them, and they need the libraries' internal names.
            9 -> {
                // Peeks the drawer on the dragged edge and closes the drawer on the opposite side.
                val callback = target as DrawerDragCallback
                val drawerLayout = callback.drawerLayout
                val edgeSize = callback.dragHelper.edgeSize
                val absGravity = callback.absGravity
                val isStart = absGravity == Gravity.LEFT
                val drawerView = if (isStart) drawerLayout.d(Gravity.LEFT)
                else drawerLayout.d(Gravity.RIGHT)
                val drawerWidth = drawerView?.width ?: 0
                // A left drawer is placed so that only edgeSize pixels show. With width 300 and
                // edgeSize 20 its left edge goes to -280. A right drawer's left edge goes to
                // layout width minus edgeSize.
                val target = if (isStart) edgeSize - drawerWidth else drawerLayout.width - edgeSize
                val dragLeft = if (isStart) drawerView?.left ?: 0 else drawerView?.left ?: 0

                // Only animates when the drawer is less exposed than the peek position, so an
                // already open drawer is not pulled back.
                val shouldAnimate = (isStart && dragLeft < target) || (!isStart && dragLeft > target)

                if (drawerView != null && shouldAnimate
                    && drawerLayout.f(drawerView) == DrawerLayout.STATE_IDLE
                ) {
                    val params = drawerView.layoutParams as DrawerLayoutParams
                    callback.dragHelper.slideViewTo(drawerView, target, drawerView.top)
                    params.peeking = true
                    drawerLayout.invalidate()
                    val otherDrawer =
                        drawerLayout.d(if (absGravity == Gravity.LEFT) Gravity.RIGHT else Gravity.LEFT)
                    if (otherDrawer != null) {
                        drawerLayout.b(otherDrawer, true)
                    }
                    // Children get one ACTION_CANCEL so they drop the touch the drag took over.
                    // The flag keeps this from repeating.
                    if (!drawerLayout.s) {
                        val now = SystemClock.uptimeMillis()
                        val cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                        for (i in 0 until drawerLayout.childCount) {
                            drawerLayout.getChildAt(i).dispatchTouchEvent(cancelEvent)
                        }
                        // MotionEvent.obtain draws from a pool, so the event is returned after
                        // use.
                        cancelEvent.recycle()
                        drawerLayout.s = true
                    }
                }
            }

            10 -> {
                val view = target as CircularProgressBar
                // The next swap is posted with the same 1500 ms delay as the progress animation,
                // so each sweep finishes as the direction flips.
                if (view.indeterminateMode) {
                    val delay: Long = 1500
                    view.c?.postDelayed(view.B, delay)
                    CircularProgressBar.a(view, if (CircularProgressBar.e(view.z)) CircularProgressBar.ProgressDirection.TO_LEFT else CircularProgressBar.ProgressDirection.TO_RIGHT)
                    if (CircularProgressBar.e(view.z)) {
                        view.setProgressWithAnimation(0f, delay)
                    } else {
                        view.setProgressWithAnimation(view.progressMax, delay)
                    }
                }
            }

            11 -> {
                val spinner = target as ContainerDrawable
                spinner.animate(true)
                spinner.invalidateSelf()
            }

            12 -> {
                val adRequestData = target as AdRequestData
                val callback = adRequestData.request.listener
                if (callback != null) {
                    // These listener calls cross a binder, so RemoteException is logged rather
                    // than propagated.
                    try {
                        callback.zzc(1)
                    } catch (e: RemoteException) {
                        zzo.zzj("Could not notify onAdFailedToLoad event.", e)
                    }
                }
            }

            13 -> {
                val fk = target as zzfk
                val callback = fk.b
                if (callback != null) {
                    try {
                        callback.zzc(1)
                    } catch (e: RemoteException) {
                        zzo.zzj("Could not notify onAdFailedToLoad event.", e)
                    }
                }
            }

            14 -> {
                val fm = target as zzfm
                val callback = fm.b
                if (callback != null) {
                    try {
                        callback.F0(Collections.emptyList())
                    } catch (e: RemoteException) {
                        zzo.zzj("Could not notify onComplete event.", e)
                    }
                }
            }

            15 -> {
                val ev = target as ev?
                if (ev != null) {
                    try {
                        ev.zzf(1)
                    } catch (e: RemoteException) {
                        zzo.zzl("#007 Could not call remote method.", e)
                    }
                }
            }

            16 -> {
                val ac = target as zzac
                if (ac.h) {
                    ac.c.finish()
                }
            }

            17 -> {
                (target as zzm).i1()
            }

            18 -> {
                val wrapper = target as StateSettler
                // Cleared first so settle() below can post this runner again.
                wrapper.posted = false
                val sheetBehavior = wrapper.behavior as BottomSheetBehavior<*>
                val helper = sheetBehavior.P
                // While the drag helper keeps settling, the next frame is scheduled. Once it
                // stops, a sheet still in STATE_SETTLING (2) is moved to the target state.
                if (helper == null || !helper.continueSettling()) {
                    if (sheetBehavior.O == 2) {
                        sheetBehavior.J(wrapper.targetState)
                    }
                } else {
                    wrapper.settle(wrapper.targetState)
                }
            }

            19 -> {
                val transition = target as EndTransitionAction
                val container = transition.container
                // The view transition is ended before the listener is told, so the listener sees
                // the view already detached.
                container.endViewTransition(transition.view)
                transition.listener.onEnd()
            }

            20 -> {
                val fragment = target as BaseDialogFragment

                val dialogFragmentDismissListener = fragment.dismissListener
                dialogFragmentDismissListener.onDismiss(fragment.dialog)
            }

            21 -> {
                (target as FragmentHostManager).runPending(true)
            }

            22 -> {
                val zzb = target as zzb
                Thread.currentThread()
                zzb.zza()
            }

            23 -> {
                (target as zzj).zzP()
            }

            24 -> {
                (target as ScheduledJob).execute()
            }

            25 -> {
                val shortcutsActivity = target as PlayGamesAppShortcutsActivity
                // The request code is passed as given. The activity finishes and the process then
                // exits straight away.
                shortcutsActivity.startActivityForResult(
                    shortcutsActivity.b,
                    1005000001
                )
                shortcutsActivity.finish()
                System.exit(0)
            }

            26 -> {
                // Runs queued tasks until none is left; a failing run resubmits this runner and rethrows.
                val taskQueue = target as TaskQueue
                while (true) {
                    var queuedTask: QueuedTask?
                    synchronized(taskQueue) {
                        queuedTask = taskQueue.nextTask()
                    }
                    if (queuedTask == null) {
                        break
                    }
                    val queue: TaskOwner = queuedTask!!.owner
                    val loggable = TaskQueue.logger.isLoggable(Level.FINE)
                    // Holds -1 unless FINE logging is on, and it is only read when loggable is
                    // true.
                    var nanoTime = -1L
                    if (loggable) {
                        nanoTime = System.nanoTime()
                        MemoryStats.log(queuedTask!!, queue, "starting")
                    }
                    try {
                        TaskQueue.runTask(taskQueue, queuedTask!!)
                    } catch (e: Throwable) {
                        try {
                            (taskQueue.backend.executor as ThreadPoolExecutor).execute(this)
                            throw e
                        } finally {
                            // The failure is logged in finally, so it is recorded even though the
                            // throw above leaves the loop.
                            if (loggable) {
                                val elapsed = System.nanoTime() - nanoTime
                                MemoryStats.log(
                                    queuedTask!!,
                                    queue,
                                    "failed a run in " + MemoryStats.formatDuration(elapsed)
                                )
                            }
                        }
                    }
                    if (loggable) {
                        val elapsed = System.nanoTime() - nanoTime
                        MemoryStats.log(
                            queuedTask!!,
                            queue,
                            "finished run in " + MemoryStats.formatDuration(elapsed)
                        )
                    }
                }
            }

            27 -> {
                val wrapper = target as WorkItem
                wrapper.process()
            }

            28 -> {
                val layout = target as TextInputLayout
                val view = layout.d.h
                view.performClick()
                view.jumpDrawablesToCurrentState()
            }

            else -> {
                // Any other kind requires target to be a Runnable. Exceptions it throws are caught
                // and not rethrown.
                try {
                    (target as Runnable).run()
                } catch (e: Exception) {
                    Log.isLoggable(BitmapLoader.tag("Executor"), Log.ERROR)
                }
            }
            */
        }
    }
}
