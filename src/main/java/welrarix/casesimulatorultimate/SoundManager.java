/*
 * Loads and swaps the app's sound effects. getInstance lazily builds one kind-0 instance whose
 * constructor opens two SoundPools, loads the sounds used everywhere and keeps each returned sound
 * ID in a static field. Sounds tied to one game start at -1, meaning not loaded, and loadForGame
 * swaps them: it unloads the IDs the chosen game does not use, resets them to -1, then loads any
 * of its own still at -1. Every game sound is loaded into the primary pool. release drops pending
 * handler work, and toString prints the arrays held by kind-1 instances.
 */
package welrarix.casesimulatorultimate;

import android.media.SoundPool;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * One class serving several roles chosen by the constructor. kind records which role, and primary,
 * secondary, handler, tickRunnable and programHandle hold different types in each role. Each method casts
 * these fields to the types its own role stores, so it only works on instances built for that
 * role.
 */
public final class SoundManager {
    public static SoundManager instance;
    /**
     * Sound IDs returned by SoundPool.load; an ID is only valid with the pool that loaded it, and
     * -1 marks a game sound that is not loaded.
     */
    public static int pageScrollSound;
    public static int buttonRolloverSound;
    public static int moneySound;
    public static int crateOpenSound;
    public static int crateItemScrollSound;
    public static int rouletteRollSound;
    public static int gameStartSound;
    public static int gameWinSound;
    public static int coinFlipSound;
    public static int coinFlipLastSound;
    public static int contractSealSound;
    public static int contractType1Sound;
    public static int contractType3Sound;
    public static int contractType6Sound;
    public static int shortBeepSound;
    public static int bombExplosionSound;
    public static int itemDrop1Sound;
    public static int itemDrop2Sound;
    public static int itemDrop4Sound;
    public static int itemDrop5Sound;
    public static int crashTickingSound;
    public static int counterBeepSound;
    public static int xpLevelUpSound;
    public static int unlockBeepSound;
    /**
     * Fixed at construction; it decides both what the constructor builds and how toString formats
     * the instance.
     */
    public final int kind;
    public Object primary;
    public Object secondary;
    public Object handler;
    public Object tickRunnable;
    public int programHandle;

    public SoundManager(final int kind) {
        this.kind = kind;
        // Kind 1 returns at once, loading nothing and leaving primary, secondary, handler and
        // tickRunnable null; every other kind builds the audio pools.
        switch (kind) {
            case 1:
                return;
            default: {
                // Up to 100 simultaneous streams, stream type 3 (AudioManager.STREAM_MUSIC) and
                // source quality 0.
                final SoundPool uiSoundpool = new SoundPool(100, 3, 0);
                primary = uiSoundpool;
                // Capped at one stream, so at most one sound from this pool plays at a time.
                final SoundPool frequentSoundpool = new SoundPool(1, 3, 0);
                secondary = frequentSoundpool;
                // These loads go through MyApplication.appContext, so it must be set before the
                // first getInstance call.
                SoundManager.pageScrollSound = uiSoundpool.load(MyApplication.appContext, R.raw.page_scroll, 1);
                SoundManager.buttonRolloverSound = uiSoundpool.load(MyApplication.appContext, R.raw.button_rollover, 1);
                SoundManager.moneySound = uiSoundpool.load(MyApplication.appContext, R.raw.money, 1);
                SoundManager.crateOpenSound = uiSoundpool.load(MyApplication.appContext, R.raw.crate_open, 1);
                // This ID and rouletteRollSound belong to the single-stream pool, so they must be
                // played through secondary, not primary.
                SoundManager.crateItemScrollSound = frequentSoundpool.load(MyApplication.appContext, R.raw.crate_item_scroll, 1);
                SoundManager.xpLevelUpSound = uiSoundpool.load(MyApplication.appContext, R.raw.xp_levelup, 1);
                SoundManager.unlockBeepSound = uiSoundpool.load(MyApplication.appContext, R.raw.unlock_beep, 1);
                SoundManager.rouletteRollSound = frequentSoundpool.load(MyApplication.appContext, R.raw.roulette_roll, 1);
                // Game-specific IDs start at -1 so the first loadForGame call finds them missing
                // and loads them.
                SoundManager.gameStartSound = (SoundManager.gameWinSound = (SoundManager.coinFlipSound = (SoundManager.coinFlipLastSound = (SoundManager.contractSealSound = (SoundManager.contractType1Sound = (SoundManager.contractType3Sound = (SoundManager.contractType6Sound = (SoundManager.shortBeepSound = (SoundManager.bombExplosionSound = (SoundManager.itemDrop1Sound = (SoundManager.itemDrop2Sound = (SoundManager.itemDrop4Sound = (SoundManager.itemDrop5Sound = (SoundManager.counterBeepSound = (SoundManager.crashTickingSound = -1)))))))))))))));
            }
        }
    }

