package app.delegates

import android.content.res.Configuration
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

/* Imports of the library-internal members below, kept as text out of the build:
import androidx.core.view.g0_2
import androidx.core.view.l2_2
import androidx.core.view.z_2
import androidx.media3.common.n_2
import androidx.media3.common.s0
import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.WorkDatabase
*/

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
/*
import com.facebook.ads.AdView
import com.facebook.ads.internal.api.AdViewParentApi
import com.google.android.gms.ads.AdFormat
*/
import com.google.android.gms.ads.OnUserEarnedRewardListener
/*
import com.google.android.gms.ads.nonagon.signalgeneration.zzau
*/
import com.google.android.gms.ads.rewarded.RewardItem
/*
import com.google.android.gms.internal.ads.bk0
import com.google.android.gms.internal.ads.ht0
import com.google.android.gms.internal.ads.jt0
import com.google.android.gms.internal.ads.w41
import com.google.android.gms.internal.games_v2.t_2
*/
import com.google.android.gms.tasks.Task
/*
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingtoolbar.FloatingToolbarLayout
*/

/*
import accessibility.ViewCommand
*/
import app.ui.AppInitializer
import app.ui.AppUtils
import app.ui.MultiHolder
import app.ui.SavedGamesListener
import app.ui.GamesSignInCallback
import app.ui.GamesFragment
import app.ui.PerkPopupDismissListener
/*
import app.ui.tasks.AsyncHandlers
*/

/*
import audio.AudioCodecRenderer
import audio.EventTask

import boundary.BoundaryCasts

import fab.SizeSpec
*/

import java.util.Objects

import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.util.LinkedHashMap
import java.util.TreeMap

/*
import listeners.DelegateListener
import logging.Logger
import migrations.SchemaMigration
*/
import com.google.android.gms.games.snapshot.Snapshot

/*
import source.Loader
import source.LoaderCallback
import source.TrackGroupSet
*/

/*
import strings.StringJoin
*/
import com.google.android.gms.tasks.OnCompleteListener
/*
import text.CollapsingTitleHelper
import text.FontApplyCallback
import wrappers.WrappedObject

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
*/
import org.json.JSONException
import org.json.JSONObject

import welrarix.casesimulatorultimate.FragmentActivity
import welrarix.casesimulatorultimate.MyApplication
import welrarix.casesimulatorultimate.PerkCard
import welrarix.casesimulatorultimate.PlayersFragment
import welrarix.casesimulatorultimate.R

/*
 * Shared implementation of several small callbacks and helpers.
 * [kind] selects the behaviour where one method serves more than one use,
 * [target] is the object the callbacks work on.
 */
