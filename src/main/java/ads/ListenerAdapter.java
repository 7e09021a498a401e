/*
 * Plays one of several unrelated roles depending on which constructor filled the three untyped
 * slots (source, config, target) and which interface method is then called. As a DrawingCanvas it
 * wraps another canvas and keeps an ImagePreloadTask per page index for kind 3. As a ClientCall it
 * writes a shortcuts request and two lists into a binder transaction. As a ContentInfoSource it
 * returns the stored URIs and description. As an interstitial listener it logs ad events and
 * forwards them to a MediationInterstitialListener with the CustomEventAdapter. Each method casts
 * the slots it uses, so a method used with the wrong objects throws ClassCastException.
 */
package ads;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Parcel;
import android.util.SparseArray;

import com.google.android.datatransport.Priority;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.internal.games_v2.r_2;

import calls.ClientCall;

import java.util.List;

import shortcuts.ShortcutsCallbackStub;
import shortcuts.ShortcutsRequest;
import shortcuts.ShortcutsServiceClient;
import shortcuts.ShortcutsServiceProxy;

import preload.PreloadSettings;
import preload.ImagePreloadTask;

import tasks.TaskResultSource;

import transport.BackendInfo;

import drawing.CanvasPage;
import drawing.DrawingCanvas;
import drawing.CanvasConfig;

import input.ContentInfoSource;

public final class ListenerAdapter implements CustomEventInterstitialListener, ClientCall, DrawingCanvas, ContentInfoSource {

	/**
	 * Holds the wrapped canvas, content URI, shortcuts request, backend name or custom event
	 * adapter, depending on the role in use.
	 */
	public Object source;
	public Object config;
	public Object target;

	public ListenerAdapter(Object source, Object config, Object target) {
		this.source = source;
		this.config = config;
		this.target = target;
	}

	@Override
	public CanvasPage getCachedPage(int index, int kind) {
		// target must be the SparseArray created by the two-argument constructor; with any other
		// object in target this cast fails.
		SparseArray cache = (SparseArray) target;
		DrawingCanvas canvas = (DrawingCanvas) source;
		// Only kind 3 pages are wrapped and cached; every other kind goes straight to the wrapped
		// canvas and is not cached.
		if (kind != 3) {
			return canvas.getCachedPage(index, kind);
		}
		// A hit returns the same ImagePreloadTask for every later call with that index, so the
		// inner canvas is asked for each index at most once.
		ImagePreloadTask cached = (ImagePreloadTask) cache.get(index);
		if (cached != null) {
			return cached;
		}
		// On a miss the inner page is fetched, wrapped with the PreloadSettings in config, and
		// stored before it is returned.
		ImagePreloadTask created = new ImagePreloadTask(canvas.getCachedPage(index, kind), (PreloadSettings) config);
		cache.put(index, created);
		return created;
	}

	@Override
	public Uri getContentUri() {
		return (Uri) source;
	}

	@Override
	public void accept(Object client, Object result) {
		TaskResultSource completer = (TaskResultSource) result;
		com.google.android.gms.internal.common.a_2 service = (ShortcutsServiceProxy) ((ShortcutsServiceClient) client).getService();
		// Callback type 0 makes the stub complete the task only from an AppShortcutsResult; an
		// intent reply fails it.
		ShortcutsCallbackStub callbackStub = new ShortcutsCallbackStub(completer, 0);
		ShortcutsRequest request = (ShortcutsRequest) source;
		List dynamic = (List) config;
		List pinned = (List) target;
		Parcel parcel = service.n();
		int parcelFlag = r_2.a;
		// The write order (callback binder, request, first list, second list) is the layout of the
		// transaction, so reordering these writes changes what the service receives.
		parcel.writeStrongBinder(callbackStub);
		r_2.b(parcel, request);
		parcel.writeTypedList(dynamic);
		parcel.writeTypedList(pinned);
		// The filled parcel goes out through u0 with transaction code 3.
		service.u0(parcel, 3);
	}

	@Override
	public void requestPermission() {
	}

	@Override
	public Uri getLinkUri() {
		return (Uri) target;
	}

	/**
	 * No InputContentInfo is held in this role, so null is returned, and requestPermission above
	 * does nothing.
	 */
	@Override
	public Object getInputContent() {
		return null;
	}

	/**
	 * Both missing names are collected before throwing: with source and target both null, s
	 * becomes " backendName priority" and the message reads "Missing required properties:
	 * backendName priority". The byte array in config is not checked and may be null.
	 */
	public BackendInfo buildInfo() {
		String s = "";
		if (((String) source) == null) {
			s = " backendName";
		}
		if (((Priority) target) == null) {
			s = s.concat(" priority");
		}
		if (!s.isEmpty()) {
			throw new IllegalStateException("Missing required properties:".concat(s));
		}
		return new BackendInfo((String) source, (byte[]) config, (Priority) target);
	}

	/**
	 * Rejecting null here means buildInfo's check on source only fails when no name was ever set.
	 */
	public void setBackendName(String backendName) {
		if (backendName == null) {
			throw new NullPointerException("Null backendName");
		} else {
			source = backendName;
		}
	}

	@Override
	public ClipDescription getDescription() {
		return (ClipDescription) config;
	}

	@Override
	public void onAdClicked() {
		zzo.zzd("Custom event adapter called onAdClicked.");
		((MediationInterstitialListener) target).onAdClicked((CustomEventAdapter) source);
	}

	@Override
	public void onAdClosed() {
		zzo.zzd("Custom event adapter called onAdClosed.");
		((MediationInterstitialListener) target).onAdClosed((CustomEventAdapter) source);
	}

	/**
	 * Both failure overloads log the same message and pass either the int code or the AdError on
	 * unchanged.
	 */
	@Override
	public void onAdFailedToLoad(int errorCode) {
		zzo.zzd("Custom event adapter called onFailedToReceiveAd.");
		((MediationInterstitialListener) target).onAdFailedToLoad((CustomEventAdapter) source, errorCode);
	}

	@Override
	public void onAdFailedToLoad(AdError adError) {
		zzo.zzd("Custom event adapter called onFailedToReceiveAd.");
		((MediationInterstitialListener) target).onAdFailedToLoad((CustomEventAdapter) source, adError);
	}

	@Override
	public void onAdLeftApplication() {
		zzo.zzd("Custom event adapter called onAdLeftApplication.");
		((MediationInterstitialListener) target).onAdLeftApplication((CustomEventAdapter) source);
	}

	/**
	 * Unlike the other events, a load is neither logged nor forwarded to the listener.
	 */
	@Override
	public void onAdLoaded() {
		return;
	}

	@Override
	public void onAdOpened() {
		zzo.zzd("Custom event adapter called onAdOpened.");
		((MediationInterstitialListener) target).onAdOpened((CustomEventAdapter) source);
	}

	/**
	 * refresh and setConfig go to the wrapped canvas only, so the cached ImagePreloadTask entries
	 * in target are kept.
	 */
	@Override
	public void refresh() {
		((DrawingCanvas) source).refresh();
	}

	@Override
	public void setConfig(CanvasConfig canvasConfig) {
		((DrawingCanvas) source).setConfig(canvasConfig);
	}

	/**
	 * Canvas-role constructor; it creates the empty per-index cache that getCachedPage expects in
	 * target.
	 */
	public ListenerAdapter (DrawingCanvas source, PreloadSettings config) {
		this.source = source;
		this.config = config;
		this.target = new SparseArray<ImagePreloadTask>();
	}

	/**
	 * Leaves every slot null; buildInfo on such an instance throws until source and target are
	 * assigned.
	 */
	public ListenerAdapter() {
	}
}
