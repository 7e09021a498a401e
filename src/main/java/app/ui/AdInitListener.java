/*
 * Receives the Mobile Ads SDK initialization callback and ignores the reported status, so
 * completion triggers nothing.
 */
package app.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener {
   @Override
   public final void onInitializationComplete(InitializationStatus initStatus) {
   }
}