class TaggedDelegate(var target: Any?, val kind: Int) : OnCompleteListener<Any>, ProductDetailsResponseListener, OnUserEarnedRewardListener, View.OnClickListener {
	/* Library-internal members (media3 HLS, WebView boundary, ViewPager2 accessibility, material
	 * font, FAB and toolbar insets, Room migrations, audio sink, ads), reached by no game code and
	 * kept as text out of the build:
	override fun onContinueLoadingRequested(pg: Loader) {
		val hst = this.target as androidx.media3.exoplayer.hls.l
		hst.r.a(hst)
		return
	}

	override fun getFeatureList(): Array<String?>? {
		return (this.target as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
	}

	fun setMode(screenReadingMode: Int, z: Boolean) {
		val builder = this.target as n_2
		// The mode is applied only when z is true.
		if (z) {
			builder.a(screenReadingMode)
		}
	}

	override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface? {
		return BoundaryCasts.castTo(
			WebViewProviderBoundaryInterface::class.java,
			(this.target as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
		) as WebViewProviderBoundaryInterface
	}

	override fun perform(view: View): Boolean {
		val getViewPager = view as ViewPager2
		val getAppInitializer = this.target as AppInitializer

		// The page index comes from the passed view but is applied to the initializer's pager. The
		// method returns true even when the page isn't changed.
		var currentPage: Int = getViewPager.getCurrentItem()
		val currentItem = currentPage - 1
		val viewpager = getAppInitializer.viewPager as ViewPager2
		if (viewpager.s) {
			viewpager.setCurrentItemInternal(currentItem, true)
		}
		return true
	}

	override fun applyFont(typeface: Typeface) {
		val target = this.target as CollapsingTitleHelper
		if(target.updateCollapsedTypeface(typeface)){
			target.recalculate(false)
		}
	}

	/**
	 * Migrations are indexed by start version, then end version. The TreeMap keeps end versions
	 * sorted, and a second migration with the same start and end replaces the first.
	 */
	fun addMigration(migration: SchemaMigration) {
		val startVersion = migration.startVersion
		val endVersion = migration.endVersion

		@Suppress("UNCHECKED_CAST")
		val migrations = this.target as LinkedHashMap<Int, TreeMap<Int, SchemaMigration>>

		var migrationsByDest = migrations[startVersion]
		if (migrationsByDest == null) {
			migrationsByDest = TreeMap()
			migrations[startVersion] = migrationsByDest
		}
		if (migrationsByDest.containsKey(endVersion)) {
			Objects.toString(migrationsByDest[endVersion])
			migration.toString()
		}
		migrationsByDest[endVersion] = migration
	}

	override fun getHeight(): Int {
		return (this.target as ExtendedFloatingActionButton).getCollapsedSize()
	}

	override fun getLayoutParams(): ViewGroup.LayoutParams? {
		val target = (this.target as ExtendedFloatingActionButton)
		// Width and height both use the collapsed size, so the collapsed button is square.
		return ViewGroup.LayoutParams(
			target.getCollapsedSize(), target.getCollapsedSize()
		)
	}

	override fun getPaddingEnd(): Int {
		return (this.target as ExtendedFloatingActionButton).getCollapsedPadding()
	}

	override fun getPaddingStart(): Int {
		return (this.target as ExtendedFloatingActionButton).getCollapsedPadding()
	}

	override fun getProfileStore(): ProfileStoreBoundaryInterface? {
		return BoundaryCasts.castTo(
			ProfileStoreBoundaryInterface::class.java,
			(this.target as WebViewProviderFactoryBoundaryInterface).getProfileStore()
		) as ProfileStoreBoundaryInterface
	}

	override fun getStatics(): StaticsBoundaryInterface? {
		return BoundaryCasts.castTo(
			StaticsBoundaryInterface::class.java,
			(this.target as WebViewProviderFactoryBoundaryInterface).getStatics()
		) as StaticsBoundaryInterface
	}

	/**
	 * This feature list is fixed and doesn't depend on the provider.
	 */
	override fun getSupportedFeatures(): Array<String> {
		return arrayOf<String>(
			"WEB_MESSAGE_LISTENER",
			"WEB_MESSAGE_ARRAY_BUFFER"
		)
	}

	override fun getWidth(): Int {
		return (this.target as ExtendedFloatingActionButton).getCollapsedSize()
	}
	*/

