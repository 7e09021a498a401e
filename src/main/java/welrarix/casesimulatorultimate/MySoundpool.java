/*
 * Holds the app's sound effects in two SoundPools behind a lazily created singleton, with every
 * sound ID kept in a static field. The constructor loads eight sounds that loadForGame never
 * unloads. loadForGame swaps in the effects for one game and unloads the others, so only that set
 * stays in memory. Play methods return early when FragmentActivity.soundEnabled is off and
 * otherwise play one ID at a fixed or given volume. prepare builds a Runnable that plays a
 * singlePool sound, postPending and triggerPending post it to a Handler, and release cancels
 * pending posts and drops both.
 */
package welrarix.casesimulatorultimate;

import android.media.SoundPool;
import android.os.Handler;

public class MySoundpool {
    /**
     * Allows up to 100 simultaneous streams; 3 is AudioManager.STREAM_MUSIC, and the quality
     * argument 0 is the usual default.
     */
    public SoundPool pool = new SoundPool(100, 3, 0);
    /**
     * A separate pool limited to one stream, so at most one of the crate scroll and roulette roll
     * sounds plays at a time.
     */
    public SoundPool singlePool = new SoundPool(1, 3, 0);
    /**
     * Set by prepare and cleared by release; postPending and triggerPending do nothing while
     * either is null.
     */
    public Handler h;
    public Runnable r;

    /**
     * The single shared instance, created on the first getInstance call, which also runs the
     * constructor's loads.
     */
    public static MySoundpool instance;

    /**
     * Sound IDs are static and shared by every caller; -1 marks a sound that loadForGame has not
     * loaded or has unloaded.
     */
    public static int pageScroll;
    public static int buttonRollover;
    public static int money;
    public static int bombExplosion;
    public static int contractSeal;
    public static int contractType1;
    public static int contractType3;
    public static int contractType6;
    public static int shortBeep;
    public static int crateOpen;
    public static int crateItemScroll;
    public static int rouletteRoll;
    public static int gameStart;
    public static int gameWin;
    public static int itemDrop1;
    public static int itemDrop2;
    public static int itemDrop4;
    public static int itemDrop5;
    public static int counterBeep;
    public static int xpLevelup;
    public static int unlockBeep;
    public static int coinFlip;
    public static int coinFlipLast;
    public static int crashTicking;
    /**
     * Stream ID of the last crash-ticking loop, kept so stopStream can stop it.
     */
    public int streamId;

    /**
     * Selects which effect set loadForGame keeps loaded; it is a separate enum from
     * MenuItemLockable.GAME.
     */
    public enum Game {
        CASE_OPENING,
        CRASH,
        ROULETTE,
        UPGRADER,
        COINFLIP,
        MINES,
        CONTRACT,
        QUIZ;

        public static Game[] all() {
            return new Game[]{CASE_OPENING, CRASH, ROULETTE, UPGRADER, COINFLIP, MINES, CONTRACT, QUIZ};
        }
    }

    /**
     * Loads six sounds into pool and two into singlePool, and marks every game-specific sound -1
     * so loadForGame will load it on demand. MyApplication.appContext must already be set when
     * getInstance first runs.
     */
    public MySoundpool() {
        pageScroll = pool.load(MyApplication.appContext, R.raw.page_scroll, 1);
        buttonRollover = pool.load(MyApplication.appContext, R.raw.button_rollover, 1);
        money = pool.load(MyApplication.appContext, R.raw.money, 1);
        crateOpen = pool.load(MyApplication.appContext, R.raw.crate_open, 1);
        xpLevelup = pool.load(MyApplication.appContext, R.raw.xp_levelup, 1);
        unlockBeep = pool.load(MyApplication.appContext, R.raw.unlock_beep, 1);
        crateItemScroll = singlePool.load(MyApplication.appContext, R.raw.crate_item_scroll, 1);
        rouletteRoll = singlePool.load(MyApplication.appContext, R.raw.roulette_roll, 1);

        bombExplosion = -1;
        contractSeal = -1;
        contractType1 = -1;
        contractType3 = -1;
        contractType6 = -1;
        shortBeep = -1;
        gameStart = -1;
        gameWin = -1;
        itemDrop1 = -1;
        itemDrop2 = -1;
        itemDrop4 = -1;
        itemDrop5 = -1;
        counterBeep = -1;
        coinFlip = -1;
        coinFlipLast = -1;
        crashTicking = -1;
    }

