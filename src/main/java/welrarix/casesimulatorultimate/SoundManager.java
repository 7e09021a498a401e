package welrarix.casesimulatorultimate;

import android.media.SoundPool;
import android.opengl.GLES20;
import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import androidx.media3.common.util.GlUtil$GlException;

import com.google.android.gms.internal.ads.a8_2;
import com.google.android.gms.internal.ads.t1_2;
import com.google.android.gms.internal.ads.u1_2;
import com.google.android.gms.internal.ads.wc_2;

import d4.x_2;
import d4.y_2;
import d4.z_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * One class serving several roles chosen by the constructor. kind records which role, and primary,
 * secondary, extra, source and programHandle hold different types in each role. Each method casts
 * these fields to the types its own role stores, so it only works on instances built for that
 * role.
 */
public final class SoundManager implements d4.u_2 {
    public static SoundManager instance;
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
     * The constructors give 0 (through getInstance) for the sound pools, 1 for a keyframe table, 2
     * for the section reader, 3 for the stored-values form and 4 for a linked GL program. toString
     * depends on this value.
     */
    public final int kind;
    public Object primary;
    public Object secondary;
    public Object extra;
    public Object source;
    public int programHandle;

    /**
     * Kind 1 returns with every field null. Any other value builds the two sound pools, loads the
     * sounds always needed, and writes their IDs into the static fields.
     */
    public SoundManager(final int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                return;
            default: {
                // Allows up to 100 streams at once on stream type 3, the music stream. Every
                // per-game sound in loadForGame also loads into this pool.
                final SoundPool uiSoundpool = new SoundPool(100, 3, 0);
                primary = uiSoundpool;
                // With a single stream, a new sound in this pool stops the one already playing, so
                // rapid scroll ticks replace each other instead of stacking.
                final SoundPool frequentSoundpool = new SoundPool(1, 3, 0);
                secondary = frequentSoundpool;
                SoundManager.pageScrollSound = uiSoundpool.load(MyApplication.appContext, R.raw.page_scroll, 1);
                SoundManager.buttonRolloverSound = uiSoundpool.load(MyApplication.appContext, R.raw.button_rollover, 1);
                SoundManager.moneySound = uiSoundpool.load(MyApplication.appContext, R.raw.money, 1);
                SoundManager.crateOpenSound = uiSoundpool.load(MyApplication.appContext, R.raw.crate_open, 1);
                SoundManager.crateItemScrollSound = frequentSoundpool.load(MyApplication.appContext, R.raw.crate_item_scroll, 1);
                SoundManager.xpLevelUpSound = uiSoundpool.load(MyApplication.appContext, R.raw.xp_levelup, 1);
                SoundManager.unlockBeepSound = uiSoundpool.load(MyApplication.appContext, R.raw.unlock_beep, 1);
                SoundManager.rouletteRollSound = frequentSoundpool.load(MyApplication.appContext, R.raw.roulette_roll, 1);
                // -1 marks a game sound as not loaded; loadForGame loads a sound only while its
                // field is -1.
                SoundManager.gameStartSound = (SoundManager.gameWinSound = (SoundManager.coinFlipSound = (SoundManager.coinFlipLastSound = (SoundManager.contractSealSound = (SoundManager.contractType1Sound = (SoundManager.contractType3Sound = (SoundManager.contractType6Sound = (SoundManager.shortBeepSound = (SoundManager.bombExplosionSound = (SoundManager.itemDrop1Sound = (SoundManager.itemDrop2Sound = (SoundManager.itemDrop4Sound = (SoundManager.itemDrop5Sound = (SoundManager.counterBeepSound = (SoundManager.crashTickingSound = -1)))))))))))))));
            }
        }
    }

    /**
     * Kind 3 only stores the given values and checks none of them.
     */
    public SoundManager(final u1_2 primary, final i7.b_2 secondary, final byte[] extra, final com.google.android.gms.internal.play_billing.a_2[] source, final int programHandle) {
        this.kind = 3;
        this.primary = primary;
        this.secondary = secondary;
        this.extra = extra;
        this.source = source;
        this.programHandle = programHandle;
    }

    /**
     * Kind 2: programHandle holds the pid whose sections this reader handles, and primary is a
     * 5-byte buffer for entry headers.
     */
    public SoundManager(final x_2 extractor, final int pid) {
        this.kind = 2;
        this.source = extractor;
        this.primary = new t1_2(new byte[5], 5, 5, (byte)0);
        this.secondary = new SparseArray();
        this.extra = new SparseIntArray();
        this.programHandle = pid;
    }

    /**
     * Compiles one shader and attaches it to program. The compile status is passed to y1.b_2.g
     * together with the info log and the full source.
     */
    public static void compileAndAttachShader(final int program, final int shaderType, final String shaderSource) throws GlUtil$GlException {
        final int glCreateShader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(glCreateShader, shaderSource);
        GLES20.glCompileShader(glCreateShader);
        final int[] compileStatus = { 0 };
        GLES20.glGetShaderiv(glCreateShader, 35713, compileStatus, 0);
		y1.b_2.g(GLES20.glGetShaderInfoLog(glCreateShader) + ", source: \n" + shaderSource, compileStatus[0] == 1);
        GLES20.glAttachShader(program, glCreateShader);
        // GL defers deleting an attached shader until it is detached or its program is deleted, so
        // the shader object lives exactly as long as the program.
        GLES20.glDeleteShader(glCreateShader);
		y1.b_2.f();
    }

    /**
     * Creates the kind 0 instance on the first call, which loads the base sounds. It is
     * synchronized so two threads cannot build two pairs of pools.
     */
    public static synchronized SoundManager getInstance() {
        if (SoundManager.instance == null) {
            SoundManager.instance = new SoundManager(0);
        }
        return SoundManager.instance;
    }

    // Unloads the sounds the given game does not use and loads the ones it needs.
    public static void loadForGame(final MySoundpool$Game game) {
        // Cases follow the ordinal order of MySoundpool$Game, so reordering its constants loads
        // the wrong set. Each case unloads the game sounds it does not use, sets those fields to
        // -1, then loads only the ones still at -1, so sounds shared with the previous game stay
        // loaded.
        switch (game.ordinal()) {
            case 0: {
                // Ends with item drops 1, 2, 4 and 5 loaded.
                unloadSounds(new int[] { SoundManager.bombExplosionSound, SoundManager.contractSealSound, SoundManager.contractType1Sound, SoundManager.contractType3Sound, SoundManager.contractType6Sound, SoundManager.shortBeepSound, SoundManager.gameStartSound, SoundManager.gameWinSound, SoundManager.counterBeepSound, SoundManager.coinFlipSound, SoundManager.coinFlipLastSound, SoundManager.crashTickingSound });
                SoundManager.bombExplosionSound = (SoundManager.contractSealSound = (SoundManager.contractType1Sound = (SoundManager.contractType3Sound = (SoundManager.contractType6Sound = (SoundManager.shortBeepSound = (SoundManager.gameStartSound = (SoundManager.gameWinSound = (SoundManager.counterBeepSound = (SoundManager.coinFlipSound = (SoundManager.coinFlipLastSound = (SoundManager.crashTickingSound = -1)))))))))));
                if (SoundManager.itemDrop1Sound == -1) {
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
                // Ends with short beep, counter beep and crash ticking loaded.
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
                // Ends with game start, game win and counter beep loaded.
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
                // Ends with only counter beep loaded.
                unloadSounds(new int[] { SoundManager.bombExplosionSound, SoundManager.contractSealSound, SoundManager.contractType1Sound, SoundManager.contractType3Sound, SoundManager.contractType6Sound, SoundManager.shortBeepSound, SoundManager.gameStartSound, SoundManager.gameWinSound, SoundManager.itemDrop1Sound, SoundManager.itemDrop2Sound, SoundManager.itemDrop4Sound, SoundManager.itemDrop5Sound, SoundManager.coinFlipSound, SoundManager.coinFlipLastSound, SoundManager.crashTickingSound });
                SoundManager.crashTickingSound = (SoundManager.coinFlipLastSound = (SoundManager.coinFlipSound = (SoundManager.itemDrop5Sound = (SoundManager.itemDrop4Sound = (SoundManager.itemDrop2Sound = (SoundManager.itemDrop1Sound = (SoundManager.gameWinSound = (SoundManager.gameStartSound = (SoundManager.shortBeepSound = (SoundManager.contractType6Sound = (SoundManager.contractType3Sound = (SoundManager.contractType1Sound = (SoundManager.contractSealSound = (SoundManager.bombExplosionSound = -1))))))))))))));
                if (SoundManager.counterBeepSound == -1) {
                    SoundManager.counterBeepSound = ((SoundPool)getInstance().primary).load(MyApplication.appContext, R.raw.counter_beep, 1);
                    break;
                }
                break;
            }
            case 4: {
                // Ends with item drop 2, coin flip and coin flip last loaded.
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
                // Ends with bomb explosion, item drop 1 and counter beep loaded.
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
                // Ends with the four contract sounds and item drops 1, 2 and 4 loaded.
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
                // Ends with only counter beep loaded, as in case 3.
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
     * Unloads from the primary pool only. Sound IDs belong to one pool, so IDs from the secondary
     * pool (crate item scroll, roulette roll) must not be passed here. Entries that are -1 are
     * passed to unload as they are, and callers set the fields to -1 afterwards.
     */
    public static void unloadSounds(final int[] array) {
        for (int i = 0; i < array.length; ++i) {
            ((SoundPool)getInstance().primary).unload(array[i]);
        }
    }

    /**
     * Kind 1 keyframe table: secondary holds positions sorted ascending, primary the period at
     * each position, and extra the running total that interpolate adds for each segment. Inserts
     * one keyframe and keeps secondary sorted, which binarySearch requires.
     */
    public final void addKeyframe(final double position, final float period) {
        final int newLength = ((float[])this.primary).length + 1;
        int binarySearch;
        // A miss returns -(insertion point) - 1. For positions [0.0, 1.0] and 0.5 the search
        // returns -2, so the new index is 1. On an exact match the existing index is used and the
        // new key goes before the equal one.
        if ((binarySearch = Arrays.binarySearch((double[])this.secondary, position)) < 0) {
            binarySearch = -binarySearch - 1;
        }
        this.secondary = Arrays.copyOf((double[])this.secondary, newLength);
        this.primary = Arrays.copyOf((float[])this.primary, newLength);
        // Reallocating sets every running total to zero, and interpolate reads extra[i - 1], so
        // the totals have to be filled again before use.
        this.extra = new double[newLength];
        // Shifts positions from the insertion index one slot right into the slot copyOf added. For
        // example [0.0, 1.0, 0.0] becomes [0.0, 1.0, 1.0], then 0.5 is written at index 1.
        System.arraycopy(this.secondary, binarySearch, this.secondary, binarySearch + 1, newLength - binarySearch - 1);
        ((double[])this.secondary)[binarySearch] = position;
        ((float[])this.primary)[binarySearch] = period;
    }

    @Override
    public final void b(final y1.p_2 adjuster, final x2.m_2 output, final a8_2 idGenerator) {
    }

    // Reads a table section and sets up a reader for every stream it lists.
    @Override
    public final void d(final y1.k_2 data) {
        final SparseArray pendingReaders = (SparseArray)this.secondary;
        final SparseIntArray pendingPids = (SparseIntArray)this.extra;
        final t1_2 headerBits = (t1_2)this.primary;
        final x_2 extractor = (x_2)this.source;
        final SparseArray readers = extractor.h;
        final SparseBooleanArray seenKeys = extractor.i;
        final d4.f_2 readerFactory = extractor.f;
        final List adjusters = extractor.c;
        final int mode = extractor.a;
        // Returns at once unless data.t() gives 2; nothing in the extractor has changed before
        // this check.
        if (data.t() != 2) {
            return;
        }
        y1.p_2 adjuster;
        // Unless mode is 1 or 2, or extractor.n is 1, each section gets a new adjuster built from
        // the first one's d() value, appended to adjusters. Otherwise every stream shares the
        // first adjuster.
        if (mode != 1 && mode != 2 && extractor.n != 1) {
            adjuster = new y1.p_2(((y1.p_2)adjusters.get(0)).d());
            adjusters.add(adjuster);
        }
        else {
            adjuster = (y1.p_2)adjusters.get(0);
        }
        // If the second t() value lacks its top bit (0x80), the section ends here, after the
        // adjuster has been chosen.
        if ((data.t() & 0x80) == 0x0) {
            return;
        }
        data.G(1);
        final int programNumber = data.z();
        int entryLength;
        data.G(3);
        data.e(headerBits.b, 0, 2);
        headerBits.q(0);
        headerBits.t(3);
        // The 13-bit value read after 3 skipped bits goes to extractor.t. The next 12-bit value
        // counts bytes skipped before the stream entries.
        extractor.t = headerBits.i(13);
        data.e(headerBits.b, 0, 2);
        headerBits.q(0);
        headerBits.t(4);
        data.G(headerBits.i(12));
        // In mode 2, one reader for type 21 is made once and kept in extractor.r. Later type 21
        // entries reuse it, and the commit loop skips its b() call because it was set up here.
        if (mode == 2 && extractor.r == null) {
            final z_2 sectionReader = readerFactory.a(21, new y1.j_2(21, null, 0, null, y1.r_2.f));
            if ((extractor.r = sectionReader) != null) {
                sectionReader.b(adjuster, extractor.m, new a8_2(programNumber, 21, 8192, 1));
            }
        }
        // Entries collect in these maps and are committed only after the whole list has been read.
        pendingReaders.clear();
        pendingPids.clear();
        // Each entry has 5 header bytes (8-bit stream type, 3 skipped bits, 13-bit pid, 4 skipped
        // bits, 12-bit descriptor length) plus its descriptor bytes. With a descriptor length of
        // 6, remaining drops by 11.
        for (int remaining = data.a(); remaining > 0; remaining -= entryLength + 5) {
            data.e(headerBits.b, 0, 5);
            headerBits.q(0);
            final int streamType = headerBits.i(8);
            headerBits.t(3);
            final int elementaryPid = headerBits.i(13);
            headerBits.t(4);
            final int infoLength = headerBits.i(12);
            final int start = data.b;
            final int end = start + infoLength;
            int resolvedType = -1;
            String language = null;
            ArrayList entries = null;
            int audioType = 0;
            // Scans descriptors between start and end, each a tag, a length and that many bytes. A
            // descriptor whose length runs past end stops the scan, but its bytes are still in the
            // range copied into streamInfo.
            while (true) {
                final int position = data.b;
                if (position >= end) {
                    break;
                }
                final int tag = data.t();
                final int length = data.t();
                final int next = data.b + length;
                if (next > end) {
                    break;
                }
                // The last matching descriptor wins. A tag 5 id matching none of the four listed
                // leaves resolvedType as it was.
                if (tag == 5) {
                    final long formatId = data.v();
                    if (formatId != 1094921523L) {
                        if (formatId != 1161904947L) {
                            if (formatId != 1094921524L) {
                                if (formatId == 1212503619L) {
                                    resolvedType = 36;
                                }
                            }
                            else {
                                resolvedType = 172;
                            }
                        }
                        else {
                            resolvedType = 135;
                        }
                    }
                    else {
                        resolvedType = 129;
                    }
                }
                else if (tag == 106) {
                    resolvedType = 129;
                }
                else if (tag == 122) {
                    resolvedType = 135;
                }
                else if (tag == 127) {
                    final int extendedTag = data.t();
                    if (extendedTag != 21) {
                        if (extendedTag != 14) {
                            if (extendedTag == 33) {
                                resolvedType = 139;
                            }
                        }
                        else {
                            resolvedType = 136;
                        }
                    }
                    else {
                        resolvedType = 172;
                    }
                }
                else if (tag == 123) {
                    resolvedType = 138;
                }
                else if (tag == 10) {
                    final String trim = data.r(3, com.google.common.base.f_2.c).trim();
                    audioType = data.t();
                    language = trim;
                }
                else if (tag == 89) {
                    // Each entry is a 3-character language, one skipped value and 4 raw bytes, 8
                    // bytes in all, read until the descriptor ends.
                    entries = new ArrayList();
                    while (data.b < next) {
                        final String entryLanguage = data.r(3, com.google.common.base.f_2.c).trim();
                        data.t();
                        final byte[] entryBytes = new byte[4];
                        data.e(entryBytes, 0, 4);
                        entries.add(new y_2(entryLanguage, entryBytes));
                    }
                    resolvedType = 89;
                }
                else if (tag == 111) {
                    resolvedType = 257;
                }
                // Skips whatever the branch above left unread so the next tag starts at next.
                data.G(next - data.b);
            }
            data.F(end);
            final y1.j_2 streamInfo = new y1.j_2(resolvedType, language, audioType, entries, Arrays.copyOfRange(data.a, start, end));
            int effectiveType;
            // Stream types 6 and 5 take their type from the descriptors, -1 if none matched; all
            // others keep the declared type.
            if (streamType == 6 || streamType == 5) {
                effectiveType = resolvedType;
            }
            else {
                effectiveType = streamType;
            }
            int key;
            // Mode 2 keys readers by stream type, so at most one reader per type across all
            // sections. Other modes key by pid.
            if (mode == 2) {
                key = effectiveType;
            }
            else {
                key = elementaryPid;
            }
            entryLength = infoLength;
            // Keys committed by an earlier section are skipped, so a repeated table does not
            // create readers twice.
            if (!seenKeys.get(key)) {
                final z_2 reader = (mode != 2 || effectiveType != 21) ? readerFactory.a(effectiveType, streamInfo) : extractor.r;
                // In mode 2 the lowest pid of a type wins. 8192 is above the largest 13-bit pid
                // (8191), so the first entry of a type is always taken.
                if (mode != 2 || elementaryPid < pendingPids.get(key, 8192)) {
                    pendingPids.put(key, elementaryPid);
                    pendingReaders.put(key, reader);
                }
            }
        }
        // Marks the key as seen and the pid in extractor.j even when the factory returned null, so
        // a type with no reader is not tried again.
        for (int j = 0; j < pendingPids.size(); ++j) {
            final int key = pendingPids.keyAt(j);
            final int value = pendingPids.valueAt(j);
            seenKeys.put(key, true);
            extractor.j.put(value, true);
            final z_2 reader = (z_2)pendingReaders.valueAt(j);
            if (reader != null) {
                if (reader != extractor.r) {
                    reader.b(adjuster, extractor.m, new a8_2(programNumber, key, 8192, 1));
                }
                readers.put(value, (Object)reader);
            }
        }
        // Outside mode 2, this pid's reader leaves readers, so the table is not read again, and
        // the pending program count falls by one; mode 1 sets it straight to 0. At 0,
        // extractor.m.s() is called and o is set. For example, with n = 3 the third table
        // processed makes that call.
        if (mode != 2) {
            readers.remove(this.programHandle);
            int remainingPrograms;
            if (mode == 1) {
                remainingPrograms = 0;
            }
            else {
                remainingPrograms = extractor.n - 1;
            }
            extractor.n = remainingPrograms;
            if (remainingPrograms == 0) {
                extractor.m.s();
                extractor.o = true;
            }
            return;
        }
        // In mode 2, extractor.m.s() runs only for the first table, guarded by o.
        if (!extractor.o) {
            extractor.m.s();
            extractor.n = 0;
            extractor.o = true;
        }
    }

    /**
     * Also enables the vertex attribute array at the returned location.
     */
    public final int getAttributeLocation(final String name) throws GlUtil$GlException {
        final int glGetAttribLocation = GLES20.glGetAttribLocation(this.programHandle, name);
        GLES20.glEnableVertexAttribArray(glGetAttribLocation);
        y1.b_2.f();
        return glGetAttribLocation;
    }

    /**
     * Kind 1: returns the integral of the period from the lower key of the current segment up to
     * position, plus that segment's running total in extra. Inputs at or below 0 return 0, and at
     * or above 1 return 1. The first key must be at or below 0 and the last at or above 1, or the
     * bracketing index falls outside the arrays.
     */
    public final double interpolate(final double position) {
        if (position <= 0.0) {
            return 0.0;
        }
        if (position >= 1.0) {
            return 1.0;
        }
        int binarySearch;
        if ((binarySearch = Arrays.binarySearch((double[])this.secondary, position)) < 0) {
            binarySearch = -binarySearch - 1;
        }
        final float upperPeriod = ((float[])this.primary)[binarySearch];
        final float lowerPeriod = ((float[])this.primary)[binarySearch - 1];
        final double upperPosition = ((double[])this.secondary)[binarySearch];
        final double lowerPosition = ((double[])this.secondary)[binarySearch - 1];
        // The period varies linearly between the two bracketing keys. With keys at 0.0 and 1.0,
        // periods 1 and 3 and a running total of 0, position 0.5 gives slope 2 and 0.25 + 0.5 =
        // 0.75, the area under 1 + 2x from 0 to 0.5. Two keys at the same position make the
        // divisor zero.
        final double slope = (upperPeriod - lowerPeriod) / (upperPosition - lowerPosition);
        return (position * position - lowerPosition * lowerPosition) * slope / 2.0 + ((position - lowerPosition) * (lowerPeriod - slope * lowerPosition) + ((double[])this.extra)[binarySearch - 1]);
    }

    /**
     * programHandle selects the shape. Each shown shape repeats every 1.0 of cycle. Java's % keeps
     * the sign of the dividend, so the % based shapes assume cycle is not negative.
     */
    public final double waveValue(final double time, final double phase) {
        final double interpolate = this.interpolate(time);
        final double cycle = phase + interpolate;
        switch (this.programHandle) {
            default: {
                return Math.sin(cycle * 6.283185307179586);
            }
            case 7: {
                return ((a0.i_2)this.source).u(cycle % 1.0);
            }
            case 6: {
                // Gives 0, 1, 0, 1 at cycle 0, 0.25, 0.5, 0.75, so it peaks twice per cycle and
                // stays within 0..1.
                final double triangle = 1.0 - Math.abs(cycle * 4.0 % 4.0 - 2.0);
                return 1.0 - triangle * triangle;
            }
            case 5: {
                return Math.cos((phase + cycle) * 6.283185307179586);
            }
            case 4: {
                // Falling sawtooth: 0 at cycle 0, -0.5 at 0.25, then a jump from -1 to 1 at 0.5.
                return 1.0 - (cycle * 2.0 + 1.0) % 2.0;
            }
            case 3: {
                // Rising sawtooth: 0 at cycle 0, 0.5 at 0.25, then a jump from 1 to -1 at 0.5.
                return (cycle * 2.0 + 1.0) % 2.0 - 1.0;
            }
            case 2: {
                // Triangle in step with the sine: 0, 1, 0, -1 at quarter steps.
                return 1.0 - Math.abs((cycle * 4.0 + 1.0) % 4.0 - 2.0);
            }
            case 1: {
                // Gives 1 in the first half of a cycle, -1 in the second, and 0 exactly at the
                // half.
                return Math.signum(0.5 - cycle % 1.0);
            }
        }
    }

    /**
     * A null token removes every pending callback and message, so none run after release. Both
     * fields are cleared, so a second call does nothing.
     */
    public final void release() {
        final Handler handler = (Handler)this.extra;
        if (handler != null) {
            handler.removeCallbacksAndMessages((Object)null);
            this.extra = null;
        }
        if ((wc_2)this.source != null) {
            this.source = null;
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 1: {
                return "pos =" + Arrays.toString((double[])this.secondary) + " period=" + Arrays.toString((float[])this.primary);
            }
        }
    }

    /**
     * Kind 4: links a program from the two sources and makes it current. It then indexes active
     * attributes and uniforms by position (primary, secondary) and by name (extra, source).
     */
    public SoundManager(final String vertexShaderSource, final String fragmentShaderSource) throws GlUtil$GlException {
        this.kind = 4;
        final int glCreateProgram = GLES20.glCreateProgram();
        this.programHandle = glCreateProgram;
        y1.b_2.f();
        compileAndAttachShader(glCreateProgram, 35633, vertexShaderSource);
        compileAndAttachShader(glCreateProgram, 35632, fragmentShaderSource);
        // Active attributes and uniforms are known only after linking, so the queries below follow
        // the link check.
        GLES20.glLinkProgram(glCreateProgram);
        final int[] linkStatus = { 0 };
        GLES20.glGetProgramiv(glCreateProgram, 35714, linkStatus, 0);
        y1.b_2.g("Unable to link shader program: \n" + GLES20.glGetProgramInfoLog(glCreateProgram), linkStatus[0] == 1);
        GLES20.glUseProgram(glCreateProgram);
        this.extra = new HashMap();
        final int[] attributeCount = new int[1];
        GLES20.glGetProgramiv(glCreateProgram, 35721, attributeCount, 0);
        this.primary = new u3.b_2[attributeCount[0]];
        for (int i = 0; i < attributeCount[0]; ++i) {
            final int programHandle = this.programHandle;
            final int[] maxNameLength = new int[1];
            GLES20.glGetProgramiv(programHandle, 35722, maxNameLength, 0);
            int nameLength = maxNameLength[0];
            // Sized to the maximum name length the program reports, which covers the longest name
            // plus its terminating zero.
            final byte[] nameBytes = new byte[nameLength];
            GLES20.glGetActiveAttrib(programHandle, i, nameLength, new int[1], 0, new int[1], 0, new int[1], 0, nameBytes, 0);
            // The name ends at the first zero byte.
            for (int j = 0; j < nameLength; ++j) {
                if (nameBytes[j] == 0) {
                    nameLength = j;
                    break;
                }
            }
            final String attributeName = new String(nameBytes, 0, nameLength);
            GLES20.glGetAttribLocation(programHandle, attributeName);
            final u3.b_2 attribute = new u3.b_2();
            ((u3.b_2[])this.primary)[i] = attribute;
            ((HashMap)this.extra).put(attributeName, attribute);
        }
        this.source = new HashMap();
        final int[] uniformCount = new int[1];
        GLES20.glGetProgramiv(this.programHandle, 35718, uniformCount, 0);
        this.secondary = new u3.e_2[uniformCount[0]];
        for (int k = 0; k < uniformCount[0]; ++k) {
            final int programHandle2 = this.programHandle;
            final int[] maxNameLength = new int[1];
            GLES20.glGetProgramiv(programHandle2, 35719, maxNameLength, 0);
            final int[] uniformType = new int[1];
            int nameLength = maxNameLength[0];
            final byte[] nameBytes = new byte[nameLength];
            GLES20.glGetActiveUniform(programHandle2, k, nameLength, new int[1], 0, new int[1], 0, uniformType, 0, nameBytes, 0);
            // The name ends at the first zero byte.
            for (int l = 0; l < nameLength; ++l) {
                if (nameBytes[l] == 0) {
                    nameLength = l;
                    break;
                }
            }
            final String uniformName = new String(nameBytes, 0, nameLength);
            GLES20.glGetUniformLocation(programHandle2, uniformName);
            final u3.e_2 uniform = new u3.e_2();
            ((u3.e_2[])this.secondary)[k] = uniform;
            ((HashMap)this.source).put(uniformName, uniform);
        }
        y1.b_2.f();
    }
}