    public static synchronized SoundManager getInstance() {
        // Being synchronized keeps two threads from both seeing null and each building a separate
        // set of pools.
        if (SoundManager.instance == null) {
            SoundManager.instance = new SoundManager(0);
        }
        return SoundManager.instance;
    }

    // Unloads the sounds the given game does not use and loads the ones it needs.
    public static void loadForGame(final MySoundpool.Game game) {
        // Ordinals 0 to 7 each keep a fixed set of sounds; any other ordinal changes nothing.
        // Unloading only hits sounds outside the new set and loading skips IDs that are not -1, so
        // a shared sound survives a switch: going from ordinal 3 to 5 keeps counterBeepSound with
        // the same ID, while 5 adds bombExplosionSound and itemDrop1Sound.
        switch (game.ordinal()) {
            case 0: {
                // Ordinal 0 keeps only the four item-drop sounds; everything else is unloaded
                // first.
                unloadSounds(new int[] { SoundManager.bombExplosionSound, SoundManager.contractSealSound, SoundManager.contractType1Sound, SoundManager.contractType3Sound, SoundManager.contractType6Sound, SoundManager.shortBeepSound, SoundManager.gameStartSound, SoundManager.gameWinSound, SoundManager.counterBeepSound, SoundManager.coinFlipSound, SoundManager.coinFlipLastSound, SoundManager.crashTickingSound });
                // Resetting to -1 after unloading is what lets a later game see these sounds as
                // missing; stale IDs left here would make the -1 checks skip reloading them.
                SoundManager.bombExplosionSound = (SoundManager.contractSealSound = (SoundManager.contractType1Sound = (SoundManager.contractType3Sound = (SoundManager.contractType6Sound = (SoundManager.shortBeepSound = (SoundManager.gameStartSound = (SoundManager.gameWinSound = (SoundManager.counterBeepSound = (SoundManager.coinFlipSound = (SoundManager.coinFlipLastSound = (SoundManager.crashTickingSound = -1)))))))))));
                if (SoundManager.itemDrop1Sound == -1) {
                    // Each load is guarded by a -1 check so an item drop still loaded from the
                    // previous game is not loaded a second time.
                    SoundManager.itemDrop1Sound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.item_drop1, 1);
                }
                if (SoundManager.itemDrop2Sound == -1) {
                    SoundManager.itemDrop2Sound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.item_drop2, 1);
                }
                if (SoundManager.itemDrop4Sound == -1) {
                    SoundManager.itemDrop4Sound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.item_drop4, 1);
                }
                if (SoundManager.itemDrop5Sound == -1) {
                    SoundManager.itemDrop5Sound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.item_drop5, 1);
                    break;
                }
                break;
            }
            case 1: {
                // Ordinal 1 keeps the short beep, counter beep and crash ticking sounds.
                unloadSounds(new int[] { SoundManager.bombExplosionSound, SoundManager.contractSealSound, SoundManager.contractType1Sound, SoundManager.contractType3Sound, SoundManager.contractType6Sound, SoundManager.itemDrop1Sound, SoundManager.itemDrop2Sound, SoundManager.itemDrop4Sound, SoundManager.itemDrop5Sound, SoundManager.gameStartSound, SoundManager.gameWinSound, SoundManager.coinFlipSound, SoundManager.coinFlipLastSound });
                SoundManager.coinFlipLastSound = (SoundManager.coinFlipSound = (SoundManager.gameWinSound = (SoundManager.gameStartSound = (SoundManager.itemDrop5Sound = (SoundManager.itemDrop4Sound = (SoundManager.itemDrop2Sound = (SoundManager.itemDrop1Sound = (SoundManager.contractType6Sound = (SoundManager.contractType3Sound = (SoundManager.contractType1Sound = (SoundManager.contractSealSound = (SoundManager.bombExplosionSound = -1))))))))))));
                if (SoundManager.shortBeepSound == -1) {
                    SoundManager.shortBeepSound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.short_beep, 1);
                }
                if (SoundManager.counterBeepSound == -1) {
                    SoundManager.counterBeepSound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.counter_beep, 1);
                }
                if (SoundManager.crashTickingSound == -1) {
                    SoundManager.crashTickingSound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.crash_ticking, 1);
                    break;
                }
                break;
            }
            case 2: {
                // Ordinal 2 ends with the game start, game win and counter beep sounds loaded.
                unloadSounds(new int[] { SoundManager.bombExplosionSound, SoundManager.contractSealSound, SoundManager.contractType1Sound, SoundManager.contractType3Sound, SoundManager.contractType6Sound, SoundManager.shortBeepSound, SoundManager.itemDrop1Sound, SoundManager.itemDrop2Sound, SoundManager.itemDrop4Sound, SoundManager.itemDrop5Sound, SoundManager.counterBeepSound, SoundManager.coinFlipSound, SoundManager.coinFlipLastSound, SoundManager.crashTickingSound });
                SoundManager.crashTickingSound = (SoundManager.coinFlipLastSound = (SoundManager.coinFlipSound = (SoundManager.counterBeepSound = (SoundManager.itemDrop5Sound = (SoundManager.itemDrop4Sound = (SoundManager.itemDrop2Sound = (SoundManager.itemDrop1Sound = (SoundManager.shortBeepSound = (SoundManager.contractType6Sound = (SoundManager.contractType3Sound = (SoundManager.contractType1Sound = (SoundManager.contractSealSound = (SoundManager.bombExplosionSound = -1)))))))))))));
                if (SoundManager.gameStartSound == -1) {
                    SoundManager.gameStartSound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.game_start, 1);
                }
                if (SoundManager.gameWinSound == -1) {
                    SoundManager.gameWinSound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.game_win, 1);
                }
                if (SoundManager.counterBeepSound == -1) {
                    SoundManager.counterBeepSound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.counter_beep, 1);
                    break;
                }
                break;
            }
            case 3: {
                // Ordinal 3 keeps only the counter beep.
                unloadSounds(new int[] { SoundManager.bombExplosionSound, SoundManager.contractSealSound, SoundManager.contractType1Sound, SoundManager.contractType3Sound, SoundManager.contractType6Sound, SoundManager.shortBeepSound, SoundManager.gameStartSound, SoundManager.gameWinSound, SoundManager.itemDrop1Sound, SoundManager.itemDrop2Sound, SoundManager.itemDrop4Sound, SoundManager.itemDrop5Sound, SoundManager.coinFlipSound, SoundManager.coinFlipLastSound, SoundManager.crashTickingSound });
                SoundManager.crashTickingSound = (SoundManager.coinFlipLastSound = (SoundManager.coinFlipSound = (SoundManager.itemDrop5Sound = (SoundManager.itemDrop4Sound = (SoundManager.itemDrop2Sound = (SoundManager.itemDrop1Sound = (SoundManager.gameWinSound = (SoundManager.gameStartSound = (SoundManager.shortBeepSound = (SoundManager.contractType6Sound = (SoundManager.contractType3Sound = (SoundManager.contractType1Sound = (SoundManager.contractSealSound = (SoundManager.bombExplosionSound = -1))))))))))))));
                if (SoundManager.counterBeepSound == -1) {
                    SoundManager.counterBeepSound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.counter_beep, 1);
                    break;
                }
                break;
            }
            case 4: {
                // Ordinal 4 keeps item drop 2 and both coin flip sounds.
                unloadSounds(new int[] { SoundManager.bombExplosionSound, SoundManager.contractSealSound, SoundManager.contractType1Sound, SoundManager.contractType3Sound, SoundManager.contractType6Sound, SoundManager.shortBeepSound, SoundManager.gameStartSound, SoundManager.gameWinSound, SoundManager.itemDrop1Sound, SoundManager.itemDrop4Sound, SoundManager.itemDrop5Sound, SoundManager.counterBeepSound, SoundManager.crashTickingSound });
                SoundManager.crashTickingSound = (SoundManager.counterBeepSound = (SoundManager.itemDrop5Sound = (SoundManager.itemDrop4Sound = (SoundManager.itemDrop1Sound = (SoundManager.gameWinSound = (SoundManager.gameStartSound = (SoundManager.shortBeepSound = (SoundManager.contractType6Sound = (SoundManager.contractType3Sound = (SoundManager.contractType1Sound = (SoundManager.contractSealSound = (SoundManager.bombExplosionSound = -1))))))))))));
                if (SoundManager.itemDrop2Sound == -1) {
                    SoundManager.itemDrop2Sound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.item_drop2, 1);
                }
                if (SoundManager.coinFlipSound == -1) {
                    SoundManager.coinFlipSound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.coin_flip, 1);
                }
                if (SoundManager.coinFlipLastSound == -1) {
                    SoundManager.coinFlipLastSound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.coin_flip_last, 1);
                    break;
                }
                break;
            }
            case 5: {
                // Ordinal 5 keeps the bomb explosion, item drop 1 and counter beep sounds.
                unloadSounds(new int[] { SoundManager.contractSealSound, SoundManager.contractType1Sound, SoundManager.contractType3Sound, SoundManager.contractType6Sound, SoundManager.shortBeepSound, SoundManager.gameStartSound, SoundManager.gameWinSound, SoundManager.itemDrop2Sound, SoundManager.itemDrop4Sound, SoundManager.itemDrop5Sound, SoundManager.coinFlipSound, SoundManager.coinFlipLastSound, SoundManager.crashTickingSound });
                SoundManager.crashTickingSound = (SoundManager.coinFlipLastSound = (SoundManager.coinFlipSound = (SoundManager.itemDrop5Sound = (SoundManager.itemDrop4Sound = (SoundManager.itemDrop2Sound = (SoundManager.gameWinSound = (SoundManager.gameStartSound = (SoundManager.shortBeepSound = (SoundManager.contractType6Sound = (SoundManager.contractType3Sound = (SoundManager.contractType1Sound = (SoundManager.contractSealSound = -1))))))))))));
                if (SoundManager.bombExplosionSound == -1) {
                    SoundManager.bombExplosionSound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.bomb_explosion, 1);
                }
                if (SoundManager.itemDrop1Sound == -1) {
                    SoundManager.itemDrop1Sound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.item_drop1, 1);
                }
                if (SoundManager.counterBeepSound == -1) {
                    SoundManager.counterBeepSound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.counter_beep, 1);
                    break;
                }
                break;
            }
            case 6: {
                // Ordinal 6 ends with the contract seal, the three contract type sounds and item
                // drops 1, 2 and 4 loaded.
                unloadSounds(new int[] { SoundManager.bombExplosionSound, SoundManager.shortBeepSound, SoundManager.gameStartSound, SoundManager.gameWinSound, SoundManager.itemDrop2Sound, SoundManager.itemDrop4Sound, SoundManager.itemDrop5Sound, SoundManager.counterBeepSound, SoundManager.coinFlipSound, SoundManager.coinFlipLastSound, SoundManager.crashTickingSound });
                SoundManager.shortBeepSound = (SoundManager.gameStartSound = (SoundManager.gameWinSound = (SoundManager.itemDrop2Sound = (SoundManager.bombExplosionSound = (SoundManager.itemDrop4Sound = (SoundManager.itemDrop5Sound = (SoundManager.crashTickingSound = (SoundManager.counterBeepSound = (SoundManager.coinFlipSound = (SoundManager.coinFlipLastSound = -1))))))))));
                if (SoundManager.contractSealSound == -1) {
                    SoundManager.contractSealSound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.contract_seal, 1);
                }
                if (SoundManager.contractType1Sound == -1) {
                    SoundManager.contractType1Sound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.contract_type1, 1);
                }
                if (SoundManager.contractType3Sound == -1) {
                    SoundManager.contractType3Sound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.contract_type3, 1);
                }
                if (SoundManager.contractType6Sound == -1) {
                    SoundManager.contractType6Sound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.contract_type6, 1);
                }
                if (SoundManager.itemDrop1Sound == -1) {
                    SoundManager.itemDrop1Sound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.item_drop1, 1);
                }
                if (SoundManager.itemDrop2Sound == -1) {
                    SoundManager.itemDrop2Sound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.item_drop2, 1);
                }
                if (SoundManager.itemDrop4Sound == -1) {
                    SoundManager.itemDrop4Sound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.item_drop4, 1);
                    break;
                }
                break;
            }
            case 7: {
                // Ordinal 7, like ordinal 3, ends with only the counter beep loaded.
                unloadSounds(new int[] { SoundManager.bombExplosionSound, SoundManager.contractSealSound, SoundManager.contractType1Sound, SoundManager.contractType3Sound, SoundManager.contractType6Sound, SoundManager.shortBeepSound, SoundManager.gameStartSound, SoundManager.gameWinSound, SoundManager.itemDrop1Sound, SoundManager.itemDrop2Sound, SoundManager.itemDrop4Sound, SoundManager.itemDrop5Sound, SoundManager.coinFlipSound, SoundManager.coinFlipLastSound, SoundManager.crashTickingSound });
                SoundManager.itemDrop1Sound = (SoundManager.crashTickingSound = (SoundManager.coinFlipLastSound = (SoundManager.coinFlipSound = (SoundManager.itemDrop5Sound = (SoundManager.itemDrop4Sound = (SoundManager.itemDrop2Sound = (SoundManager.gameWinSound = (SoundManager.gameStartSound = (SoundManager.shortBeepSound = (SoundManager.contractType6Sound = (SoundManager.contractType3Sound = (SoundManager.contractType1Sound = (SoundManager.bombExplosionSound = (SoundManager.contractSealSound = -1))))))))))))));
                if (SoundManager.counterBeepSound == -1) {
                    SoundManager.counterBeepSound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.counter_beep, 1);
                    break;
                }
                break;
            }
        }
    }

    /**
     * Passes each ID to the primary pool's unload, which returns false for an ID it does not hold,
     * so -1 entries go through unchecked. Only game sound IDs are passed here by loadForGame, and
     * those all live in the primary pool.
     */
    public static void unloadSounds(final int[] array) {
        for (int i = 0; i < array.length; ++i) {
            ((SoundPool)getInstance().primary).unload(array[i]);
        }
    }

    public final void release() {
        // The cast only works while handler holds an android.os.Handler or null.
        final Handler handler = (Handler)this.handler;
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, so nothing
            // queued runs after release.
            handler.removeCallbacksAndMessages((Object)null);
            this.handler = null;
        }
        if (this.tickRunnable != null) {
            // Dropping the reference lets the runnable be collected; its queued runs were already
            // removed above.
            this.tickRunnable = null;
        }
    }

    @Override
    public final String toString() {
        // Only kind 1 gets a custom form, printing secondary as a double array under "pos" and
        // primary as a float array under "period"; Arrays.toString prints "null" for either one if
        // unset.
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 1: {
                return "pos =" + Arrays.toString((double[])this.secondary) + " period=" + Arrays.toString((float[])this.primary);
            }
        }
    }

}