    /**
     * Built during class initialization, before any constructor has run, so it captures the ID
     * fields' default 0 values; later loads and resets do not change its entries.
     */
    public static int[] soundIds = {
            pageScroll, buttonRollover, money, bombExplosion,
            contractSeal, contractType1, contractType3, contractType6, shortBeep, crateItemScroll,
            crateOpen, gameStart, gameWin, itemDrop1, itemDrop2, itemDrop4, itemDrop5, counterBeep,
            xpLevelup, coinFlip, coinFlipLast, rouletteRoll, crashTicking, unlockBeep
    };

    /**
     * Unloads from pool only, going through getInstance, which creates the singleton if none
     * exists yet.
     */
    public static void unloadSounds(int[] ids) {
        for (int i = 0; i < ids.length; i++) {
            getInstance().pool.unload(ids[i]);
        }
    }

    /**
     * Synchronized so two threads calling it at once cannot each build a MySoundpool and load
     * every sound twice.
     */
    public static synchronized MySoundpool getInstance() {
        if (instance == null) {
            instance = new MySoundpool();
        }
        return instance;
    }

    /**
     * Each case follows the same order: unload the sounds the game doesn't use while their IDs are
     * still set, reset those fields to -1, then load each needed sound whose field is -1. Sounds
     * in neither list stay as they are. So switching from MINES to COINFLIP unloads bombExplosion,
     * itemDrop1 and counterBeep, loads itemDrop2, coinFlip and coinFlipLast, and leaves the eight
     * constructor sounds untouched.
     */
    public static void loadForGame(Game game) {
        switch (game) {
            case CASE_OPENING:
                int[] ids = {
                        crashTicking, bombExplosion, contractSeal,
                        contractType1, contractType3, contractType6, shortBeep, gameStart, gameWin,
                        counterBeep, coinFlip, coinFlipLast
                };
                unloadSounds(ids);
                bombExplosion = -1;
                contractSeal = -1;
                contractType1 = -1;
                contractType3 = -1;
                contractType6 = -1;
                shortBeep = -1;
                gameStart = -1;
                gameWin = -1;
                counterBeep = -1;
                coinFlip = -1;
                coinFlipLast = -1;
                crashTicking = -1;

                // The four item-drop sounds are not in this case's unload list, so any loaded for
                // an earlier game are kept rather than reloaded.
                if (itemDrop1 == -1) {
                    itemDrop1 = getInstance().pool.load(MyApplication.appContext, R.raw.item_drop1, 1);
                }
                if (itemDrop2 == -1) {
                    itemDrop2 = getInstance().pool.load(MyApplication.appContext, R.raw.item_drop2, 1);
                }
                if (itemDrop4 == -1) {
                    itemDrop4 = getInstance().pool.load(MyApplication.appContext, R.raw.item_drop4, 1);
                }
                if (itemDrop5 == -1) {
                    itemDrop5 = getInstance().pool.load(MyApplication.appContext, R.raw.item_drop5, 1);
                }
                break;
            case CRASH:
                int[] ids2 = {
                        bombExplosion, contractSeal,
                        contractType1, contractType3, contractType6, itemDrop1, itemDrop2,
                        itemDrop4, itemDrop5, gameStart, gameWin, coinFlip, coinFlipLast
                };
                unloadSounds(ids2);
                bombExplosion = -1;
                contractSeal = -1;
                contractType1 = -1;
                contractType3 = -1;
                contractType6 = -1;
                itemDrop1 = -1;
                itemDrop2 = -1;
                itemDrop4 = -1;
                itemDrop5 = -1;
                gameStart = -1;
                gameWin = -1;
                coinFlip = -1;
                coinFlipLast = -1;
                // shortBeep, counterBeep and crashTicking are absent from ids2, so any already
                // loaded keep their IDs.
                if (shortBeep == -1) {
                    shortBeep = getInstance().pool.load(MyApplication.appContext, R.raw.short_beep, 1);
                }
                if (counterBeep == -1) {
                    counterBeep = getInstance().pool.load(MyApplication.appContext, R.raw.counter_beep, 1);
                }
                if (crashTicking == -1) {
                    crashTicking = getInstance().pool.load(MyApplication.appContext, R.raw.crash_ticking, 1);
                }
                break;
            case ROULETTE:
                int[] ids3 = {
                        bombExplosion, contractSeal,
                        contractType1, contractType3, contractType6, shortBeep,
                        itemDrop1, itemDrop2, itemDrop4, itemDrop5, counterBeep, coinFlip, coinFlipLast,
                        crashTicking
                };
                unloadSounds(ids3);
                bombExplosion = -1;
                contractSeal = -1;
                contractType1 = -1;
                contractType3 = -1;
                contractType6 = -1;
                shortBeep = -1;
                itemDrop1 = -1;
                itemDrop2 = -1;
                itemDrop4 = -1;
                itemDrop5 = -1;
                counterBeep = -1;
                coinFlip = -1;
                coinFlipLast = -1;
                crashTicking = -1;
                if (gameStart == -1) {
                    gameStart = getInstance().pool.load(MyApplication.appContext, R.raw.game_start, 1);
                }
                if (gameWin == -1) {
                    gameWin = getInstance().pool.load(MyApplication.appContext, R.raw.game_win, 1);
                }
                // counterBeep is in ids3 and was reset to -1 above, so here it is always unloaded
                // and then loaded again under a new ID.
                if (counterBeep == -1) {
                    counterBeep = getInstance().pool.load(MyApplication.appContext, R.raw.counter_beep, 1);
                }
                break;
            case UPGRADER:
                int[] ids4 = {
                        bombExplosion, contractSeal,
                        contractType1, contractType3, contractType6, shortBeep, gameStart, gameWin,
                        itemDrop1, itemDrop2, itemDrop4, itemDrop5, coinFlip, coinFlipLast,
                        crashTicking
                };
                unloadSounds(ids4);
                bombExplosion = -1;
                contractSeal = -1;
                contractType1 = -1;
                contractType3 = -1;
                contractType6 = -1;
                shortBeep = -1;
                gameStart = -1;
                gameWin = -1;
                itemDrop1 = -1;
                itemDrop2 = -1;
                itemDrop4 = -1;
                itemDrop5 = -1;
                coinFlip = -1;
                coinFlipLast = -1;
                crashTicking = -1;
                if (counterBeep == -1) {
                    counterBeep = getInstance().pool.load(MyApplication.appContext, R.raw.counter_beep, 1);
                }
                break;
            case MINES:
                // bombExplosion, itemDrop1 and counterBeep are left out of this list, so they
                // survive into the loads below.
                int[] ids5 = {
                        contractSeal,
                        contractType1, contractType3, contractType6, shortBeep, gameStart, gameWin,
                        itemDrop2, itemDrop4, itemDrop5, coinFlip, coinFlipLast,
                        crashTicking
                };
                unloadSounds(ids5);
                contractSeal = -1;
                contractType1 = -1;
                contractType3 = -1;
                contractType6 = -1;
                shortBeep = -1;
                gameStart = -1;
                gameWin = -1;
                itemDrop2 = -1;
                itemDrop4 = -1;
                itemDrop5 = -1;
                coinFlip = -1;
                coinFlipLast = -1;
                crashTicking = -1;
                if (bombExplosion == -1) {
                    bombExplosion = getInstance().pool.load(MyApplication.appContext, R.raw.bomb_explosion, 1);
                }
                if (itemDrop1 == -1) {
                    itemDrop1 = getInstance().pool.load(MyApplication.appContext, R.raw.item_drop1, 1);
                }
                if (counterBeep == -1) {
                    counterBeep = getInstance().pool.load(MyApplication.appContext, R.raw.counter_beep, 1);
                }
                break;
            case COINFLIP:
                int[] ids6 = {
                        bombExplosion, contractSeal,
                        contractType1, contractType3, contractType6, shortBeep, gameStart, gameWin,
                        itemDrop1, itemDrop4, itemDrop5, counterBeep,
                        crashTicking
                };
                unloadSounds(ids6);
                bombExplosion = -1;
                contractSeal = -1;
                contractType1 = -1;
                contractType3 = -1;
                contractType6 = -1;
                shortBeep = -1;
                gameStart = -1;
                gameWin = -1;
                itemDrop1 = -1;
                itemDrop4 = -1;
                itemDrop5 = -1;
                counterBeep = -1;
                crashTicking = -1;
                // itemDrop2 is kept out of ids6, so it carries over from a game that already
                // loaded it.
                if (itemDrop2 == -1) {
                    itemDrop2 = getInstance().pool.load(MyApplication.appContext, R.raw.item_drop2, 1);
                }
                if (coinFlip == -1) {
                    coinFlip = getInstance().pool.load(MyApplication.appContext, R.raw.coin_flip, 1);
                }
                if (coinFlipLast == -1) {
                    coinFlipLast = getInstance().pool.load(MyApplication.appContext, R.raw.coin_flip_last, 1);
                }
                break;
            case CONTRACT:
                int[] ids7 = {
                        bombExplosion, shortBeep, gameStart, gameWin,
                        itemDrop2, itemDrop4, itemDrop5, counterBeep, coinFlip, coinFlipLast,
                        crashTicking
                };
                unloadSounds(ids7);
                bombExplosion = -1;
                shortBeep = -1;
                gameStart = -1;
                gameWin = -1;
                itemDrop2 = -1;
                itemDrop4 = -1;
                itemDrop5 = -1;
                counterBeep = -1;
                coinFlip = -1;
                coinFlipLast = -1;
                crashTicking = -1;
                // The contract sounds and itemDrop1 are never in ids7, so they carry over.
                // itemDrop2 and itemDrop4 were unloaded above and are always reloaded here.
                if (contractSeal == -1) {
                    contractSeal = getInstance().pool.load(MyApplication.appContext, R.raw.contract_seal, 1);
                }
                if (contractType1 == -1) {
                    contractType1 = getInstance().pool.load(MyApplication.appContext, R.raw.contract_type1, 1);
                }
                if (contractType3 == -1) {
                    contractType3 = getInstance().pool.load(MyApplication.appContext, R.raw.contract_type3, 1);
                }
                if (contractType6 == -1) {
                    contractType6 = getInstance().pool.load(MyApplication.appContext, R.raw.contract_type6, 1);
                }
                if (itemDrop1 == -1) {
                    itemDrop1 = getInstance().pool.load(MyApplication.appContext, R.raw.item_drop1, 1);
                }
                if (itemDrop2 == -1) {
                    itemDrop2 = getInstance().pool.load(MyApplication.appContext, R.raw.item_drop2, 1);
                }
                if (itemDrop4 == -1) {
                    itemDrop4 = getInstance().pool.load(MyApplication.appContext, R.raw.item_drop4, 1);
                }
                break;
            case QUIZ:
                int[] ids8 = {
                        bombExplosion, contractSeal,
                        contractType1, contractType3, contractType6, shortBeep, gameStart, gameWin,
                        itemDrop1, itemDrop2, itemDrop4, itemDrop5, coinFlip, coinFlipLast,
                        crashTicking
                };
                unloadSounds(ids8);
                bombExplosion = -1;
                contractSeal = -1;
                contractType1 = -1;
                contractType3 = -1;
                contractType6 = -1;
                shortBeep = -1;
                gameStart = -1;
                gameWin = -1;
                itemDrop1 = -1;
                itemDrop2 = -1;
                itemDrop4 = -1;
                itemDrop5 = -1;
                coinFlip = -1;
                coinFlipLast = -1;
                crashTicking = -1;
                // counterBeep is left out of ids8, so an existing load is kept and this loads it
                // only when missing.
                if (counterBeep == -1) {
                    counterBeep = getInstance().pool.load(MyApplication.appContext, R.raw.counter_beep, 1);
                }
                break;
        }
    }

