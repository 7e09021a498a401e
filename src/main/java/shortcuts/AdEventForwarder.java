/*
 * Serves several roles chosen by constructor, with kind recording which one was used and owner and
 * data holding that role's objects. The ad listener methods turn Yandex interstitial or rewarded
 * events into AdMob mediation callbacks: kind 3 means interstitial and any other kind means
 * rewarded. With a Context (kind 4), createBackend builds a name-to-class map from service
 * metadata on first use, caches it in data, and instantiates backend factories by reflection. With
 * a File (kind 6), openAtomicFile sets up a ".bak" backup before opening the file for writing.
 * resolveResult and onFontRetrieved read owner and data as shortcut lists, or as a font callback
 * and an executor, so each method needs the matching objects stored.
 */
package shortcuts;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Typeface;
import android.os.BaseBundle;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.internal.ads.wc_2;
import com.google.android.gms.internal.games_v2.zzhd;
import com.google.android.gms.tasks.Task;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import tasks.TaskContinuation;

/**
 * A class that forwards Yandex Ad events to AdMob mediation adapter.
 */
public final class AdEventForwarder implements TaskContinuation, InterstitialAdEventListener, RewardedAdEventListener {

	/**
	 * Picks the callback type for ad events: 3 is interstitial, anything else rewarded; the
	 * constructors set 1 by default, 4 for a Context and 6 for a File.
	 */
	public final int kind;

	public Object owner;

	public Object data;

	public AdEventForwarder() {
		kind = 1;
	}

	@Override
	public void onAdShown() {
		switch (kind) {
			case 3:
				((MediationInterstitialAdCallback) owner).onAdOpened();
				return;
			default:
				MediationRewardedAdCallback callback = (MediationRewardedAdCallback) owner;
				// A rewarded show reports opened and then video start, in that order.
				callback.onAdOpened();
				callback.onVideoStart();
				return;
		}
	}

	@Override
	public void onAdDismissed() {
		switch (kind) {
			case 3:
				((MediationInterstitialAdCallback) owner).onAdClosed();
				return;
			default:
				((MediationRewardedAdCallback) owner).onAdClosed();
				return;
		}
	}

	@Override
	public void onAdFailedToShow(AdError adError) {
		switch (kind) {
			case 3:
				MediationInterstitialAdCallback callback = (MediationInterstitialAdCallback) owner;
				// getClass throws NullPointerException if data or its mapper is null; the code
				// comes from ErrorCodes.fromError(null), so only the description is taken from
				// adError.
				mediation.ErrorHolder holder = (mediation.ErrorHolder) data;
				holder.getClass();
				holder.mapper.getClass();
				int code = mediation.ErrorCodes.fromError(null);
				String description = adError.getDescription();
				// The domain "com.yandex.mobile.ads" tags the AdMob error with its source network.
				callback.onAdFailedToShow(new com.google.android.gms.ads.AdError(code, description, "com.yandex.mobile.ads"));
				return;
			default:
				MediationRewardedAdCallback callback2 = (MediationRewardedAdCallback) owner;
				mediation.ErrorHolder holder2 = (mediation.ErrorHolder) data;
				holder2.getClass();
				holder2.mapper.getClass();
				int code2 = mediation.ErrorCodes.fromError(null);
				String description2 = adError.getDescription();
				callback2.onAdFailedToShow(new com.google.android.gms.ads.AdError(code2, description2, "com.yandex.mobile.ads"));
				return;
		}
	}

	@Override
	public void onAdClicked() {
		switch (kind) {
			case 3:
				((MediationInterstitialAdCallback) owner).reportAdClicked();
				return;
			default:
				((MediationRewardedAdCallback) owner).reportAdClicked();
				return;
		}
	}

	@Override
	public void onAdImpression(ImpressionData impressionData) {
		switch (kind) {
			case 3:
				((MediationInterstitialAdCallback) owner).reportAdImpression();
				return;
			default:
				((MediationRewardedAdCallback) owner).reportAdImpression();
				return;
		}
	}

	@Override
	public void onRewarded(Reward reward) {
		// owner is cast to the rewarded callback whatever kind is, and the Yandex Reward is
		// wrapped for AdMob.
		results.RewardAdapter rewardValue = new results.RewardAdapter(reward);
		((MediationRewardedAdCallback) owner).onUserEarnedReward(rewardValue);
	}

	public AdEventForwarder(int kind, Object owner, Object data) {
		this.kind = kind;
		this.owner = owner;
		this.data = data;
	}