	fun hideKeyboard() {
		val view = this.target as View?
		if (view != null) {
			val manager = view.getContext().getSystemService("input_method") as InputMethodManager
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0)
		}
	}

	/* Library-internal, kept as text out of the build:
	fun onAudioSinkError(audioSinkError: Exception) {
		Logger.error("Audio sink error", audioSinkError)
		val dispatcher = (this.target as AudioCodecRenderer).eventDispatcher
		// The error is always logged, but it is dispatched only when the dispatcher has a handler.
		val handler = dispatcher.handler as Handler?
		if (handler != null) {
			handler.post(EventTask(dispatcher, audioSinkError, 6))
		}
	}

	fun finishLoading() {
		val target = this.target as androidx.media3.exoplayer.hls.l

		// target.s counts outstanding loads, so track groups are built only once it drops to zero
		// or below.
		target.s -= 1
		if(target.s > 0){
			return
		}
		// The first pass only counts groups so the array can be sized exactly. For example, queues
		// with 2 and 3 groups give 5 slots: indices 0–1 come from the first queue and 2–4 from the
		// second.
		var totalTrackGroups = 0
		for (sampleQueue in target.u) {
			sampleQueue.d()
			totalTrackGroups += sampleQueue.J.a
		}
		val trackGroups = arrayOfNulls<s0>(totalTrackGroups)
		var trackGroupCount = 0
		for (sampleQueue in target.u) {
			sampleQueue.d()
			val sampleQueueTrackGroupCount = sampleQueue.J.a
			for (j in 0 until sampleQueueTrackGroupCount) {
				sampleQueue.d()
				trackGroups[trackGroupCount++] = sampleQueue.J.a(j)
			}
		}
		// The set is assigned before the callback on target.r, so the callback can already read
		// it.
		target.t = TrackGroupSet(*trackGroups)
		target.r.f(target)
	}

	fun requestRootFocus() {
		val view = this.target as View?
		if(view != null){
			// Text editors and edit-mode views take focus themselves; any other view uses the
			// focus already in its window.
			var rootFocusView: View? = if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
				view.getRootView().findFocus()
			} else {
				view.requestFocus()
				view
			}
			// With nothing focused, the content root is used instead.
			if (rootFocusView == null) {
				rootFocusView = view.getRootView().findViewById<View>(android.R.id.content)
			}
			// The post is made only while the window has focus.
			if (rootFocusView != null && rootFocusView.hasWindowFocus()) {
				rootFocusView.post(g0_2(rootFocusView, 0))
			}
		}
	}

	override fun n(v: View, insets: l2_2): l2_2 {
		val floatingToolbarLayout = this.target as FloatingToolbarLayout
		// With none of the four flags set, insets are returned untouched.
		if (!floatingToolbarLayout.b && !floatingToolbarLayout.d && !floatingToolbarLayout.c && !floatingToolbarLayout.e) {
			return insets
		}
		val initialMargins = insets.a.f(655)
		floatingToolbarLayout.g = initialMargins.right
		floatingToolbarLayout.h = initialMargins.bottom
		floatingToolbarLayout.j = initialMargins.left
		floatingToolbarLayout.i = initialMargins.top
		// The insets are always returned unconsumed, even after margins are applied.
		floatingToolbarLayout.a()
		return insets
	}
	*/

	override fun onComplete(task: Task<Any>) {
		when (kind) {
			// Kind 25 opens a snapshot. On success it writes the snapshot and attaches a kind-22
			// holder, which reports a failed write through the else branch.
			25 -> {
				val playersFragment = (this.target as GamesSignInCallback).playersFragment

				if (task.isSuccessful) {
					if (playersFragment.activity != null) {
						val writeMove = PlayersFragment.writeSnapshot(playersFragment, task.result as Snapshot?)
						writeMove?.addOnCompleteListener(MultiHolder(this, 22))
					}
				} else {
					PlayersFragment.showSaveError(
						playersFragment,
						task.exception,
						"Error in processnapshotresult"
					)
				}
			}
			else ->{
				val getPayload = this.target as MultiHolder

				// Success needs no action here; only failures are reported.
				if (!task.isSuccessful) {
					val target = getPayload.obj as SavedGamesListener
					val tp = (getPayload.obj as SavedGamesListener).fragment
					PlayersFragment.showSaveError(
						tp,
						task.exception,
						target.fragment.context.getString(R.string.write_snapshot_error)
					)
				}
			}
		}
	}

	/* Library-internal, kept as text out of the build:
	override fun onConfigurationChanged(newConfig: Configuration) {
		// Runs AdView's inherited implementation through its generated accessor.
		AdView.`access$001`(this.target as AdView, newConfig)
	}

	override fun onPostMessage(
		view: WebView, message: InvocationHandler, sourceOrigin: Uri,
		isMainFrame: Boolean, reply: InvocationHandler
	) {
		val webMessage = BoundaryCasts.castTo(
			WebMessageBoundaryInterface::class.java,
			message
		) as WebMessageBoundaryInterface
		val boundaryInterfacePorts: Array<InvocationHandler> = webMessage.getPorts()
		// Each port gets its own kind-28 delegate whose target is the cast port.
		val ports = arrayOfNulls<TaggedDelegate>(boundaryInterfacePorts.size)
		for (i in boundaryInterfacePorts.indices) {
			ports[i] = TaggedDelegate(28).apply{
				this.target = BoundaryCasts.castTo(
					WebMessagePortBoundaryInterface::class.java,
					boundaryInterfacePorts[i]
				) as WebMessagePortBoundaryInterface
			}
		}
		var bwmp: t_2? = null
		// With the payload feature, only type 0 (string) and type 1 (array buffer) give a message.
		// Any other type leaves bwmp null and the message is dropped.
		if (DrawingCanvas.payloadFeature.isSupported()) {
			val messagePayload = BoundaryCasts.castTo(
				WebMessagePayloadBoundaryInterface::class.java,
				webMessage.getMessagePayload()
			) as WebMessagePayloadBoundaryInterface
			when (messagePayload.getType()) {
				0 -> {
					bwmp = t_2(
						messagePayload.getAsString()
					)
				}
				1 -> {
					bwmp = t_2(
						messagePayload.getAsArrayBuffer()
					)
				}
			}
		} else {
			bwmp = t_2(
				webMessage.getData()
			)
		}
		if (bwmp == null) {
			return
		}
		val jsMessaging = BoundaryCasts.castTo(
			JsReplyProxyBoundaryInterface::class.java,
			reply
		) as JsReplyProxyBoundaryInterface
		val messaging = jsMessaging.getOrCreatePeer(BaseActivity(jsMessaging, 0)) as ReplyProxyPeer

		val target = this.target as bk0

		val sessionManager = target.c as jt0

		val dataType = bwmp.c
		// Only string data is accepted, and any other accessor type throws.
		if (dataType != 0) {
			throw IllegalStateException(
				StringJoin.concat(
					StringBuilder("Wrong data accessor type detected. "),
					if (dataType != 0) (if (dataType != 1) "Unknown" else "ArrayBuffer") else "String",
					" expected, but got ",
					"String"
				)
			)
		}
		val messageText = bwmp.b
		// The message must be JSON with "method" and "data.adSessionId". A malformed message is
		// ignored, and so is any method other than the two below.
		try {
			val viewEvent = JSONObject(messageText)
			val eventType: String = viewEvent.getString("method")
			val eventData: JSONObject = viewEvent.getJSONObject("data")
			val sessionId: String = eventData.getString("adSessionId")

			if (eventType.equals("startSession")) {
				sessionManager.a(sessionId)
				return
			}
			if (eventType.equals("finishSession")) {
				// finishSession acts only on a known session id and removes it after calling c()
				// on it.
				val manager = sessionManager.d
				val session = manager[sessionId] as ht0?
				if (session != null) {
					session.c()
					manager.remove(sessionId)
					return
				}
			}
		} catch (jvm: JSONException) {
		}
	}
	*/


	/**
	 * Kind 24, the perk cards' callback on the games screen (GamesFragment.perkCallback): a click on
	 * an unlocked card's picture (the card has already cleared its new-card dot) refreshes the
	 * screen's notification and shows the card's icon and text in the games overlay, which a tap
	 * closes (PerkPopupDismissListener kind 0).
	 */
	override fun onClick(view: View) {
		val screen = this.target as GamesFragment
		val card = screen.perkManager.perks.first { (it as PerkCard).iconView === view } as PerkCard
		val activity = screen.context as FragmentActivity
		screen.refreshState()
		FragmentActivity.playSoundPress()
		activity.disableBackPress()
		val overlay = activity.gamesOverlay
		overlay.removeAllViews()
		overlay.clearAnimation()
		val popup = LayoutInflater.from(screen.context).inflate(R.layout.perk_card_popup_inflater, overlay, false) as RelativeLayout
		(popup.findViewById<View>(R.id.perk_popup_icon) as ImageView).setImageResource(card.iconResource)
		(popup.findViewById<View>(R.id.perk_popup_desc) as TextView).text = card.valueText
		overlay.addView(popup)
		overlay.visibility = View.VISIBLE
		FragmentActivity.animateDialogIn(popup, overlay)
		overlay.setOnClickListener(PerkPopupDismissListener(screen, popup, 0))
	}

	override fun onProductDetailsResponse(result: BillingResult, products: QueryProductDetailsResult) {
		when (result.responseCode) {
			// Other response codes are ignored. Prices are stored before the holder is notified.
			BillingResponseCode.OK -> {
				val getProductList = products.productDetailsList
				AppUtils.storePrices(getProductList)
				val getPayload = this.target as MultiHolder

				getPayload.onProductDetailsResponse(result, products)
			}
		}
	}

	/* Library-internal, kept as text out of the build:
	/**
	 * A WorkDatabase target always uses kind 11.
	 */
	constructor(workDatabase: WorkDatabase) : this(workDatabase, 11)

	/**
	 * kind decides what target starts as: 8 gets an empty migration map, 10 a main-looper Handler,
	 * 28 stays null until the caller assigns a port, and any other kind gets n_2(0).
	 */
	constructor(kind: Int) : this(null, kind) {
		when (kind) {
			8 -> target = LinkedHashMap<Int, TreeMap<Int, SchemaMigration>>()
			10 -> {
				// Asynchronous handler on the main looper.
				val mainLooper = Looper.getMainLooper()
				val handler: Handler
				// From API 28 a public factory builds the async handler; older releases reach the
				// three-argument Handler constructor by reflection.
				if (Build.VERSION.SDK_INT >= 28) {
					handler = AsyncHandlers.createAsync(mainLooper)
				} else {
					handler = try {
						Handler::class.java
							.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
							.newInstance(mainLooper, null, true)
					} catch (e: IllegalAccessException) {
						Handler(mainLooper)
					} catch (e: InstantiationException) {
						Handler(mainLooper)
					} catch (e: NoSuchMethodException) {
						Handler(mainLooper)
					} catch (e: InvocationTargetException) {
						// Unchecked causes are rethrown unchanged so callers see the original
						// exception; a checked cause is wrapped in RuntimeException.
						val cause = e.cause
						if (cause is RuntimeException) {
							throw cause
						}
						if (cause is Error) {
							throw cause
						}
						throw RuntimeException(cause)
					}
				}
				target = handler
			}
			28 -> {
			}
			else -> target = n_2(0)
		}
	}
	*/

	override fun onUserEarnedReward(reward: RewardItem) {

		val flo = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
		// The counter starts at 0 when the key is absent, so the first reward stores 1. apply()
		// writes it asynchronously.
		val added1 = flo.getInt("M_REW_AD", 0) + 1
		val edit = flo.edit()
		edit.putInt("M_REW_AD", added1)
		edit.apply()

		val target = this.target as FragmentActivity

		val premiumContracts = FragmentActivity.screenWidth
		target.setMenuBarsVisible(false)
		// The loading flag is cleared and the requested flag set before the contract is added and
		// the money text refreshed.
		target.rewardAdLoading = false
		target.rewardAdRequested = true
		target.addDiamonds(1)
		target.updateMoneyText()
	}

	/* Library-internal, kept as text out of the build:
	override fun zza_3(): WrappedObject {
		val generator = this.target as zzau
		val builder =
			generator.m1(generator.c, null, AdFormat.BANNER.name, null, null, 0, null, Bundle(), null)
		return builder.zza()
	}
	*/
}
