/*
 * Declares the Play Games app shortcuts API and a client for it. The static API pairs the name
 * "GamesAppShortcuts.API" with a ClientBuilder and an AcknowledgeCallback, both built with 6. The
 * constructor passes everything straight to the e_2 base class.
 */
package shortcuts;

import android.content.Context;

import com.google.android.gms.games.internal.v2.appshortcuts.PlayGamesAppShortcutsActivity;

import acknowledgement.AcknowledgeCallback;

import billing.BillingSetupListener;

/**
 * Client for the Play Games app shortcuts service.
 */
public final class AppShortcutsClient extends com.google.android.gms.common.api.e_2 {

	public static final BillingSetupListener API;

	static {
		AcknowledgeCallback callback = new AcknowledgeCallback(6);
		clients.ClientBuilder converter = new clients.ClientBuilder(6);
		API = new BillingSetupListener("GamesAppShortcuts.API", converter, callback);
	}

	public AppShortcutsClient(Context context, PlayGamesAppShortcutsActivity options, BillingSetupListener api, com.google.android.gms.common.api.b_2 settings, com.google.android.gms.common.api.d_2 failureListener) {
		super(context, options, api, settings, failureListener);
	}
}