	public CctBackendFactory createBackend(String backendName) {
		// data also serves as the map cache: the metadata scan runs on the first call only, and
		// its result is stored even when empty, so later calls skip the scan.
		if ((Map) data == null) {
			Context context = (Context) owner;
			BaseBundle metaData;
			try {
				PackageManager packageManager = context.getPackageManager();
				if (packageManager != null) {
					// Flag 128 is PackageManager.GET_META_DATA, which is needed for
					// serviceInfo.metaData to be filled in.
					ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), 128);
					if (serviceInfo != null) {
						metaData = serviceInfo.metaData;
					} else {
						metaData = null;
					}
				} else {
					metaData = null;
				}
			} catch (PackageManager.NameNotFoundException e) {
				metaData = null;
			}
			Map map;
			if (metaData == null) {
				map = Collections.EMPTY_MAP;
			} else {
				HashMap map1 = new HashMap();
				for (String key : metaData.keySet()) {
					Object value = metaData.get(key);
					// Example: key "backend:a.B" with value " cct , ,x" splits (with -1 keeping
					// empty pieces) and, after trimming and skipping the empty ones, maps "cct"
					// and "x" to "a.B"; substring(8) strips "backend:". A name listed under two
					// keys keeps whichever key the loop visits last.
					if (value instanceof String && key.startsWith("backend:")) {
						String[] names = ((String) value).split(",", -1);
						for (String name : names) {
							String trimmed = name.trim();
							if (!trimmed.isEmpty()) {
								map1.put(trimmed, key.substring(8));
							}
						}
					}
				}
				map = map1;
			}
			data = map;
		}
		String className = (String) ((Map) data).get(backendName);
		if (className == null) {
			return null;
		}
		try {
			// The class must be a CctBackendFactory with a no-arg constructor; asSubclass throws
			// ClassCastException otherwise, and that exception is not caught here.
			return (CctBackendFactory) Class.forName(className).asSubclass(CctBackendFactory.class).getDeclaredConstructor(null).newInstance(null);
		} catch (ClassNotFoundException e) {
			new StringBuilder("Class ").append(className).append(" is not found.");
		} catch (IllegalAccessException e) {
			new StringBuilder("Could not instantiate ").append(className).append(".");
		} catch (InstantiationException e) {
			new StringBuilder("Could not instantiate ").append(className).append(".");
		} catch (NoSuchMethodException e) {
			String message = "Could not instantiate " + className;
		} catch (InvocationTargetException e) {
			String message = "Could not instantiate " + className;
		}
		// A reflection failure ends in null, the same result as an unknown backend name.
		return null;
	}

	@Override
	public Object resolveResult(Task task) {
		zzhd first = (zzhd) owner;
		zzhd second = (zzhd) data;
		// When task.i() holds, the task's g() value is the result. Otherwise a fallback puts a
		// copy of owner in the first list (ids that ShortcutUpdater removes) and a copy of data in
		// the third (ids it disables), with zzhd.zzi() for the other two lists.
		if (task.i()) {
			return (AppShortcutsResult) task.g();
		}
		zzhd dynamic = ShortcutLists.copy(first);
		zzhd pinned = zzhd.zzi();
		zzhd disabled = ShortcutLists.copy(second);
		zzhd enabled = zzhd.zzi();
		return new AppShortcutsResult(dynamic, pinned, disabled, enabled);
	}

	public void onFontRetrieved(results.TypefaceResult result) {
		calls.CallbackExecutor executor = (calls.CallbackExecutor) data;
		fonts.FontCallback callback = (fonts.FontCallback) owner;
		int type = result.code;
		// Code 0 hands the typeface to the callback; any other code goes with the callback to
		// wc_2. Both run on the executor held in data.
		if (type == 0) {
			Typeface tf = result.typeface;
			executor.execute(new runnables.IndexedRunnable(callback, 14, tf, false));
		} else {
			executor.execute(new wc_2(type, 14, callback));
		}
	}

	public files.SyncOutputStream openAtomicFile() throws IOException {
		File backup = (File) data;
		File file = (File) owner;
		// If the file exists and no backup does, the file is renamed to the backup so the old
		// contents survive. If a backup already exists, that backup is kept and the current file
		// is deleted instead.
		if (file.exists()) {
			if (!backup.exists()) {
				// A failed rename only logs a warning; the file is still opened, and writing goes
				// ahead without a backup.
				if (!file.renameTo(backup)) {
					files.FileLog.warn("Couldn't rename file " + file + " to backup file " + backup);
				}
			} else {
				file.delete();
			}
		}
		try {
			return new files.SyncOutputStream(file);
		} catch (FileNotFoundException e) {
			// One retry follows after creating the missing parent directories; no parent, or
			// mkdirs returning false (which also happens when the directories already exist), ends
			// in an IOException that wraps the cause.
			File parentFile = file.getParentFile();
			if (parentFile == null || !parentFile.mkdirs()) {
				throw new IOException("Couldn't create "+file, e);
			} else {
				try {
					return new files.SyncOutputStream(file);
				}
				catch (FileNotFoundException e2) {
					throw new IOException("Couldn't create "+file, e2);
				}
			}
		}
	}

	/**
	 * The backup path is the file path plus ".bak", so "data/state" gets "data/state.bak".
	 */
	public AdEventForwarder(File file) {
		kind = 6;
		owner = file;
		data = new File(file.getPath() + ".bak");
	}

	/**
	 * data starts null so that createBackend builds its map on first use.
	 */
	public AdEventForwarder(Context context) {
		kind = 4;
		data = null;
		owner = context;
	}

}
