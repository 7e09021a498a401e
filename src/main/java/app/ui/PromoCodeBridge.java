/*
 * Receives the reply to a promo code check from JavaScript in a WebView, through showHTML, and
 * redeems the code for the menu screen. The reply's JSON gives a success flag, the code in message
 * and a reward string in rwd. Invalid or already-used codes only show a toast. A new code is added
 * to FragmentActivity.groupCodes, its rewards are parsed by MenuFragment.parseRewardCodes and paid
 * out, and then the inventory, money and statistics are saved.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import toast.MessageToast;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MenuFragment;
import welrarix.casesimulatorultimate.R;

public final class PromoCodeBridge {
		   public final MenuFragment fragment;
		   public final Context context;

		   public PromoCodeBridge(MenuFragment fragment, Context context) {
		       this.fragment = fragment;
		       this.context = context;
		   }

		   @JavascriptInterface
		   public void showHTML(String rawJson) {
		       // The JSON is cut from the first '{' to the first '}' inclusive; for example,
		       // "<p>{"success":1}</p>" gives {"success":1}. Text with no '{', or with no '}'
		       // after it, is ignored.
		       int jsonStart = rawJson.indexOf('{');
		       int jsonEnd = rawJson.indexOf('}');
		       if (jsonStart < 0 || jsonEnd < jsonStart) {
		           return;
		       }
		       String jsonBody = rawJson.substring(jsonStart, jsonEnd + 1);
		       String usedCode;
		       int rewardId = 0;
		       boolean codeValid;
		       String rewardPayload;
		       try {
		           JSONObject payload = new JSONObject(jsonBody);
		           // success counts as true for any non-zero integer. A missing key or a
		           // non-numeric success ends the call through the JSONException branch.
		           codeValid = payload.getInt("success") != 0;
		           usedCode = payload.getString("message");
		           rewardPayload = payload.getString("rwd");
		       } catch (JSONException e) {
		           e.printStackTrace();
		           return;
		       }
		       if (!codeValid) {
		           // On SDK_INT 25 no toast is shown, but the call still returns without redeeming
		           // anything.
		           if (Build.VERSION.SDK_INT == 25) {
		               return;
		           }
		           try {
		               MessageToast badCodeToast = MessageToast.makeText(0,
		                   fragment.context.getString(R.string.toast_invalid_code), context);
		               // Below SDK_INT 30 the toast view is restyled with toast_drawable and white
		               // text; from 30 on, text toasts no longer give a view to restyle.
		               if (Build.VERSION.SDK_INT < 30) {
		                   View toastView = badCodeToast.toast.getView();
		                   toastView.setBackground(fragment.context.getDrawable(R.drawable.toast_drawable));
		                   TextView toastText = toastView.findViewById(android.R.id.message);
		                   toastText.setTextColor(Color.WHITE);
		               }
		               // The toast is skipped while the host activity is finishing, and a
		               // BadTokenException from a window that is already gone is caught.
		               if (!((FragmentActivity) fragment.context).isFinishing()) {
		                   badCodeToast.show();
		               }
		           } catch (WindowManager.BadTokenException e2) {
		               e2.printStackTrace();
		           }
		           return;
		       }
		       // A code already in groupCodes gets the same invalid-code message and pays nothing,
		       // so a code redeems at most once while it stays in that list.
		       if (FragmentActivity.groupCodes.contains(usedCode)) {
		           if (Build.VERSION.SDK_INT == 25) {
		               return;
		           }
		           try {
		               MessageToast dupToast = MessageToast.makeText(0,
		                   fragment.context.getString(R.string.toast_invalid_code), fragment.context);
		               if (Build.VERSION.SDK_INT < 30) {
		                   View toastView = dupToast.toast.getView();
		                   toastView.setBackground(fragment.context.getDrawable(R.drawable.toast_drawable));
		                   TextView toastText = toastView.findViewById(android.R.id.message);
		                   toastText.setTextColor(Color.WHITE);
		               }
		               if (!((FragmentActivity) fragment.context).isFinishing()) {
		                   dupToast.show();
		               }
		           } catch (WindowManager.BadTokenException e3) {
		               e3.printStackTrace();
		           }
		           return;
		       }
		       FragmentActivity.playSoundWithVolume(0.6f);
		       // The code is recorded before any reward is applied, so a later reply for the same
		       // code is turned away by the check above.
		       FragmentActivity.groupCodes.add(usedCode);
		       if (Build.VERSION.SDK_INT != 25) {
		           try {
		               MessageToast successToast = MessageToast.makeText(0,
		                   fragment.context.getString(R.string.toast_code_activated), fragment.context);
		               if (Build.VERSION.SDK_INT < 30) {
		                   View toastView2 = successToast.toast.getView();
		                   toastView2.setBackground(fragment.context.getDrawable(R.drawable.toast_drawable));
		                   TextView toastText2 = toastView2.findViewById(android.R.id.message);
		                   toastText2.setTextColor(Color.WHITE);
		               }
		               if (!((FragmentActivity) fragment.context).isFinishing()) {
		                   successToast.show();
		               }
		           } catch (WindowManager.BadTokenException e4) {
		               e4.printStackTrace();
		           }
		       }
		       // rwd is a comma-separated list passed to parseRewardCodes, and the result is read
		       // by position: 0 holds item ids, 1 the matching counts, and 2, 3 and 4 hold money,
		       // experience and diamonds as Integer values.
		       String[] rewardSlots = rewardPayload.split(",");
		       final Object[] rewards = fragment.parseRewardCodes(rewardSlots);
		       try {
		           // If getActivity returns null because the fragment is detached, the resulting
		           // NullPointerException is caught. That skips only the money, experience and
		           // diamond rewards; the items below are still added.
		           fragment.getActivity().runOnUiThread(() -> {
		               // Money (M), experience (X) and diamonds (D) of the code, each shown in the
		               // header; the items (W) are added below.
		               FragmentActivity activity = (FragmentActivity) fragment.context;
		               int money = (Integer) rewards[2];
		               int experience = (Integer) rewards[3];
		               int diamonds = (Integer) rewards[4];
		               // Each amount is applied only when positive, so money 0 leaves the balance
		               // unchanged. Money is added to the rounded balance after passing through
		               // AppUtils.roundToCents.
		               if (money > 0) {
		                   activity.setUserMoney(activity.getMoneyRounded() + AppUtils.roundToCents(money));
		                   activity.showMoneyChange(AppUtils.roundToCents(money), true);
		               }
		               if (experience > 0) {
		                   fragment.addExperience(experience);
		                   activity.updateRankImage();
		                   activity.updateProgressWidth();
		               }
		               if (diamonds > 0) {
		                   activity.addDiamonds(diamonds);
		                   activity.showDiamondChange(diamonds, true);
		               }
		               activity.updateMoneyText();
		           });
		       } catch (NullPointerException npe) {
		           npe.printStackTrace();
		       }
		       // Items are added on the calling thread, outside the UI runnable, with one addItem
		       // per id and its count. The two lists are read by the same index, so rewardCounts
		       // must be at least as long as rewardIds.
		       ArrayList<Integer> rewardIds = (ArrayList<Integer>) rewards[0];
		       ArrayList<Integer> rewardCounts = (ArrayList<Integer>) rewards[1];
		       while (rewardId < rewardIds.size()) {
		           int currentRewardId = rewardIds.get(rewardId);
		           int currentRewardCount = rewardCounts.get(rewardId);
		           InventoryFragment.addItem(currentRewardId, 4, currentRewardCount);
		           rewardId++;
		       }
		       // The saves follow the item additions, so the stored inventory includes the
		       // rewarded items.
		       FragmentActivity.uspCount = 1;
		       ((FragmentActivity) fragment.context).saveInventoryStrings();
		       ((FragmentActivity) fragment.context).saveUserMoney();
		       ((FragmentActivity) fragment.context).saveStatistics();
		   }
		}
