/*
 * Watches the lifecycle for one key of a StateRegistry and delivers results to its callback. On
 * start it registers a KeyedProvider for the key, then hands the callback any pending result and
 * any restored StoredResult, removing each from its store first so it is delivered once. On stop
 * it removes the provider; on destroy it asks the registry to unregister the key.
 */
package savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle$Event;
import androidx.lifecycle.r_2;
import androidx.lifecycle.t_2;

import compat.BundleUtil;
import contracts.ResultContract;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StateObserver implements r_2 {

  public final StateRegistry registry;
  public final String key;
  public final ResultCallback callback;
  public final ResultContract contract;

  public StateObserver(StateRegistry registry, String key, ResultCallback callback, ResultContract contract
  ) {
    this.registry = registry;
    this.key = key;
    this.callback = callback;
    this.contract = contract;
  }

  @Override
  public void b(t_2 source, Lifecycle$Event event) {
    Map keyToResultMap = registry.observers;
    Bundle keyToOutputMap = registry.restoredState;
    LinkedHashMap keyToLaunchedKeysMap = registry.pendingResults;
    if (Lifecycle$Event.ON_START.equals(event)) {
      keyToResultMap.put(key, new KeyedProvider(contract, callback));
      if (keyToLaunchedKeysMap.containsKey(key)) {
        Object launchResult = keyToLaunchedKeysMap.get(key);
        keyToLaunchedKeysMap.remove(key);
        callback.onActivityResult(launchResult);
      }

      // Unlike the pending result, which is passed on as is, a restored one is turned into a
      // result by contract.parseResult from its code and data.
      StoredResult activityResult = (StoredResult) BundleUtil.getParcelable(keyToOutputMap, key);
      if (activityResult != null) {
        keyToOutputMap.remove(key);
        callback.onActivityResult(
            contract.parseResult(
                activityResult.resultCode,
                activityResult.data
            )
        );
      }
    } else if (Lifecycle$Event.ON_STOP.equals(event)) {
      keyToResultMap.remove(key);
    } else if (Lifecycle$Event.ON_DESTROY.equals(event)) {
      registry.unregister(key);
    }
  }
}