    /**
     * The arguments are left and right volume (0 to 1), priority 0, loop 0 for a single play, and
     * rate 1 for normal speed.
     */
    public void playButtonRollover() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(buttonRollover, 1, 1, 0, 0, 1);
        }
    }

    /**
     * The same volume goes to both channels; SoundPool accepts 0.0 to 1.0.
     */
    public void playButtonRolloverAt(float volume) {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(buttonRollover, volume, volume, 0, 0, 1);
        }
    }

    public void playPageScroll() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(pageScroll, 1, 1, 0, 0, 1);
        }
    }

    public void playShortBeep() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(shortBeep, 1, 1, 0, 0, 1);
        }
    }

    /**
     * Level-up, unlock, money, contract and item-drop sounds play below full volume, at a level
     * fixed per method.
     */
    public void playXpLevelup() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(xpLevelup, 0.8f, 0.8f, 0, 0, 1);
        }
    }

    public void playUnlockBeep() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(unlockBeep, 0.6f, 0.6f, 0, 0, 1);
        }
    }

    public void playMoney() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(money, 0.6f, 0.6f, 0, 0, 1);
        }
    }

    /**
     * bombExplosion is -1 unless loadForGame last loaded MINES. SoundPool has no sample under that
     * ID, so the call then plays nothing.
     */
    public void playBombExplosion() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(bombExplosion, 1, 1, 0, 0, 1);
        }
    }

    public void playCoinFlip() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(coinFlip, 1, 1, 0, 0, 1);
        }
    }

    public void playCoinFlipLast() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(coinFlipLast, 1, 1, 0, 0, 1);
        }
    }

    /**
     * Loop -1 repeats until stopped. The returned stream ID is saved so stopStream can end it, and
     * a second call before stopping overwrites it.
     */
    public void startCrashTicking() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            streamId = pool.play(crashTicking, 1, 1, 0, -1, 1);
        }
    }

    /**
     * Not gated by soundEnabled, so a loop started earlier can still be stopped after sound is
     * switched off.
     */
    public void stopStream() {
        if (pool != null) {
            pool.stop(streamId);
        }
    }

    public void playContractSeal() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(contractSeal, 0.8f, 0.8f, 0, 0, 1);
        }
    }

    public void playContractType1() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(contractType1, 0.8f, 0.8f, 0, 0, 1);
        }
    }

    public void playContractType3() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(contractType3, 0.8f, 0.8f, 0, 0, 1);
        }
    }

    public void playContractType6() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(contractType6, 0.8f, 0.8f, 0, 0, 1);
        }
    }

    public void playCounterBeep() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(counterBeep, 1, 1, 0, 0, 1);
        }
    }

    /**
     * crateOpen is loaded by the constructor and never unloaded, so it is available in every game.
     */
    public void playCrateOpenAt(float volume) {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(crateOpen, volume, volume, 0, 0, 1);
        }
    }

    public void playGameStart() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(gameStart, 1, 1, 0, 0, 1);
        }
    }

    public void playGameWin() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(gameWin, 1, 1, 0, 0, 1);
        }
    }

    public void playItemDrop1() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(itemDrop1, 0.65f, 0.65f, 0, 0, 1);
        }
    }

    public void playItemDrop2() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(itemDrop2, 0.65f, 0.65f, 0, 0, 1);
        }
    }

    public void playItemDrop4() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(itemDrop4, 0.65f, 0.65f, 0, 0, 1);
        }
    }

    public void playItemDrop5() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (pool != null) {
            pool.play(itemDrop5, 0.65f, 0.65f, 0, 0, 1);
        }
    }

    /**
     * Plays through singlePool directly, without the null check the pool methods use.
     */
    public void playRouletteRoll() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        singlePool.play(rouletteRoll, 1, 1, 0, 0, 1);
    }

    // mode 1 plays the crate item scroll, anything else the roulette roll
    public void prepare(int m) {
        // The no-argument Handler binds to the calling thread's Looper, so prepare must run on a
        // thread that has one, and the Runnable then plays on that thread. Calling prepare again
        // replaces h and r without clearing posts still queued on the old Handler.
        h = new Handler();
        r = new Runnable() {
            @Override
            public void run() {
                if (singlePool != null) {
                    if (m == 1) {
                        // The IDs are read through the static getters when the Runnable runs, not
                        // when prepare is called.
                        singlePool.play(crateItemScrollSound(), 0.35f, 0.35f, 0, 0, 1);
                    }
                    else {
                        singlePool.play(rouletteRollSound(), 1, 1, 0, 0, 1);
                    }
                }
            }
        };
    }

    /**
     * Posts the prepared Runnable once; calls made before prepare or after release post nothing.
     */
    public void postPending() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (r != null && h != null) {
            h.post(r);
        }
    }

    /**
     * Same steps as postPending: one post of the prepared Runnable.
     */
    public void triggerPending() {
        if (!FragmentActivity.soundEnabled) {
            return;
        }
        if (r != null && h != null) {
            h.post(r);
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending post on h, so no queued sound plays
     * after release. prepare must be called again before the post methods do anything.
     */
    public void release() {
        if (h != null) {
            h.removeCallbacksAndMessages(null);
            h = null;
        }
        if (r != null) {
            r = null;
        }
    }

    /**
     * These return the current static IDs, so a Runnable built by prepare plays whatever ID is
     * stored when it runs.
     */
    public static int crateItemScrollSound() {
        return crateItemScroll;
    }

    public static int rouletteRollSound() {
        return rouletteRoll;
    }

}
