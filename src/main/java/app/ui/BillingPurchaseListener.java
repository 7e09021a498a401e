/*
 * Connects to Google Play Billing and handles its purchase updates. It keeps only purchases whose
 * RSA signature verifies against an embedded public key, acknowledges any that are not yet
 * acknowledged, and hands the collected list to the menu on the UI thread. The constructor builds
 * the client with this object as its purchase listener and starts the connection. The client then
 * calls onPurchasesUpdated, which runs verifyPurchase on each purchase before acknowledging it and
 * adding it to the purchases list.
 */
package app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui.tasks.TaskRunner;
import billing.BillingSetupListener;
import app.callback.AcknowledgeCallback;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MenuFragment;

public final class BillingPurchaseListener implements PurchasesUpdatedListener {
   public final Activity activity;
   public boolean pending;
   public BillingClient billingClient;
   public final ItemHolder handler;
   /**
    * Holds verified purchases gathered by onPurchasesUpdated. Within this file it is only appended
    * to, and the same list object is passed to PurchaseSuccessRunnable on every successful update.
    */
   public final ArrayList purchases;
   public int pendingIndex;

   public BillingPurchaseListener(Activity activity, ItemHolder handler) {
      this.activity = activity;
      this.handler = handler;
      this.purchases = new ArrayList();
      this.pendingIndex = -1;
      // Pending transactions are enabled for one-time products, so Play may report purchases whose
      // payment has not completed yet.
      PendingPurchasesParams pendingParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
      this.billingClient = BillingClient.newBuilder(this.activity).enablePendingPurchases(pendingParams).setListener(this).build();
      // startConnection is asynchronous, and its outcome goes to BillingSetupListener, which also
      // gets a TaskRunner bound to this listener. Nothing here may assume the client is connected
      // when the constructor returns.
      TaskRunner managerInit = new TaskRunner(this, 11);
      BillingSetupListener billingSetup = new BillingSetupListener(10, this, managerInit);
      this.billingClient.startConnection(billingSetup);
   }

   @Override
   public final void onPurchasesUpdated(BillingResult billingResult, List purchasesList) {
      // Response code 0 is BillingResponseCode.OK, and only then is the purchase list walked.
      if(billingResult.getResponseCode() == 0) {
         Iterator purchaseIterator = purchasesList.iterator();
         
         while(true) {
            // The loop ends from inside. Once the iterator is exhausted, the menu's listenerSet
            // flag is cleared and the success runnable is posted. With an empty list this happens
            // at once, using whatever the purchases list already holds.
            if(!purchaseIterator.hasNext()) {
               ItemHolder handlerRef = this.handler;
               MenuFragment menuFragment = handlerRef.host;
               
               menuFragment.listenerSet = false;
               
               // The runnable is posted through the menu fragment's context, which must be a
               // FragmentActivity or the cast throws ClassCastException.
               PurchaseSuccessRunnable successRunnable = new PurchaseSuccessRunnable(handlerRef, this.purchases);
               
               ((FragmentActivity)menuFragment.context).runOnUiThread(successRunnable);
               
               break;
            }

            Purchase purchase = (Purchase)purchaseIterator.next();
            
            purchase.getOriginalJson();
            purchase.getSignature();
            String purchaseKey = "WSSXSp[TX}qkrqs]#m*X[K_\\[[UY[K\"[WSSXY}QY[K_[-BMtjXR[~l`1rVlL.Bx#l}RM[b+b[@JRMW|B+QL.wQ1O~Kmcbr^c\u007f)TI)yr`{tX@s.juY+}v{W#WnpC}QHJ{r1}}~rt[,m~J5-hYC_QLX+vwoXk5*L5|{l5K-SOcRoUHVbO\"wo)+@*ils)O(i(#@*nil`/-NHSB(\u007f]5SJ]L*\\jTj\\Cvo{.~`~.v5I*HC|BJlyk(_HYqnrQ+hHM|.~C\"Yr\\u\"\"^/)bmRh]OwRYoiW\\lMiQ-\"MqU1BJcrPJwPrVMXmm)hT,x*MhHBlMwIL5w\\+pYhx)uT/-pLH[*\\jRXV\\v*M]]CQq,l|\\XK(I-kchMmJ.+P^tTo,UY\u007f@QWC(N@T,_,KS^[K[X";
            
            char[] purchaseKeyChars = purchaseKey.toCharArray();
            
            // The key is stored XOR-masked
            for(int i = 0; i < purchaseKeyChars.length; i++) {
               purchaseKeyChars[i] ^= '\001' + '\031';
            }
            
            // The masked literal is turned back into a new string before use, and verifyPurchase
            // treats that result as a Base64 X.509 public key.
            purchaseKey = String.valueOf(purchaseKeyChars);
            
            // A purchase that fails verification is skipped silently: it is neither acknowledged
            // nor added to the list.
            if(!verifyPurchase(purchaseKey, purchase.getOriginalJson(), purchase.getSignature())) {
               continue;
            }
            
            purchase.toString();
            purchase.getPurchaseState();
   
            // Only unacknowledged purchases are acknowledged. The result arrives asynchronously at
            // AcknowledgeCallback, and the purchase is added to the list without waiting for it.
            if(!purchase.isAcknowledged()) {
               AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
               AcknowledgeCallback acknowledgeCallback = new AcknowledgeCallback(9);
               
               billingClient.acknowledgePurchase(acknowledgeParams, acknowledgeCallback);
            }
            
            this.purchases.add(purchase);
         }
      } else if(billingResult.getResponseCode() == 1) {
         // Code 1 is USER_CANCELED and returns without notifying the menu. Every other non-OK code
         // also leaves the menu untouched.
         return;
      } else {
         billingResult.getResponseCode();
      }
   }

   /**
    * Returns true only when all three strings are non-empty, the key decodes to an RSA public key,
    * and the Base64 signature verifies with SHA1withRSA over the UTF-8 bytes of the purchase JSON.
    * Malformed Base64 (IllegalArgumentException) or any key or signature error yields false
    * instead of throwing.
    */
   private static boolean verifyPurchase(String base64Key, String signedData, String signature) {
      if(TextUtils.isEmpty(base64Key) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
         return false;
      }
      try {
         PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT)));
         Signature verifier = Signature.getInstance("SHA1withRSA");
         verifier.initVerify(publicKey);
         verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
         return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
      } catch(GeneralSecurityException | IllegalArgumentException e) {
         return false;
      }
   }
}
