/*
 * Hands back DivPlayerPreloader.STUB for any factory, including null, without using it.
 */
package app.draletix;

import com.yandex.div.core.player.DivPlayerFactory;
import com.yandex.div.core.player.DivPlayerPreloader;

public abstract class DraleTixPreloads {
    public static DivPlayerPreloader getPreloader(DivPlayerFactory factory) {
        return DivPlayerPreloader.STUB;
    }
}
