/*
 * Shows the player's Play Games leaderboards and keeps the game's progress in step with a cloud
 * save snapshot. On the first successful sign-in in a process, onSignInResult opens the main
 * snapshot and applySavedData compares its progress with the local progress. A higher cloud value
 * overwrites the default preferences and the static fields of FragmentActivity; an equal or lower
 * one makes readLocalSave rebuild saveData from the preferences and open the snapshot again.
 * writeSnapshot serialises saveData into an opened snapshot and commits it with the XP as progress
 * value, which resolveConflict compares. loadLeaderboards submits the XP and starts six score
 * requests, and updateLeaderboardView turns a loaded score list into rows for one DataType.
 */
package welrarix.casesimulatorultimate;

import androidx.fragment.app.FragmentManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;

import app.achievement.AchievementHelper;
import app.callback.AcknowledgeCallback;
import toast.MessageToast;
import app.ui.ActionClickListener;
import app.ui.AppInitializer;
import inventory.InventoryRegistry;
import app.ui.AppUtils;
import app.ui.CaseListFragment;
import app.ui.GameData;
import app.ui.GamesSignInCallback;
import app.ui.GunItem;
import app.ui.ImageHolder;
import app.ui.InventoryFragment;
import app.ui.MultiHolder;
import app.ui.PlayGamesClickListener;
import app.ui.PlayersTaskListener;
import app.ui.SaveData;
import app.ui.SavedGamesListener;
import app.ui.Skin;
import util.ArrayUtils;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.Locale;

/**
 * Fragment whose public fields hold the views, row caches and sign-in state that its leaderboard
 * and save methods share. The static methods take the fragment as a parameter and work on its
 * fields, and the listeners created here are handed the fragment itself, so all of them act on
 * this one shared state rather than on copies.
 */
public class PlayersFragment extends androidx.fragment.app.Fragment
{
    /**
     * Sign-in client from Play Games. Its isAuthenticated result is what onResume checks each time
     * the page resumes, and signOut starts an interactive signIn through it.
     */
    public GamesSignInClient gamesClient;

    /**
     * Inflated root of players_layout. setUserVisibleHint treats null as the view not yet built
     * and does no work then.
     */
    public View rootView;
    /**
     * Context captured in onCreateView and used for strings, colours and casts to
     * FragmentActivity. applySavedData and the leaderboard code cast it, so the fragment has to be
     * hosted by FragmentActivity.
     */
    public Context context;
    /**
     * Resources kept for loadRankDrawable, which fetches the row backgrounds and placeholders of
     * the drop lists.
     */
    public Resources resources;


    /**
     * Containers for the friends rows, the world rows, and the panel around the drop grids.
     * dropHolder is shown or hidden from the day and week drop counts, not from the own-entry
     * lists.
     */
    public LinearLayout friendsLayout, worldLayout, dropHolder;
    /**
     * Shown by showSignIn and hidden by loadLeaderboards, always opposite to scrollView in those
     * two methods.
     */
    public LinearLayout signInLayout;

    /**
     * Grids that receive one inflated drop row per score in the day, own-day, week and own-week
     * lists.
     */
    public FlexboxLayout dropDayLayout, dropDayYouLayout, dropWeekLayout, dropWeekYouLayout;

    /**
     * Message switched by showSignIn between the normal sign-in text and the update text.
     */
    public TextView signInText;

    /**
     * Its click goes to a PlayGamesClickListener with index 1, while signInButton uses index 0.
     */
    public TextView addFriendButton;

    /**
     * Per-row cache of the avatar Uri last loaded, parallel to the matching views list. Entries
     * start as null and are compared by reference, so loadImage runs only when the Uri object of a
     * row changes.
     */
    public ArrayList friendAvatarUris, worldAvatarUris, dropDayUris, dropWeekUris, dropDayYouUris, dropWeekYouUris;

    /**
     * Inflated row views per list. updateLeaderboardView rebuilds a list only when its size
     * differs from the score count and otherwise refills the same views in place.
     */
    public ArrayList friendViews, worldViews, dropDayViews, dropWeekViews, dropDayYouViews, dropWeekYouViews;

    /**
     * smallTextSize comes from getDimensionPixelSize and sizes the world ranking positions. The
     * two colours mark the local player's row and every other row in the friends and world lists.
     */
    public int smallTextSize, highlightRowColor, evenRowColor;

    /**
     * Holds the leaderboards. loadLeaderboards makes it visible and showSignIn hides it.
     */
    public ScrollView scrollView;

    /**
     * Created on the first loadImage call from the context field rather than in onCreateView, and
     * reused for every later avatar.
     */
    public ImageManager imageManager;

    /**
     * Package whose installed version isUpdateRequired reads. When it is not installed, the check
     * reports an update as required.
     */
    public final String PLAY_GAMES_PACKAGE = "com.google.android.play.games";

    /**
     * Snapshot holding the main cloud save. It is opened by loadSnapshot on first sign-in, by
     * readLocalSave, and after the saved games screen returns in onActivityResult.
     */
    public final String SNAPSHOT_NAME = "snapshotTemp";

    /**
     * Second snapshot, opened by readLocalSave only when FragmentActivity.hasRecoverySave()
     * returns true.
     */
    public final String RECOVERY_SNAPSHOT_NAME = "recoveryTemp";

    /**
     * Label set by showSignIn; its click goes to a PlayGamesClickListener with index 0.
     */
    public Button signInButton;

    public Button grantAccessButton;

    /**
     * Static, so it is shared by all instances in the process. After the first successful sign-in
     * it stays true, and later sign-ins skip the initial snapshot load and its chance to restore.
     */
    public static boolean gamesInitialized;
    /**
     * Result of the last authentication check. isSignedIn combines it with the GAMES_SGN
     * preference, and onSignInResult sets it before calling loadLeaderboards.
     */
    public boolean gamesSignedIn = false;

    /**
     * Save currently held by the fragment. It starts with progress -1, the value applySavedData
     * treats as no saved progress, and writeSnapshot serialises whatever it holds.
     */
    public SaveData saveData;
    /**
     * Forces setUserVisibleHint to reload the leaderboards the next time the page becomes visible.
     * It is cleared there whether or not the player is signed in.
     */
    public boolean refreshPending;
    /**
     * Identity of the signed-in player, empty until set. The id highlights the own row in the
     * friends and world lists, and the name decides whether an own-entry drop row belongs to this
     * player.
     */
    public String localPlayerId = "";
    public String localPlayerName = "";
    public Uri localPlayerIconUri = null;
    /**
     * Set true on first sign-in so the snapshot load that follows may overwrite local progress.
     * applySavedData leaves it false on every path, so one setting allows at most one restore.
     */
    public boolean restoreOnLoad;
    /**
     * Set when the cloud save carries an appVersion above 152. readLocalSave then returns without
     * filling saveData or opening any snapshot.
     */
    public boolean skipCloudSave;

    /**
     * Names the list a score buffer belongs to in updateLeaderboardView. FRIENDS and WORLD get XP
     * rows; the four drop lists get item rows, and the two _YOU lists turn a row into a
     * placeholder when its entry is not the local player's.
     */
    public enum DataType
    {
        FRIENDS, WORLD, DROP_DAY, DROP_WEEK, DROP_DAY_YOU, DROP_WEEK_YOU
    }

    /**
     * Seeds saveData with zero money and contract and progress -1, and clears the three flags. A
     * save written before any data is read therefore carries the no-progress marker that
     * applySavedData skips.
     */
    public PlayersFragment()
    {

        this.saveData = new SaveData();
        this.saveData.money = 0.0;
        this.saveData.progress = -1;
        this.saveData.contract = 0;
        this.refreshPending = false;
        this.restoreOnLoad = false;
        this.skipCloudSave = false;
    }

    /**
     * Shows an alert with the save title, status code and exception text, then adds a short toast
     * for three snapshot status codes. statusCode stays 0 for exceptions that are not
     * ApiException, so those get the dialog alone. The dialog is built on the fragment's context,
     * which must be an activity context for it to show.
     */
    public static void showSaveError(PlayersFragment fragment, Exception exception, String saveTitle)
    {
        int statusCode = 0;
        if (exception instanceof ApiException)
        {
            statusCode = ((ApiException) exception).getStatusCode();
        }

        String message = fragment.context.getString(R.string.status_exception_error, saveTitle, statusCode, exception);

        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(fragment.context);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(fragment.context.getString(R.string.daily_free_ok), null);
        dialogBuilder.create().show();

        if (statusCode == 26570)
        {
            Toast.makeText(fragment.context, "Error: Snapshot not found", Toast.LENGTH_SHORT).show();

        } else if (statusCode == 26572)
        {
            Toast.makeText(fragment.context, "Error: Snapshot contents unavailable", Toast.LENGTH_SHORT).show();

        } else if (statusCode == 26575)
        {
            Toast.makeText(fragment.context, "Error: Snapshot folder unavailable.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes a snapshot payload and decides whether it replaces local progress. The cloud save
     * wins only when its progress exceeds FragmentActivity.userProgress, restoreOnLoad is set and
     * its appVersion is not above 152. Then every field goes to the default preferences and the
     * matching static fields, and the UI, inventory, case list, menu and upgrade tree are
     * refreshed. Example: local 500, cloud 800 and restoreOnLoad true restores; local 900 re-reads
     * the local save instead.
     */
    public static void applySavedData(PlayersFragment fragment, byte[] data)
    {
        SaveData loadedSaveData = new SaveData();
        loadedSaveData.money = 0.0;
        loadedSaveData.progress = -1;
        loadedSaveData.contract = 0;
        if (data != null)
        {
            // new String(data) uses the platform default charset, the same one getBytes() uses in
            // writeSnapshot, so the payload round-trips on one device.
            loadedSaveData.load(new String(data));
        }

        // saveData is replaced before any check, so even a rejected cloud save becomes the
        // fragment's saveData until readLocalSave overwrites its fields.
        fragment.saveData = loadedSaveData;

        int resolvedProgress = loadedSaveData.progress;
        // -1 is the default set above, so a null payload ends here without restoring and with
        // restoreOnLoad cleared.
        if (resolvedProgress == -1)
        {
            fragment.restoreOnLoad = false;
            return;
        }

        // Local progress equal to or above the cloud value keeps the local data, and readLocalSave
        // refills saveData from the preferences and opens the snapshot again. Example: local 800
        // against cloud 800 takes this path.
        if (FragmentActivity.userProgress >= resolvedProgress)
        {
            fragment.restoreOnLoad = false;
            fragment.readLocalSave();
            return;
        }

        // Without restoreOnLoad a higher cloud progress is left unapplied. onSignInResult sets the
        // flag before its first snapshot load, which is what lets that load restore.
        if (!fragment.restoreOnLoad)
        {
            return;
        }

        // Cleared before the branches below, so a second load in the same session cannot restore
        // again.
        fragment.restoreOnLoad = false;

        // An appVersion above 152 leaves local data untouched: a long toast is shown and
        // skipCloudSave stops readLocalSave from refilling saveData or opening snapshots from then
        // on.
        int OLD_APP_VERSION = 152;

        // The save was written by a newer version of the app
        if (OLD_APP_VERSION < loadedSaveData.appVersion)
        {
            MessageToast toast = MessageToast.makeText(Toast.LENGTH_LONG, fragment.context.getString(R.string.saved_games_update_restore_save), fragment.context);

            // From Android 11 on, getView returns null for text toasts, so the toast background
            // and white text are applied only on older levels.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            {
                View view = toast.toast.getView();
                view.setBackground(fragment.context.getDrawable(R.drawable.toast_drawable));
                TextView m = view.findViewById(android.R.id.message);
                m.setTextColor(Color.WHITE);
            }
            toast.show();
            fragment.skipCloudSave = true;
            return;
        }

        // LAST_SUCCESS_SAVE records the time this restore started, written before any field is
        // copied.
        long savesTimer = System.currentTimeMillis();
        SharedPreferences.Editor resumeStoreEditor = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit();
        resumeStoreEditor.putLong("LAST_SUCCESS_SAVE", savesTimer);
        resumeStoreEditor.apply();

        SharedPreferences storeData = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);

        // GAMES_SAVES_INFO makes the restored-save dialog appear once per install: the flag is
        // stored before the dialog is built. Back presses are disabled before the overlay is
        // shown, and the OK button goes to an ActionClickListener with index 13 and the dialog
        // view.
        if (!storeData.getBoolean("GAMES_SAVES_INFO", false))
        {
            FragmentActivity.playSoundWithVolume(0.6F);

            SharedPreferences.Editor store1 = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit();
            store1.putBoolean("GAMES_SAVES_INFO", true);
            store1.apply();

            ((FragmentActivity) fragment.context).disableBackPress();

            // Inflated with no parent and added to the activity's overLayout, which is made
            // visible together with the dark overlay before animateDialogIn runs on it.
            RelativeLayout header = (RelativeLayout) LayoutInflater.from(fragment.context).inflate(R.layout.save_games_restored, null, false);
            header.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            ((FragmentActivity) fragment.context).overLayout.addView(header);
            ((FragmentActivity) fragment.context).overLayout.setVisibility(View.VISIBLE);
            ((FragmentActivity) fragment.context).darkOverLayout.setVisibility(View.VISIBLE);
            FragmentActivity.animateDialogIn(((FragmentActivity) fragment.context).overLayout, ((FragmentActivity) fragment.context).overLayout);

            // The outline text view gets a stroke paint of limited_outline_stroke pixels, so its
            // text is drawn as an outline.
            TextView saved = header.findViewById(R.id.saved_games_tv_outline);
            saved.getPaint().setStrokeWidth(fragment.context.getResources().getDimensionPixelSize(R.dimen.limited_outline_stroke));
            saved.getPaint().setStyle(Paint.Style.STROKE);

            Button okButton = header.findViewById(R.id.saved_games_ok);

            okButton.setOnClickListener(new ActionClickListener(13, fragment, header));
        }
        // From here each field of the loaded save is copied to a preference key and, for most
        // fields, to the static field on FragmentActivity. readLocalSave reads the same keys back,
        // so a key renamed here must be renamed there too.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit();

        FragmentActivity.userProgress = loadedSaveData.progress;
        FragmentActivity.userMoney = loadedSaveData.money;
        FragmentActivity.userDiamonds = loadedSaveData.contract;

        // Money and the doubles below are stored as strings through String.valueOf, because
        // readLocalSave reads them with getString and Double.parseDouble; e.g. 1234.5 is stored as
        // "1234.5".
        String moneyText = String.valueOf(FragmentActivity.userMoney);
        editor.putString("USER_MONEY", moneyText);
        editor.putInt("USER_PROGRESS", FragmentActivity.userProgress);
        editor.putInt("USER_CONTRACT", FragmentActivity.userDiamonds);
        editor.putString("inventarString", fragment.saveData.inventoryString);
        editor.putString("qualitiesString", fragment.saveData.qualitiesString);
        editor.putString("startraksString", fragment.saveData.startraksString);

        long[] boostExpires = fragment.saveData.boostExpires;

        // Only boosts still running are written, as keys b0, b1 and so on. Example:
        // boostExpires[2] one hour ahead writes key b2, while an expired entry leaves whatever
        // b-key value is already stored.
        for (int i = 0; i < boostExpires.length; i++)
        {
            if (boostExpires[i] > System.currentTimeMillis())
            {
                String t = "b";
                t = t + i;
                editor.putLong(t, boostExpires[i]);
            }
        }

        ((FragmentActivity) fragment.context).firstStartMillis = fragment.saveData.firstStartMillis;
        // firstStartMillis and lastRewardMillis live on the activity instance, not in statics, so
        // fragment.context must be the running FragmentActivity for these assignments.
        editor.putLong("LAST_MILIS_FIRST_START", ((FragmentActivity) fragment.context).firstStartMillis);
        String cname = fragment.saveData.contractNick;
        editor.putString("contract_nick", cname);
        ((FragmentActivity) fragment.context).lastRewardMillis = fragment.saveData.lastRewardMillis;
        editor.putLong("LAST_MILIS_REWARD_OPENED", ((FragmentActivity) fragment.context).lastRewardMillis);
        // Each case colour's spin count goes to its preference key and to casesOpened1 through
        // casesOpened7, in gray to yellow order.
        editor.putInt("SHARED_CASEOPENING_GRAY_CASES_SPINS", fragment.saveData.grayCaseSpins);
        FragmentActivity.casesOpened1 = fragment.saveData.grayCaseSpins;
        editor.putInt("SHARED_CASEOPENING_LIGHTBLUE_CASES_SPINS", fragment.saveData.lightBlueCaseSpins);
        FragmentActivity.casesOpened2 = fragment.saveData.lightBlueCaseSpins;
        editor.putInt("SHARED_CASEOPENING_BLUE_CASES_SPINS", fragment.saveData.blueCaseSpins);
        FragmentActivity.casesOpened3 = fragment.saveData.blueCaseSpins;
        editor.putInt("SHARED_CASEOPENING_PURPLE_CASES_SPINS", fragment.saveData.purpleCaseSpins);
        FragmentActivity.casesOpened4 = fragment.saveData.purpleCaseSpins;
        editor.putInt("SHARED_CASEOPENING_PINK_CASES_SPINS", fragment.saveData.pinkCaseSpins);
        FragmentActivity.casesOpened5 = fragment.saveData.pinkCaseSpins;
        editor.putInt("SHARED_CASEOPENING_RED_CASES_SPINS", fragment.saveData.redCaseSpins);
        FragmentActivity.casesOpened6 = fragment.saveData.redCaseSpins;
        editor.putInt("SHARED_CASEOPENING_YELLOW_CASES_SPINS", fragment.saveData.yellowCaseSpins);
        FragmentActivity.casesOpened7 = fragment.saveData.yellowCaseSpins;
        editor.putInt("SHARED_CRASH_GAMES_WON", fragment.saveData.crashGamesWon);
        FragmentActivity.crashGamesWon = fragment.saveData.crashGamesWon;
        editor.putInt("SHARED_CRASH_GAMES_LOST", fragment.saveData.crashGamesLost);
        FragmentActivity.crashGamesLost = fragment.saveData.crashGamesLost;
        String crashhighmulString = String.valueOf(fragment.saveData.crashHighestMultiplier);
        editor.putString("SHARED_CRASH_HIGHEST_MULTIPLIER", crashhighmulString);
        FragmentActivity.crashHighestMultiplier = fragment.saveData.crashHighestMultiplier;
        String crashhighmoneyString = String.valueOf(fragment.saveData.crashHighestMoneyWin);
        editor.putString("SHARED_CRASH_HIGHEST_MONEY_WIN", crashhighmoneyString);
        FragmentActivity.crashHighestWin = fragment.saveData.crashHighestMoneyWin;
        editor.putInt("SHARED_ROULETTE_GAMES_WON", fragment.saveData.rouletteGamesWon);
        FragmentActivity.rouletteWins = fragment.saveData.rouletteGamesWon;
        editor.putInt("SHARED_ROULETTE_GAMES_LOST", fragment.saveData.rouletteGamesLost);
        FragmentActivity.rouletteGamesLost = fragment.saveData.rouletteGamesLost;
        String roulettehighmoneyString = String.valueOf(fragment.saveData.rouletteHighestMoneyWin);
        editor.putString("SHARED_ROULETTE_HIGHEST_MONEY_WIN", roulettehighmoneyString);
        FragmentActivity.rouletteHighestMoneyWin = fragment.saveData.rouletteHighestMoneyWin;
        editor.putInt("SHARED_UPGRADER_GAMES_WON", fragment.saveData.upgraderGamesWon);
        FragmentActivity.upgradesWon = fragment.saveData.upgraderGamesWon;
        editor.putInt("SHARED_UPGRADER_GAMES_LOST", fragment.saveData.upgraderGamesLost);
        FragmentActivity.upgraderGamesLost = fragment.saveData.upgraderGamesLost;
        String upgraderhighprofitString = String.valueOf(fragment.saveData.upgraderHighestProfit);
        editor.putString("SHARED_UPGRADER_HIGHEST_PROFIT", upgraderhighprofitString);
        FragmentActivity.upgraderHighestProfit = fragment.saveData.upgraderHighestProfit;
        editor.putInt("SHARED_COINFLIP_GAMES_WON", fragment.saveData.coinflipGamesWon);
        FragmentActivity.coinflipsWon = fragment.saveData.coinflipGamesWon;
        editor.putInt("SHARED_COINFLIP_GAMES_LOST", fragment.saveData.coinflipGamesLost);
        FragmentActivity.coinflipGamesLost = fragment.saveData.coinflipGamesLost;
        String coinfliphighwinString = String.valueOf(fragment.saveData.coinflipHighestWin);
        editor.putString("SHARED_COINFLIP_HIGHEST_WIN", coinfliphighwinString);
        FragmentActivity.coinflipHighestWin = fragment.saveData.coinflipHighestWin;
        editor.putInt("SHARED_MINES_GAMES_WON", fragment.saveData.minesGamesWon);
        FragmentActivity.minesGamesWon = fragment.saveData.minesGamesWon;
        editor.putInt("SHARED_MINES_GAMES_LOST", fragment.saveData.minesGamesLost);
        FragmentActivity.minesGamesLost = fragment.saveData.minesGamesLost;
        String minehighwinString = String.valueOf(fragment.saveData.minesHighestWin);
        editor.putString("SHARED_MINES_HIGHEST_WIN", minehighwinString);
        FragmentActivity.minesHighestWin = fragment.saveData.minesHighestWin;
        editor.putInt("SHARED_QUIZ_GAMES_TOTAL", fragment.saveData.quizGamesTotal);
        FragmentActivity.quizWins = fragment.saveData.quizGamesTotal;
        editor.putInt("SHARED_QUIZ_GAMES_COMPLETED", fragment.saveData.quizGamesCompleted);
        FragmentActivity.quizGamesCompleted = fragment.saveData.quizGamesCompleted;
        editor.putInt("SHARED_QUIZ_HIGHEST_STAGE", fragment.saveData.quizHighestStage);
        FragmentActivity.quizHighestStage = fragment.saveData.quizHighestStage;
        String quizhighestString = String.valueOf(fragment.saveData.quizHighestWin);
        editor.putString("SHARED_QUIZ_HIGHEST_WIN", quizhighestString);
        FragmentActivity.quizHighestWin = fragment.saveData.quizHighestWin;
        // firstStart and the 47 seenUnlockAch flags are mirrored one to one into preferences and
        // statics, each with the same number in key and field.
        editor.putBoolean("SHARED_FIRST_START", fragment.saveData.firstStart);
        FragmentActivity.firstStart = fragment.saveData.firstStart;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH1", fragment.saveData.seenUnlockAch1);
        FragmentActivity.seenUnlockAch1 = fragment.saveData.seenUnlockAch1;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH2", fragment.saveData.seenUnlockAch2);
        FragmentActivity.seenUnlockAch2 = fragment.saveData.seenUnlockAch2;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH3", fragment.saveData.seenUnlockAch3);
        FragmentActivity.seenUnlockAch3 = fragment.saveData.seenUnlockAch3;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH4", fragment.saveData.seenUnlockAch4);
        FragmentActivity.seenUnlockAch4 = fragment.saveData.seenUnlockAch4;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH5", fragment.saveData.seenUnlockAch5);
        FragmentActivity.seenUnlockAch5 = fragment.saveData.seenUnlockAch5;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH6", fragment.saveData.seenUnlockAch6);
        FragmentActivity.seenUnlockAch6 = fragment.saveData.seenUnlockAch6;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH7", fragment.saveData.seenUnlockAch7);
        FragmentActivity.seenUnlockAch7 = fragment.saveData.seenUnlockAch7;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH8", fragment.saveData.seenUnlockAch8);
        FragmentActivity.seenUnlockAch8 = fragment.saveData.seenUnlockAch8;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH9", fragment.saveData.seenUnlockAch9);
        FragmentActivity.seenUnlockAch9 = fragment.saveData.seenUnlockAch9;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH10", fragment.saveData.seenUnlockAch10);
        FragmentActivity.seenUnlockAch10 = fragment.saveData.seenUnlockAch10;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH11", fragment.saveData.seenUnlockAch11);
        FragmentActivity.seenUnlockAch11 = fragment.saveData.seenUnlockAch11;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH12", fragment.saveData.seenUnlockAch12);
        FragmentActivity.seenUnlockAch12 = fragment.saveData.seenUnlockAch12;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH13", fragment.saveData.seenUnlockAch13);
        FragmentActivity.seenUnlockAch13 = fragment.saveData.seenUnlockAch13;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH14", fragment.saveData.seenUnlockAch14);
        FragmentActivity.seenUnlockAch14 = fragment.saveData.seenUnlockAch14;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH15", fragment.saveData.seenUnlockAch15);
        FragmentActivity.seenUnlockAch15 = fragment.saveData.seenUnlockAch15;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH16", fragment.saveData.seenUnlockAch16);
        FragmentActivity.seenUnlockAch16 = fragment.saveData.seenUnlockAch16;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH17", fragment.saveData.seenUnlockAch17);
        FragmentActivity.seenUnlockAch17 = fragment.saveData.seenUnlockAch17;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH18", fragment.saveData.seenUnlockAch18);
        FragmentActivity.seenUnlockAch18 = fragment.saveData.seenUnlockAch18;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH19", fragment.saveData.seenUnlockAch19);
        FragmentActivity.seenUnlockAch19 = fragment.saveData.seenUnlockAch19;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH20", fragment.saveData.seenUnlockAch20);
        FragmentActivity.seenUnlockAch20 = fragment.saveData.seenUnlockAch20;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH21", fragment.saveData.seenUnlockAch21);
        FragmentActivity.seenUnlockAch21 = fragment.saveData.seenUnlockAch21;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH22", fragment.saveData.seenUnlockAch22);
        FragmentActivity.seenUnlockAch22 = fragment.saveData.seenUnlockAch22;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH23", fragment.saveData.seenUnlockAch23);
        FragmentActivity.seenUnlockAch23 = fragment.saveData.seenUnlockAch23;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH24", fragment.saveData.seenUnlockAch24);
        FragmentActivity.seenUnlockAch24 = fragment.saveData.seenUnlockAch24;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH25", fragment.saveData.seenUnlockAch25);
        FragmentActivity.seenUnlockAch25 = fragment.saveData.seenUnlockAch25;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH26", fragment.saveData.seenUnlockAch26);
        FragmentActivity.seenUnlockAch26 = fragment.saveData.seenUnlockAch26;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH27", fragment.saveData.seenUnlockAch27);
        FragmentActivity.seenUnlockAch27 = fragment.saveData.seenUnlockAch27;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH28", fragment.saveData.seenUnlockAch28);
        FragmentActivity.seenUnlockAch28 = fragment.saveData.seenUnlockAch28;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH29", fragment.saveData.seenUnlockAch29);
        FragmentActivity.seenUnlockAch29 = fragment.saveData.seenUnlockAch29;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH30", fragment.saveData.seenUnlockAch30);
        FragmentActivity.seenUnlockAch30 = fragment.saveData.seenUnlockAch30;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH31", fragment.saveData.seenUnlockAch31);
        FragmentActivity.seenUnlockAch31 = fragment.saveData.seenUnlockAch31;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH32", fragment.saveData.seenUnlockAch32);
        FragmentActivity.seenUnlockAch32 = fragment.saveData.seenUnlockAch32;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH33", fragment.saveData.seenUnlockAch33);
        FragmentActivity.seenUnlockAch33 = fragment.saveData.seenUnlockAch33;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH34", fragment.saveData.seenUnlockAch34);
        FragmentActivity.seenUnlockAch34 = fragment.saveData.seenUnlockAch34;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH35", fragment.saveData.seenUnlockAch35);
        FragmentActivity.seenUnlockAch35 = fragment.saveData.seenUnlockAch35;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH36", fragment.saveData.seenUnlockAch36);
        FragmentActivity.seenUnlockAch36 = fragment.saveData.seenUnlockAch36;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH37", fragment.saveData.seenUnlockAch37);
        FragmentActivity.seenUnlockAch37 = fragment.saveData.seenUnlockAch37;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH38", fragment.saveData.seenUnlockAch38);
        FragmentActivity.seenUnlockAch38 = fragment.saveData.seenUnlockAch38;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH39", fragment.saveData.seenUnlockAch39);
        FragmentActivity.seenUnlockAch39 = fragment.saveData.seenUnlockAch39;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH40", fragment.saveData.seenUnlockAch40);
        FragmentActivity.seenUnlockAch40 = fragment.saveData.seenUnlockAch40;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH41", fragment.saveData.seenUnlockAch41);
        FragmentActivity.seenUnlockAch41 = fragment.saveData.seenUnlockAch41;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH42", fragment.saveData.seenUnlockAch42);
        FragmentActivity.seenUnlockAch42 = fragment.saveData.seenUnlockAch42;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH43", fragment.saveData.seenUnlockAch43);
        FragmentActivity.seenUnlockAch43 = fragment.saveData.seenUnlockAch43;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH44", fragment.saveData.seenUnlockAch44);
        FragmentActivity.seenUnlockAch44 = fragment.saveData.seenUnlockAch44;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH45", fragment.saveData.seenUnlockAch45);
        FragmentActivity.seenUnlockAch45 = fragment.saveData.seenUnlockAch45;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH46", fragment.saveData.seenUnlockAch46);
        FragmentActivity.seenUnlockAch46 = fragment.saveData.seenUnlockAch46;
        editor.putBoolean("SHARED_SEEN_UNLOCK_ACH47", fragment.saveData.seenUnlockAch47);
        FragmentActivity.seenUnlockAch47 = fragment.saveData.seenUnlockAch47;
        // These counters go to preferences only; no static is set for them here except uspCount.
        editor.putInt("SHARED_CONTRACT_DONE_COUNT", fragment.saveData.contractDoneCount);
        editor.putInt("SHARED_CRASH_MULTI_ABOVE_2DOT00_SUCCESS_COUNT", fragment.saveData.crashMultiAbove2Count);
        editor.putInt("SHARED_CRASH_MULTI_ABOVE_50DOT00_SUCCESS_COUNT", fragment.saveData.crashMultiAbove50Count);
        editor.putInt("SHARED_CRASH_MULTI_ABOVE_100DOT00_SUCCESS_COUNT", fragment.saveData.crashMultiAbove100Count);
        editor.putInt("SHARED_UPGRADER_NONSTARTRAKS_TO_STARTRAKS_SUCCESS_COUNT", fragment.saveData.upgraderNonStToStCount);
        editor.putInt("SHARED_CONTRACT_GOT_DRAGON_LORE_COUNT", fragment.saveData.contractDragonLoreCount);
        editor.putInt("SHARED_ROULETTE_HIT_GREEN_SUCCESS_COUNT", fragment.saveData.rouletteGreenCount);
        editor.putInt("SHARED_ORIGINAL_CASE_OPENED_KNIFE_COUNT", fragment.saveData.originalCaseKnifeCount);
        editor.putInt("SHARED_GOT_AWP_FROM_DAILYFREE_COUNT", fragment.saveData.awpFromDailyFreeCount);
        editor.putInt("SHARED_UPGRADER_UPGRADED_TO_A_KNIFE_COUNT", fragment.saveData.upgraderKnifeCount);
        // This key ends with a space. readLocalSave uses the identical string, and the two must
        // stay equal for the counter to survive a round trip.
        editor.putInt("SHARED_UPGRADER_WON_TWICE_IN_A_ROW_10X_COUNT ", fragment.saveData.upgraderTwiceInARow10xCount);
        editor.putInt("SHARED_MARKET_GUNS_PURCHASED_COUNT", fragment.saveData.marketGunsPurchasedCount);
        editor.putInt("SHARED_DRAGONLORE_OPENED_FROM_PACKAGE_CBBLE_COUNT", fragment.saveData.dragonLoreFromPackageCount);
        editor.putInt("SHARED_RATE_US_COUNT", fragment.saveData.rateUsCount);
        editor.putInt("SHARED_STARTRAKS_OPENED_FROM_CASES_COUNT", fragment.saveData.startraksFromCasesCount);
        FragmentActivity.uspCount = fragment.saveData.uspCount;
        editor.putInt("SHARED_USP_COUNT", FragmentActivity.uspCount);
        editor.putInt("SHARED_MINES_1MINE_CLEARED_FIELD_COUNT", fragment.saveData.mines1MineClearedCount);
        editor.putInt("SHARED_MINES_24MINES_WON_COUNT", fragment.saveData.mines24MinesWonCount);
        // groupCodes is a comma-separated string. An empty string is skipped because splitting it
        // yields one empty element; otherwise each id is inserted at index 0, reversing the order,
        // so "a,b,c" becomes [c, b, a] in FragmentActivity.groupCodes while the preference keeps
        // the original string.
        String multiKey = fragment.saveData.groupCodes;
        String[] multiIds = multiKey.split(",");
        ArrayList multiAr = new ArrayList();
        if (!multiKey.equals(""))
        {
            for (String multiId : multiIds)
            {
                multiAr.add(0, String.valueOf(multiId));
            }
        }
        FragmentActivity.groupCodes = multiAr;
        editor.putString("GROUPCODES", fragment.saveData.groupCodes);
        editor.putBoolean("STUNTWHEELS_SEEN", fragment.saveData.stuntWheelsSeen);
        editor.putLong("FS", fragment.saveData.fs);
        // When the activity reports XP earning as disabled, SHARED_GET_XP is stored as false
        // whatever the save holds.
        if (!((FragmentActivity) fragment.context).isGetXpEnabled())
        {
            editor.putBoolean("SHARED_GET_XP", false);
        } else
        {
            editor.putBoolean("SHARED_GET_XP", fragment.saveData.getXp);
        }
        editor.putBoolean("SHARED_CASE_OPENED", fragment.saveData.caseOpened);
        editor.putInt("LB_LAST", fragment.saveData.lbLast);

        editor.putLong("LIMITED_EXPIRES", fragment.saveData.limitedExpires);
        editor.putInt("LIMITED_TRY", fragment.saveData.limitedTry);

        editor.putInt("M_REW", fragment.saveData.missionReward);
        editor.putBoolean("M_CAN_CLAIM", fragment.saveData.missionCanClaim);
        editor.putLong("M_RESET", fragment.saveData.missionReset);
        editor.putBoolean("M_SEEN", fragment.saveData.missionSeen);

        editor.putString("M_IDS", fragment.saveData.missionIds);
        MultiHolder.getInstance();
        MultiHolder.loadCounters();

        // Mission counters are stored as M_0, M_1 and onward, one key per array element; e.g. a
        // three-element array writes M_0 to M_2.
        int[] missions = fragment.saveData.missionProgress;

        for (int i = 0; i < missions.length; i++)
        {
            String m = "M_";
            m = m + i;
            editor.putInt(m, missions[i]);
        }

        editor.putString("Tree", fragment.saveData.tree);
        editor.putInt("Pts", fragment.saveData.points);
        editor.putInt("LastRnk", fragment.saveData.lastRank);

        editor.putLong("LAST_ACTION", fragment.saveData.lastAction);

        // Purchase flags are written under keys named after the product ids, while readLocalSave
        // takes these flags back from the same keys through AppUtils.isPurchased.
        editor.putBoolean("remove_ads", fragment.saveData.removeAds);

        editor.putBoolean("limited_offer", fragment.saveData.limitedOffer);

        editor.putBoolean("starter_bundle", fragment.saveData.starterBundle);
        editor.putBoolean("starter_bundle2", fragment.saveData.starterBundle2);
        editor.putBoolean("starter_bundle3", fragment.saveData.starterBundle3);
        editor.putBoolean("starter_bundle4", fragment.saveData.starterBundle4);
        editor.putBoolean("starter_bundle5", fragment.saveData.starterBundle5);

        editor.putBoolean("huge_bundle", fragment.saveData.hugeBundle);
        editor.putBoolean("huge_bundle2", fragment.saveData.hugeBundle2);
        editor.putBoolean("huge_bundle3", fragment.saveData.hugeBundle3);
        editor.putBoolean("huge_bundle4", fragment.saveData.hugeBundle4);
        editor.putBoolean("huge_bundle5", fragment.saveData.hugeBundle5);

        editor.putBoolean("epic_bundle", fragment.saveData.epicBundle);
        editor.putBoolean("epic_bundle2", fragment.saveData.epicBundle2);
        editor.putBoolean("epic_bundle3", fragment.saveData.epicBundle3);
        editor.putBoolean("epic_bundle4", fragment.saveData.epicBundle4);
        editor.putBoolean("epic_bundle5", fragment.saveData.epicBundle5);

        editor.putBoolean("master_bundle", fragment.saveData.masterBundle);
        editor.putBoolean("master_bundle2", fragment.saveData.masterBundle2);
        editor.putBoolean("master_bundle3", fragment.saveData.masterBundle3);
        editor.putBoolean("master_bundle4", fragment.saveData.masterBundle4);
        editor.putBoolean("master_bundle5", fragment.saveData.masterBundle5);

        editor.putBoolean("prime_bundle", fragment.saveData.primeBundle);
        editor.putBoolean("prime_bundle2", fragment.saveData.primeBundle2);
        editor.putBoolean("prime_bundle3", fragment.saveData.primeBundle3);
        editor.putBoolean("prime_bundle4", fragment.saveData.primeBundle4);
        editor.putBoolean("prime_bundle5", fragment.saveData.primeBundle5);

        editor.putBoolean("PROMO_GAME_2_SEEN", fragment.saveData.promoGame2Seen);
        editor.putBoolean("PROMO_GAME_3_SEEN", fragment.saveData.promoGame3Seen);
        editor.putBoolean("PROMO_GAME_4_SEEN", fragment.saveData.promoGame4Seen);
        editor.putBoolean("PROMO_GAME_5_SEEN", fragment.saveData.promoGame5Seen);
        // commit writes synchronously, unlike the apply calls elsewhere, so the restored values
        // are on disk before the reloads and UI updates below run.
        editor.commit();

        // displayedXp is set straight to the restored progress before the money text, rank image,
        // progress width and menu indicators are redrawn.
        FragmentActivity.displayedXp = FragmentActivity.userProgress;
        ((FragmentActivity) fragment.context).updateMoneyText();
        ((FragmentActivity) fragment.context).updateRankImage();
        ((FragmentActivity) fragment.context).updateProgressWidth();
        ((FragmentActivity) fragment.context).updateMenuIndicators();

        // AppInitializer.reload is called only after commit has written the restored values.
        AppInitializer casest = AppInitializer.getInstance();
        casest.reload();

        // Each page search below walks indices 0 to pagerAdapter.pageCount - 1 of getFragments().
        // That list must hold at least pageCount entries, or get(i) throws
        // IndexOutOfBoundsException.
        FragmentManager d = ((FragmentActivity) fragment.context).getSupportFragmentManager();
        int inv = -1;
        // Looks for the first pager page that is an InventoryFragment. If there is none, the inventory
        // refresh is skipped.
        for (int i = 0; i < (((FragmentActivity) (fragment.context)).pagerAdapter.pageCount); ++i)
        {
            if ((d.getFragments().get(i)) instanceof InventoryFragment)
            {
                inv = i;
                break;
            }
        }

        // The inventory page is recounted, its current page validated and reselected, and its page
        // buttons rebuilt, in that order.
        if (inv != -1)
        {
            ((InventoryFragment) (d.getFragments().get(inv))).updatePageCount();
            ((InventoryFragment) (d.getFragments().get(inv))).validatePage();
            ((InventoryFragment) (d.getFragments().get(inv))).selectPage(InventoryFragment.currentPage);
            ((InventoryFragment) (d.getFragments().get(inv))).buildPageButtons();
        }

        // The first CaseListFragment among the pages gets updateIndicator; with none found,
        // nothing is updated.
        FragmentManager manager = ((FragmentActivity) fragment.context).getSupportFragmentManager();

        int fragPos = -1;
        for (int i = 0; i < (((FragmentActivity) (fragment.context)).pagerAdapter.pageCount); ++i)
        {
            if ((manager.getFragments().get(i)) instanceof CaseListFragment)
            {
                fragPos = i;
                break;
            }
        }

        if (fragPos != -1)
        {
            (((CaseListFragment) (manager.getFragments().get(fragPos)))).updateIndicator();
        }

        // The first MenuFragment among the pages gets unlockReachedGames, called after the
        // restored progress is already in place.
        FragmentManager manager29 = ((FragmentActivity) fragment.context).getSupportFragmentManager();

        int fragPos29 = -1;
        for (int i = 0; i < (((FragmentActivity) (fragment.context)).pagerAdapter.pageCount); ++i)
        {
            if ((manager29.getFragments().get(i)) instanceof MenuFragment)
            {
                fragPos29 = i;
                break;
            }
        }

        if (fragPos29 != -1)
        {
            (((MenuFragment) (manager29.getFragments().get(fragPos29)))).unlockReachedGames();
        }
        // unlockedUpgrades is set to null before loadUnlockedUpgrades runs with the fragment's
        // context, as the last step of the restore.
        UpgradeTree upgradeTree = UpgradeTree.getInstance();
        upgradeTree.unlockedUpgrades = null;
        upgradeTree.loadUnlockedUpgrades(fragment.context);
    }

    /**
     * Writes saveData.toString() into an already opened snapshot and commits it with a description
     * of rank name and XP and the XP as progress value, which resolveConflict later compares.
     * Example: userProgress 1200 gives the description "Rank: " plus getRankName(1200), a new line
     * and "XP: 1200", and progress value 1200.
     */
    public static Task writeSnapshot(PlayersFragment fragment, Snapshot snapshot)
    {
        // Returns null instead of a Task without an activity, so callers must check the result before
        // using it.
        if (fragment.getActivity() == null)
        {
            return null;
        }

        SnapshotContents snapshotContents = snapshot.getSnapshotContents();
        // The whole save is one string; its byte length decides where the file is cut below.
        byte[] bytes = fragment.saveData.toString().getBytes();
        int dataLength = bytes.length;
        // A closed contents object fails with IllegalStateException before any file descriptor is
        // touched.
        if (snapshotContents.isClosed()) throw new IllegalStateException("Must provide a previously opened SnapshotContents");
        // Writes under the contents' lock, seeking to 0 and truncating to the new length so the
        // bytes of a longer earlier save do not remain after the new data.
        synchronized (snapshotContents)
        {
            ParcelFileDescriptor pfd = snapshotContents.getParcelFileDescriptor();
            FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
            OutputStream outputStream = new BufferedOutputStream(fileOutputStream);
            try
            {
                FileChannel outChannel = fileOutputStream.getChannel();
                outChannel.position(0);
                outputStream.write(bytes, 0, dataLength);
                outChannel.truncate(bytes.length);
                outputStream.flush();
            } catch (IOException e)
            {
                String logTag = "SnapshotContents";
                Log.isLoggable(logTag, Log.INFO);
            }

        }
        // The rank name and the progress come from the static userProgress at write time, not from
        // saveData.progress.
        String desc = "Rank: " + fragment.getRankName(FragmentActivity.userProgress) + "\nXP: " + FragmentActivity.userProgress;

        // The int XP is widened to long and boxed to match setProgressValue.
        Long l = (Long) (long) FragmentActivity.userProgress;

        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder().setDescription(desc).setProgressValue(l).build();

        // commitAndClose sends the data and metadata and closes the snapshot, so the next write
        // needs a fresh open.
        SnapshotsClient snapshotsClient = PlayGames.getSnapshotsClient(fragment.getActivity());
        return snapshotsClient.commitAndClose(snapshot, metadataChange);
    }

    /**
     * Rechecks authentication every time the page resumes, passing the result to a
     * PlayersTaskListener with index 0. It re-reads the local save only when more than 60,000 ms
     * have passed since LAST_SAVE. Example: LAST_SAVE at time t, a resume at t + 30 s skips the
     * read, one at t + 61 s reads and restamps.
     */
    @Override
    public final void onResume()
    {
        super.onResume();

        // Registers a PlayersTaskListener with index 0 on the result of this call on gamesClient.
        // gamesClient is set only in onCreateView when getActivity() was non-null.
        gamesClient.isAuthenticated().addOnCompleteListener(new PlayersTaskListener(this, 0));

        long currentTime = System.currentTimeMillis();
        // LAST_SAVE defaults to 0, so with no stored stamp the check passes on the first resume.
        if (currentTime > PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getLong("LAST_SAVE", 0) + 60000)
        {
            readLocalSave();
            long savesLoadTimer = System.currentTimeMillis();
            SharedPreferences.Editor editorsaveload1 = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit();
            editorsaveload1.putLong("LAST_SAVE", savesLoadTimer);
            editorsaveload1.apply();
        }
    }

    /**
     * Runs when the pager marks the page visible or hidden; only a visible page with a built view
     * does work. Signed in, the leaderboards reload when XP rose above LB_LAST or refreshPending
     * is set; signed out, the sign-in panel is shown. Example: LB_LAST 400 and XP 450 reload, XP
     * 400 does not unless refreshPending is set.
     */
    @Override
    public final void setUserVisibleHint(boolean z)
    {
        super.setUserVisibleHint(z);
        if (z && rootView != null)
        {
            if (isSignedIn())
            {
                SharedPreferences storeData = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
                // LB_LAST defaults to -1, so with no stored value any XP of 0 or more reloads.
                if (FragmentActivity.userProgress > storeData.getInt("LB_LAST", -1) || this.refreshPending)
                {
                    loadLeaderboards();
                }
            } else
            {
                showSignIn();
            }
            // refreshPending is cleared on both branches, so a pending refresh is dropped when the
            // page is shown while signed out.
            this.refreshPending = false;
        }
    }

    /**
     * Fetches a drawable with no theme from the fragment's resources; updateLeaderboardView uses
     * it for each drop row background.
     */
    public final Drawable loadRankDrawable(int resourceId)
    {
        return this.resources.getDrawable(resourceId, null);
    }

    /**
     * Counts how many of the first 17 rankThresholds the rating reaches, stopping at the first one
     * it misses, and names that level; the thresholds are read as ascending. Example:
     * thresholds[0] ≤ rating < thresholds[1] gives level 1, "Silver II". A rating below
     * thresholds[0] gives "Silver I", and passing all 17 reaches the default, "The Global Elite".
     */
    public final String getRankName(int rating)
    {
        int level = 0;
        while (level < 17 && rating >= FragmentActivity.rankThresholds[level])
        {
            ++level;
        }
        String rankName;
        switch (level)
        {
            case 0:
                rankName = "Silver I";
                break;
            case 1:
                rankName = "Silver II";
                break;
            case 2:
                rankName = "Silver III";
                break;
            case 3:
                rankName = "Silver IV";
                break;
            case 4:
                rankName = "Silver Elite";
                break;
            case 5:
                rankName = "Silver Elite Master";
                break;
            case 6:
                rankName = "Gold Nova I";
                break;
            case 7:
                rankName = "Gold Nova II";
                break;
            case 8:
                rankName = "Gold Nova III";
                break;
            case 9:
                rankName = "Gold Nova Master";
                break;
            case 10:
                rankName = "Master Guardian I";
                break;
            case 11:
                rankName = "Master Guardian II";
                break;
            case 12:
                rankName = "Master Guardian Elite";
                break;
            case 13:
                rankName = "Distinguished Master Guardian";
                break;
            case 14:
                rankName = "Legendary Eagle";
                break;
            case 15:
                rankName = "Legendary Eagle Master";
                break;
            case 16:
                rankName = "Supreme Master First Class";
                break;
            default:
                rankName = "The Global Elite";
                break;
        }
        return rankName;
    }

    /**
     * True only when the last authentication succeeded and GAMES_SGN is not false. A missing
     * GAMES_SGN counts as true, so before any stored value the in-memory flag alone decides.
     */
    public final boolean isSignedIn()
    {
        return this.gamesSignedIn && PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getBoolean("GAMES_SGN", true);
    }

    /**
     * Loads an avatar into the view through the lazily created ImageManager. A null Uri leaves the
     * view's current image in place, which is why the Uri caches can hold null without any load.
     */
    public final void loadImage(ImageView imageView, Uri imageUri)
    {
        if (this.imageManager == null)
        {
            Context appContext = this.context;

            this.imageManager = ImageManager.create(appContext);
        }

        if (imageUri != null)
        {
            ImageManager imageManager = this.imageManager;
            imageManager.loadImage(imageView, imageUri);
        }
    }

    /**
     * Opens the named snapshot, creating it if missing, with manual conflict resolution. The
     * result is handed on the main thread to a SavedGamesListener through continueWith, failures
     * reach an empty listener, and the continuation's completion goes to AcknowledgeCallback with
     * index 11.
     */
    public final void loadSnapshot(String snapshotId)
    {
        // Returns without loading when getActivity() is null.
        if (getActivity() == null)
        {
            return;
        }

        SnapshotsClient snapshotsClient = PlayGames.getSnapshotsClient(getActivity());
        Task loadTask = snapshotsClient.open(snapshotId, true, SnapshotsClient.RESOLUTION_POLICY_MANUAL);
        OnFailureListener failureListener = e -> { };
        Task task = loadTask;
        Executor executor = TaskExecutors.MAIN_THREAD;
        task.addOnFailureListener(executor, failureListener);
        task.continueWith(executor, new SavedGamesListener(this)).addOnCompleteListener(new AcknowledgeCallback(11));
    }

    /**
     * Turns an authentication result into fragment state. On success with an activity, the first
     * success in the process sets restoreOnLoad and opens the main snapshot, the current player is
     * requested for a PlayersTaskListener with index 2, the leaderboards load and GAMES_SGN is
     * stored true. On failure the sign-in panel is shown and GAMES_SGN stored false, and if it was
     * true before, signOut runs, which calls gamesClient.signIn().
     */
    public final void onSignInResult(Task task)
    {
        boolean isAuthenticated = task.isSuccessful() && ((AuthenticationResult) task.getResult()).isAuthenticated();
        // Stored before loadLeaderboards runs below, since loadLeaderboards returns early unless
        // isSignedIn holds.
        gamesSignedIn = isAuthenticated;

        if (isAuthenticated)
        {
            if (getActivity() != null)
            {
                PlayGames.getSnapshotsClient(getActivity());
                if (!gamesInitialized)
                {
                    gamesInitialized = true;
                    this.restoreOnLoad = true;
                    loadSnapshot(SNAPSHOT_NAME);
                }

                if (getActivity() != null)
                {
                    Task playerTask = PlayGames.getPlayersClient(getActivity()).getCurrentPlayer();
                    playerTask.addOnCompleteListener(new PlayersTaskListener(this, 2));
                }
                loadLeaderboards();

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit();
                editor.putBoolean("GAMES_SGN", true);
                editor.apply();
            }
        } else
        {
            // Read before it is overwritten with false, so rememberValue holds the state from
            // before this failure and signOut runs only on the first failure after a true value.
            boolean rememberValue = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getBoolean("GAMES_SGN", true);

            showSignIn();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit();
            editor.putBoolean("GAMES_SGN", false);
            editor.apply();

            if (rememberValue)
            {
                signOut();
            }
        }
    }

    /**
     * Resolves snapshot conflicts round by round until the open result holds plain data. For a
     * conflict it picks the side with the larger progress value, resolves with that side's
     * metadata and contents, and chains itself on the new result on the main thread with i + 1.
     * Without a conflict it wraps the data in a completed task. Example: progress values 800
     * against 650 keep the 800 side.
     */
    public final Task<Snapshot> resolveConflict(SnapshotsClient.DataOrConflict<Snapshot> dataOrConflict, int i)
    {
        // A conflict is resolved first. Otherwise the load already holds the snapshot.
        SnapshotsClient.SnapshotConflict conflict = dataOrConflict.isConflict() ? dataOrConflict.getConflict() : null;
        if (conflict != null)
        {
            SnapshotsClient.SnapshotConflict snapshotConflict = conflict;

            if (snapshotConflict == null)
            {
                throw new IllegalStateException("getConflict called when there is no conflict.");
            } else
            {
                Snapshot snapshot = snapshotConflict.getSnapshot();
                Snapshot otherSnapshot = snapshotConflict.getConflictingSnapshot();
                // Keeps whichever snapshot has the larger progress value. On a tie, the server's snapshot
                // wins.
                Snapshot resolvedSnapshot = snapshot.getMetadata().getProgressValue() >= otherSnapshot.getMetadata().getProgressValue() ? snapshot : otherSnapshot;

                if (getActivity() == null)
                {
                    return null;
                } else
                {
                    SnapshotsClient snapshotsClient = PlayGames.getSnapshotsClient(getActivity());
                    String conflictId = snapshotConflict.getConflictId();
                    SnapshotMetadata metadata = resolvedSnapshot.getMetadata();
                    SnapshotMetadataChange meta = new SnapshotMetadataChange.Builder().fromMetadata(metadata).build();
                    String resolvedSnapshotId = metadata.getSnapshotId();
                    SnapshotContents contents = resolvedSnapshot.getSnapshotContents();
                    Task resolutionTask = snapshotsClient.resolveConflict(conflictId, resolvedSnapshotId, meta, contents);
                    Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Task<Snapshot>> continuation = task -> resolveConflict(task.getResult(), i + 1);
                    Task tryToResolve = resolutionTask;
                    Executor executor = TaskExecutors.MAIN_THREAD;
                    return tryToResolve.continueWithTask(executor, continuation);
                }
            }
        } else
        {
            // TaskCompletionSource yields a Task already completed with the snapshot, so callers
            // chain on it the same way as on the resolution path.
            TaskCompletionSource<Snapshot> result = new TaskCompletionSource<>();
            SnapshotsClient.DataOrConflict<Snapshot> response = dataOrConflict;

            if (response.isConflict())
            {
                throw new IllegalStateException("getData called when there is a conflict.");
            } else
            {
                result.setResult(response.getData());
                return result.getTask();
            }
        }
    }

    /**
     * Reads the installed Play Games app's version code, in its long form from Android P on and
     * from the int field before, and reports true below 206140030. A missing package leaves the
     * version at 0, so it also reports true, and showSignIn then shows the update texts.
     */
    public final boolean isUpdateRequired()
    {
        long versionCode = 0L;
        try
        {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.PLAY_GAMES_PACKAGE, 0);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                versionCode = androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(packageInfo);
            } else
            {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (versionCode < 206140030)
        {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds saveData from the default preferences when signed in and not blocked by
     * skipCloudSave, reading the same keys applySavedData writes. It then opens the main snapshot
     * and, when a recovery save exists, the recovery snapshot. With nothing stored, the defaults
     * give money 10.0, progress 0 and contract 1.
     */
    public final void readLocalSave()
    {
        if (this.isSignedIn() && !this.skipCloudSave)
        {
            SharedPreferences storeData = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);

            InventoryRegistry boosts = InventoryRegistry.getInstance();

            this.saveData.inventoryString = storeData.getString("inventarString", "");
            this.saveData.qualitiesString = storeData.getString("qualitiesString", "");
            this.saveData.startraksString = storeData.getString("startraksString", "");
            // boostExpires gets 13 entries here, from inventory items 0 to 12, whatever length the
            // loaded array had; applySavedData writes its still-running entries back as b-keys.
            this.saveData.boostExpires = new long[]{
                    InventoryRegistry.getExpiryMillis(boosts.getItem(0)),
                    InventoryRegistry.getExpiryMillis(boosts.getItem(1)),
                    InventoryRegistry.getExpiryMillis(boosts.getItem(2)),
                    InventoryRegistry.getExpiryMillis(boosts.getItem(3)),
                    InventoryRegistry.getExpiryMillis(boosts.getItem(4)),
                    InventoryRegistry.getExpiryMillis(boosts.getItem(5)),
                    InventoryRegistry.getExpiryMillis(boosts.getItem(6)),
                    InventoryRegistry.getExpiryMillis(boosts.getItem(7)),
                    InventoryRegistry.getExpiryMillis(boosts.getItem(8)),
                    InventoryRegistry.getExpiryMillis(boosts.getItem(9)),
                    InventoryRegistry.getExpiryMillis(boosts.getItem(10)),
                    InventoryRegistry.getExpiryMillis(boosts.getItem(11)),
                    InventoryRegistry.getExpiryMillis(boosts.getItem(12))
            };

            this.saveData.firstStartMillis = storeData.getLong("LAST_MILIS_FIRST_START", 0);
            this.saveData.contractNick = storeData.getString("contract_nick", "Gaben");
            this.saveData.lastRewardMillis = storeData.getLong("LAST_MILIS_REWARD_OPENED", 86400000);
            this.saveData.grayCaseSpins = storeData.getInt("SHARED_CASEOPENING_GRAY_CASES_SPINS", 0);
            this.saveData.lightBlueCaseSpins = storeData.getInt("SHARED_CASEOPENING_LIGHTBLUE_CASES_SPINS", 0);
            this.saveData.blueCaseSpins = storeData.getInt("SHARED_CASEOPENING_BLUE_CASES_SPINS", 0);
            this.saveData.purpleCaseSpins = storeData.getInt("SHARED_CASEOPENING_PURPLE_CASES_SPINS", 0);
            this.saveData.pinkCaseSpins = storeData.getInt("SHARED_CASEOPENING_PINK_CASES_SPINS", 0);
            this.saveData.redCaseSpins = storeData.getInt("SHARED_CASEOPENING_RED_CASES_SPINS", 0);
            this.saveData.yellowCaseSpins = storeData.getInt("SHARED_CASEOPENING_YELLOW_CASES_SPINS", 0);
            this.saveData.crashGamesWon = storeData.getInt("SHARED_CRASH_GAMES_WON", 0);
            this.saveData.crashGamesLost = storeData.getInt("SHARED_CRASH_GAMES_LOST", 0);
            // Doubles are stored as strings; a stored value that is not a number makes
            // Double.parseDouble throw NumberFormatException and stops the rest of the read.
            this.saveData.crashHighestMultiplier = Double.parseDouble(storeData.getString("SHARED_CRASH_HIGHEST_MULTIPLIER", "0.0"));
            this.saveData.crashHighestMoneyWin = Double.parseDouble(storeData.getString("SHARED_CRASH_HIGHEST_MONEY_WIN", "0.0"));
            this.saveData.rouletteGamesWon = storeData.getInt("SHARED_ROULETTE_GAMES_WON", 0);
            this.saveData.rouletteGamesLost = storeData.getInt("SHARED_ROULETTE_GAMES_LOST", 0);
            this.saveData.rouletteHighestMoneyWin = Double.parseDouble(storeData.getString("SHARED_ROULETTE_HIGHEST_MONEY_WIN", "0.0"));
            this.saveData.upgraderGamesWon = storeData.getInt("SHARED_UPGRADER_GAMES_WON", 0);
            this.saveData.upgraderGamesLost = storeData.getInt("SHARED_UPGRADER_GAMES_LOST", 0);
            this.saveData.upgraderHighestProfit = Double.parseDouble(storeData.getString("SHARED_UPGRADER_HIGHEST_PROFIT", "0.0"));
            this.saveData.coinflipGamesWon = storeData.getInt("SHARED_COINFLIP_GAMES_WON", 0);
            this.saveData.coinflipGamesLost = storeData.getInt("SHARED_COINFLIP_GAMES_LOST", 0);
            this.saveData.coinflipHighestWin = Double.parseDouble(storeData.getString("SHARED_COINFLIP_HIGHEST_WIN", "0.0"));
            this.saveData.minesGamesWon = storeData.getInt("SHARED_MINES_GAMES_WON", 0);
            this.saveData.minesGamesLost = storeData.getInt("SHARED_MINES_GAMES_LOST", 0);
            this.saveData.minesHighestWin = Double.parseDouble(storeData.getString("SHARED_MINES_HIGHEST_WIN", "0.0"));
            this.saveData.quizGamesTotal = storeData.getInt("SHARED_QUIZ_GAMES_TOTAL", 0);
            this.saveData.quizGamesCompleted = storeData.getInt("SHARED_QUIZ_GAMES_COMPLETED", 0);
            this.saveData.quizHighestStage = storeData.getInt("SHARED_QUIZ_HIGHEST_STAGE", 0);
            this.saveData.quizHighestWin = Double.parseDouble(storeData.getString("SHARED_QUIZ_HIGHEST_WIN", "0.0"));
            this.saveData.firstStart = storeData.getBoolean("SHARED_FIRST_START", true);
            this.saveData.money = Double.parseDouble(storeData.getString("USER_MONEY", "10.0"));
            this.saveData.progress = storeData.getInt("USER_PROGRESS", 0);
            this.saveData.contract = storeData.getInt("USER_CONTRACT", 1);
            this.saveData.seenUnlockAch1 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH1", false);
            this.saveData.seenUnlockAch2 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH2", false);
            this.saveData.seenUnlockAch3 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH3", false);
            this.saveData.seenUnlockAch4 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH4", false);
            this.saveData.seenUnlockAch5 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH5", false);
            this.saveData.seenUnlockAch6 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH6", false);
            this.saveData.seenUnlockAch7 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH7", false);
            this.saveData.seenUnlockAch8 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH8", false);
            this.saveData.seenUnlockAch9 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH9", false);
            this.saveData.seenUnlockAch10 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH10", false);
            this.saveData.seenUnlockAch11 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH11", false);
            this.saveData.seenUnlockAch12 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH12", false);
            this.saveData.seenUnlockAch13 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH13", false);
            this.saveData.seenUnlockAch14 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH14", false);
            this.saveData.seenUnlockAch15 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH15", false);
            this.saveData.seenUnlockAch16 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH16", false);
            this.saveData.seenUnlockAch17 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH17", false);
            this.saveData.seenUnlockAch18 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH18", false);
            this.saveData.seenUnlockAch19 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH19", false);
            this.saveData.seenUnlockAch20 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH20", false);
            this.saveData.seenUnlockAch21 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH21", false);
            this.saveData.seenUnlockAch22 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH22", false);
            this.saveData.seenUnlockAch23 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH23", false);
            this.saveData.seenUnlockAch24 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH24", false);
            this.saveData.seenUnlockAch25 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH25", false);
            this.saveData.seenUnlockAch26 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH26", false);
            this.saveData.seenUnlockAch27 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH27", false);
            this.saveData.seenUnlockAch28 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH28", false);
            this.saveData.seenUnlockAch29 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH29", false);
            this.saveData.seenUnlockAch30 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH30", false);
            this.saveData.seenUnlockAch31 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH31", false);
            this.saveData.seenUnlockAch32 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH32", false);
            this.saveData.seenUnlockAch33 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH33", false);
            this.saveData.seenUnlockAch34 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH34", false);
            this.saveData.seenUnlockAch35 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH35", false);
            this.saveData.seenUnlockAch36 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH36", false);
            this.saveData.seenUnlockAch37 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH37", false);
            this.saveData.seenUnlockAch38 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH38", false);
            this.saveData.seenUnlockAch39 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH39", false);
            this.saveData.seenUnlockAch40 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH40", false);
            this.saveData.seenUnlockAch41 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH41", false);
            this.saveData.seenUnlockAch42 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH42", false);
            this.saveData.seenUnlockAch43 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH43", false);
            this.saveData.seenUnlockAch44 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH44", false);
            this.saveData.seenUnlockAch45 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH45", false);
            this.saveData.seenUnlockAch46 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH46", false);
            this.saveData.seenUnlockAch47 = storeData.getBoolean("SHARED_SEEN_UNLOCK_ACH47", false);
            this.saveData.contractDoneCount = storeData.getInt("SHARED_CONTRACT_DONE_COUNT", 0);
            this.saveData.crashMultiAbove2Count = storeData.getInt("SHARED_CRASH_MULTI_ABOVE_2DOT00_SUCCESS_COUNT", 0);
            this.saveData.crashMultiAbove50Count = storeData.getInt("SHARED_CRASH_MULTI_ABOVE_50DOT00_SUCCESS_COUNT", 0);
            this.saveData.crashMultiAbove100Count = storeData.getInt("SHARED_CRASH_MULTI_ABOVE_100DOT00_SUCCESS_COUNT", 0);
            this.saveData.upgraderNonStToStCount = storeData.getInt("SHARED_UPGRADER_NONSTARTRAKS_TO_STARTRAKS_SUCCESS_COUNT", 0);
            this.saveData.contractDragonLoreCount = storeData.getInt("SHARED_CONTRACT_GOT_DRAGON_LORE_COUNT", 0);
            this.saveData.rouletteGreenCount = storeData.getInt("SHARED_ROULETTE_HIT_GREEN_SUCCESS_COUNT", 0);
            this.saveData.originalCaseKnifeCount = storeData.getInt("SHARED_ORIGINAL_CASE_OPENED_KNIFE_COUNT", 0);
            this.saveData.awpFromDailyFreeCount = storeData.getInt("SHARED_GOT_AWP_FROM_DAILYFREE_COUNT", 0);
            this.saveData.upgraderKnifeCount = storeData.getInt("SHARED_UPGRADER_UPGRADED_TO_A_KNIFE_COUNT", 0);
            // The trailing space in this key matches the key applySavedData writes.
            this.saveData.upgraderTwiceInARow10xCount = storeData.getInt("SHARED_UPGRADER_WON_TWICE_IN_A_ROW_10X_COUNT ", 0);
            this.saveData.marketGunsPurchasedCount = storeData.getInt("SHARED_MARKET_GUNS_PURCHASED_COUNT", 0);
            this.saveData.dragonLoreFromPackageCount = storeData.getInt("SHARED_DRAGONLORE_OPENED_FROM_PACKAGE_CBBLE_COUNT", 0);
            this.saveData.rateUsCount = storeData.getInt("SHARED_RATE_US_COUNT", 0);
            this.saveData.startraksFromCasesCount = storeData.getInt("SHARED_STARTRAKS_OPENED_FROM_CASES_COUNT", 0);
            this.saveData.uspCount = storeData.getInt("SHARED_USP_COUNT", 0);
            this.saveData.mines1MineClearedCount = storeData.getInt("SHARED_MINES_1MINE_CLEARED_FIELD_COUNT", 0);
            this.saveData.mines24MinesWonCount = storeData.getInt("SHARED_MINES_24MINES_WON_COUNT", 0);
            this.saveData.groupCodes = storeData.getString("GROUPCODES", "");
            this.saveData.stuntWheelsSeen = storeData.getBoolean("STUNTWHEELS_SEEN", false);
            this.saveData.fs = storeData.getLong("FS", 0);

            this.saveData.getXp = storeData.getBoolean("SHARED_GET_XP", true);
            this.saveData.caseOpened = storeData.getBoolean("SHARED_CASE_OPENED", false);
            // LB_LAST, set by submitExperience, travels with the save, so a restore also brings
            // back setUserVisibleHint's reload threshold.
            this.saveData.lbLast = storeData.getInt("LB_LAST", -1);

            this.saveData.limitedExpires = storeData.getLong("LIMITED_EXPIRES", -100);
            this.saveData.limitedTry = storeData.getInt("LIMITED_TRY", 0);

            this.saveData.missionReward = storeData.getInt("M_REW", 0);
            this.saveData.missionCanClaim = storeData.getBoolean("M_CAN_CLAIM", false);
            this.saveData.missionReset = storeData.getLong("M_RESET", 0);
            this.saveData.missionSeen = storeData.getBoolean("M_SEEN", false);
            this.saveData.missionIds = storeData.getString("M_IDS", "");

            MultiHolder.getInstance();

            // Mission progress comes from MultiHolder.loadCounters rather than from the M_ keys
            // read here directly.
            this.saveData.missionProgress = MultiHolder.loadCounters();

            this.saveData.tree = storeData.getString("Tree", "");
            // Pts and LastRnk default to -1 when absent, unlike most counters here, which default
            // to 0.
            this.saveData.points = storeData.getInt("Pts", -1);
            this.saveData.lastRank = storeData.getInt("LastRnk", -1);

            this.saveData.lastAction = storeData.getLong("LAST_ACTION", 0);

            // Purchases come from AppUtils.isPurchased, which reads the preference keys that
            // applySavedData writes.
            this.saveData.removeAds = AppUtils.isPurchased("remove_ads");

            this.saveData.limitedOffer = AppUtils.isPurchased("limited_offer");

            this.saveData.starterBundle = AppUtils.isPurchased("starter_bundle");
            this.saveData.starterBundle2 = AppUtils.isPurchased("starter_bundle2");
            this.saveData.starterBundle3 = AppUtils.isPurchased("starter_bundle3");
            this.saveData.starterBundle4 = AppUtils.isPurchased("starter_bundle4");
            this.saveData.starterBundle5 = AppUtils.isPurchased("starter_bundle5");

            this.saveData.hugeBundle = AppUtils.isPurchased("huge_bundle");
            this.saveData.hugeBundle2 = AppUtils.isPurchased("huge_bundle2");
            this.saveData.hugeBundle3 = AppUtils.isPurchased("huge_bundle3");
            this.saveData.hugeBundle4 = AppUtils.isPurchased("huge_bundle4");
            this.saveData.hugeBundle5 = AppUtils.isPurchased("huge_bundle5");

            this.saveData.epicBundle = AppUtils.isPurchased("epic_bundle");
            this.saveData.epicBundle2 = AppUtils.isPurchased("epic_bundle2");
            this.saveData.epicBundle3 = AppUtils.isPurchased("epic_bundle3");
            this.saveData.epicBundle4 = AppUtils.isPurchased("epic_bundle4");
            this.saveData.epicBundle5 = AppUtils.isPurchased("epic_bundle5");

            this.saveData.masterBundle = AppUtils.isPurchased("master_bundle");
            this.saveData.masterBundle2 = AppUtils.isPurchased("master_bundle2");
            this.saveData.masterBundle3 = AppUtils.isPurchased("master_bundle3");
            this.saveData.masterBundle4 = AppUtils.isPurchased("master_bundle4");
            this.saveData.masterBundle5 = AppUtils.isPurchased("master_bundle5");

            this.saveData.primeBundle = AppUtils.isPurchased("prime_bundle");
            this.saveData.primeBundle2 = AppUtils.isPurchased("prime_bundle2");
            this.saveData.primeBundle3 = AppUtils.isPurchased("prime_bundle3");
            this.saveData.primeBundle4 = AppUtils.isPurchased("prime_bundle4");
            this.saveData.primeBundle5 = AppUtils.isPurchased("prime_bundle5");

            this.saveData.promoGame2Seen = storeData.getBoolean("PROMO_GAME_2_SEEN", false);
            this.saveData.promoGame3Seen = storeData.getBoolean("PROMO_GAME_3_SEEN", false);
            this.saveData.promoGame4Seen = storeData.getBoolean("PROMO_GAME_4_SEEN", false);
            this.saveData.promoGame5Seen = storeData.getBoolean("PROMO_GAME_5_SEEN", false);

            // The snapshot requests are sent only when getActivity() is non-null. Otherwise saveData is
            // filled but nothing is sent.
            if (getActivity() != null)
            {
                // The main snapshot's completion goes to a GamesSignInCallback holding this
                // fragment. Failures go on the main thread to AcknowledgeCallback with index 10,
                // and completion also reaches AchievementHelper with index 10.
                SnapshotsClient w = PlayGames.getSnapshotsClient(getActivity());

                Task task = w.open(SNAPSHOT_NAME, true, SnapshotsClient.RESOLUTION_POLICY_MANUAL);
                task.addOnCompleteListener(new GamesSignInCallback(this));
                AcknowledgeCallback conflictCallback = new AcknowledgeCallback(10);
                Task task3 = task;
                Executor executor = TaskExecutors.MAIN_THREAD;
                task3.addOnFailureListener(executor, conflictCallback);
                task3.addOnCompleteListener(new AchievementHelper(10));
                // The recovery snapshot's completion goes to a SavedGamesListener, the listener
                // type loadSnapshot also uses, and its failures go to AchievementHelper with index
                // 11.
                if (FragmentActivity.hasRecoverySave())
                {
                    Task task5 = w.open(RECOVERY_SNAPSHOT_NAME, true, SnapshotsClient.RESOLUTION_POLICY_MANUAL);
                    task5.addOnCompleteListener(new SavedGamesListener(this));
                    AchievementHelper onFailure2 = new AchievementHelper(11);
                    Task task6 = task5;
                    task6.addOnFailureListener(executor, onFailure2);
                    task6.addOnCompleteListener(t -> { });
                }
            }
        }
    }

    /**
     * Turns one loaded score list into rows of the list chosen by dataType. Rows are rebuilt only
     * when the count changes, and the avatar Uri cache is then reset to nulls of the same size;
     * otherwise existing views are refilled. Drop lists decode each raw score into an item id,
     * quality and StatTrak flag, while friends and world rows show XP, rank and position.
     */
    public final void updateLeaderboardView(AnnotatedData<LeaderboardsClient.LeaderboardScores> annotatedData, DataType dataType)
    {
        if (annotatedData == null)
        {
            return;
        }

        // get() is read before isAdded is checked; a null annotatedData is turned away above it.
        LeaderboardsClient.LeaderboardScores dataCache = annotatedData.get();

        // Stops when isAdded() is false, before any view or list is touched.
        if (!isAdded())
        {
            return;
        }
        View subView = null;
        LeaderboardScoreBuffer dataBuffer = null;

        // A NullPointerException from getScores is caught and printed, and the null check below
        // then ends the update.
        try
        {
            dataBuffer = dataCache.getScores();
        } catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        if (dataBuffer == null)
        {
            return;
        }

        int playerCount;

        if (dataType == DataType.FRIENDS)
        {
            // Friends rows are rebuilt with a 200 ms fade-in only when the count differs. Example:
            // 10 cached rows and 10 scores reuse the rows; 10 rows and 7 scores rebuild seven.
            if (friendViews.size() != dataBuffer.getCount())
            {
                playerCount = dataBuffer.getCount();
                friendsLayout.removeAllViews();
                friendViews.clear();
                friendViews.trimToSize();

                for (int i = 0; i < playerCount; i++)
                {
                    View player = getLayoutInflater().inflate(R.layout.inflater_games_player_detailed, friendsLayout, false);
                    friendsLayout.addView(player);
                    friendViews.add(player);
                }

                friendsLayout.clearAnimation();

                Animation fadeFriends = new AlphaAnimation(0.0f, 1.0f);
                fadeFriends.setDuration(200L);
                friendsLayout.startAnimation(fadeFriends);
            }

            // The Uri cache is sized separately from the views. Resetting it to nulls makes every
            // row reload its avatar in the fill pass below, unless its Uri is null.
            if (friendAvatarUris.size() != dataBuffer.getCount())
            {
                friendAvatarUris.clear();
                friendAvatarUris.trimToSize();

                for (int i = 0; i < dataBuffer.getCount(); ++i)
                {
                    friendAvatarUris.add(null);
                }
            }
        } else if (dataType == DataType.WORLD)
        {
            // Same rebuild rule as the friends list, with the world row layout.
            if (worldViews.size() != dataBuffer.getCount())
            {
                playerCount = dataBuffer.getCount();
                worldLayout.removeAllViews();
                worldViews.clear();
                worldViews.trimToSize();

                for (int i = 0; i < playerCount; i++)
                {
                    View player = getLayoutInflater().inflate(R.layout.inflater_games_player_world, worldLayout, false);
                    worldLayout.addView(player);
                    worldViews.add(player);
                }

                worldLayout.clearAnimation();

                Animation fadeFriends = new AlphaAnimation(0.0f, 1.0f);
                fadeFriends.setDuration(200L);
                worldLayout.startAnimation(fadeFriends);
            }

            if (worldAvatarUris.size() != dataBuffer.getCount())
            {
                worldAvatarUris.clear();
                worldAvatarUris.trimToSize();

                for (int i = 0; i < dataBuffer.getCount(); ++i)
                {
                    worldAvatarUris.add(null);
                }
            }
        } else if (dataType == DataType.DROP_DAY)
        {
            // dropHolder follows whichever of the day and week lists is processed last: an empty
            // list hides it even if the other list has rows.
            dropHolder.setVisibility(dataBuffer.getCount() != 0 ? View.VISIBLE : View.GONE);

            // Drop lists share one row layout, inflater_games_drop, for the day, week and both
            // own-entry lists.
            if (dropDayViews.size() != dataBuffer.getCount())
            {
                playerCount = dataBuffer.getCount();
                dropDayLayout.removeAllViews();
                dropDayViews.clear();
                dropDayViews.trimToSize();

                for (int i = 0; i < playerCount; i++)
                {
                    View player = getLayoutInflater().inflate(R.layout.inflater_games_drop, dropDayLayout, false);
                    dropDayLayout.addView(player);
                    dropDayViews.add(player);
                }

                dropDayLayout.clearAnimation();

                Animation fadeFriends = new AlphaAnimation(0.0f, 1.0f);
                fadeFriends.setDuration(200L);
                dropDayLayout.startAnimation(fadeFriends);
            }
            if (dropDayUris.size() != dataBuffer.getCount())
            {
                dropDayUris.clear();
                dropDayUris.trimToSize();

                for (int i = 0; i < dataBuffer.getCount(); ++i)
                {
                    dropDayUris.add(null);
                }
            }
        } else if (dataType == DataType.DROP_WEEK)
        {
            dropHolder.setVisibility(dataBuffer.getCount() != 0 ? View.VISIBLE : View.GONE);

            if (dropWeekViews.size() != dataBuffer.getCount())
            {
                playerCount = dataBuffer.getCount();
                dropWeekLayout.removeAllViews();
                dropWeekViews.clear();
                dropWeekViews.trimToSize();

                for (int i = 0; i < playerCount; i++)
                {
                    View player = getLayoutInflater().inflate(R.layout.inflater_games_drop, dropWeekLayout, false);
                    dropWeekLayout.addView(player);
                    dropWeekViews.add(player);
                }

                dropWeekLayout.clearAnimation();

                Animation fadeFriends = new AlphaAnimation(0.0f, 1.0f);
                fadeFriends.setDuration(200L);
                dropWeekLayout.startAnimation(fadeFriends);
            }
            if (dropWeekUris.size() != dataBuffer.getCount())
            {
                dropWeekUris.clear();
                dropWeekUris.trimToSize();

                for (int i = 0; i < dataBuffer.getCount(); ++i)
                {
                    dropWeekUris.add(null);
                }
            }
        } else if (dataType == DataType.DROP_DAY_YOU)
        {
            // Own-entry lists do not change dropHolder's visibility.
            if (dropDayYouViews.size() != dataBuffer.getCount())
            {
                playerCount = dataBuffer.getCount();
                dropDayYouLayout.removeAllViews();
                dropDayYouViews.clear();
                dropDayYouViews.trimToSize();

                for (int i = 0; i < playerCount; i++)
                {
                    View player = getLayoutInflater().inflate(R.layout.inflater_games_drop, dropDayYouLayout, false);
                    dropDayYouLayout.addView(player);
                    dropDayYouViews.add(player);
                }

                dropDayYouLayout.clearAnimation();

                Animation fadeFriends = new AlphaAnimation(0.0f, 1.0f);
                fadeFriends.setDuration(200L);
                dropDayYouLayout.startAnimation(fadeFriends);
            }

            if (dropDayYouUris.size() != dataBuffer.getCount())
            {
                dropDayYouUris.clear();
                dropDayYouUris.trimToSize();

                for (int i = 0; i < dataBuffer.getCount(); ++i)
                {
                    dropDayYouUris.add(null);
                }
            }
        } else if (dataType == DataType.DROP_WEEK_YOU)
        {
            if (dropWeekYouViews.size() != dataBuffer.getCount())
            {
                playerCount = dataBuffer.getCount();
                dropWeekYouLayout.removeAllViews();
                dropWeekYouViews.clear();
                dropWeekYouViews.trimToSize();

                for (int i = 0; i < playerCount; i++)
                {
                    View player = getLayoutInflater().inflate(R.layout.inflater_games_drop, dropWeekYouLayout, false);
                    dropWeekYouLayout.addView(player);
                    dropWeekYouViews.add(player);
                }

                dropWeekYouLayout.clearAnimation();

                Animation fadeFriends = new AlphaAnimation(0.0f, 1.0f);
                fadeFriends.setDuration(200L);
                dropWeekYouLayout.startAnimation(fadeFriends);
            }
            if (dropWeekYouUris.size() != dataBuffer.getCount())
            {
                dropWeekYouUris.clear();
                dropWeekYouUris.trimToSize();

                for (int i = 0; i < dataBuffer.getCount(); ++i)
                {
                    dropWeekYouUris.add(null);
                }
            }
        }

        // Drop lists fill here; FRIENDS and WORLD take the else branch.
        if (!(dataType == DataType.FRIENDS || dataType == DataType.WORLD))
        {
            for (int i = 0; i < dataBuffer.getCount(); i++)
            {
                RelativeLayout topDropLayout;
                ImageView topDropWeaponImage;
                TextView topDropWeaponName;
                TextView topDropTitle;
                ImageView topDropAvatar;
                TextView topDropQuality;
                TextView topDropPosition;
                ImageView topDropCase;
                ImageView topDropMedal;
                TextView topDropStattrak;

                boolean error = false;

                // subView is picked by dataType; each list's views are indexed by the buffer
                // position.
                if (dataType == DataType.DROP_DAY)
                {
                    subView = (View) dropDayViews.get(i);
                } else if (dataType == DataType.DROP_WEEK)
                {
                    subView = (View) dropWeekViews.get(i);
                } else if (dataType == DataType.DROP_DAY_YOU)
                {
                    subView = (View) dropDayYouViews.get(i);
                } else if (dataType == DataType.DROP_WEEK_YOU)
                {
                    subView = (View) dropWeekYouViews.get(i);
                }

                LeaderboardScore item = null;

                // An IllegalStateException from the buffer ends the whole update at that row,
                // leaving the rows after it unfilled.
                try
                {
                    item = dataBuffer.get(i);
                } catch (IllegalStateException e)
                {
                    e.printStackTrace();
                    error = true;
                }

                if (error)
                {
                    return;
                }

                topDropLayout = subView.findViewById(R.id.top_drop_layout);
                topDropWeaponImage = subView.findViewById(R.id.top_drop_weapon_image);
                topDropWeaponName = subView.findViewById(R.id.top_drop_weapon_name);
                topDropTitle = subView.findViewById(R.id.top_drop_player_name);
                topDropAvatar = subView.findViewById(R.id.top_drop_player_avatar);
                topDropQuality = subView.findViewById(R.id.top_drop_quality);
                topDropPosition = subView.findViewById(R.id.top_drop_position);
                topDropCase = subView.findViewById(R.id.top_drop_case);
                topDropMedal = subView.findViewById(R.id.top_drop_medal);
                topDropStattrak = subView.findViewById(R.id.top_drop_stattrak);

                // For own-entry lists, a holder name that differs from localPlayerName means the
                // player has no entry there: the row becomes a gray placeholder with the no-data
                // text, the player's name and avatar, and the method ends after the first such
                // row.
                if ((dataType == DataType.DROP_DAY_YOU || dataType == DataType.DROP_WEEK_YOU) && !item.getScoreHolderDisplayName().equals(localPlayerName))
                {
                    topDropLayout.setBackground(loadRankDrawable(R.drawable.top_drop_gray));
                    topDropWeaponImage.setImageResource(R.drawable.top_drop_empty);
                    topDropWeaponName.setText(getString(R.string.no_data));
                    topDropTitle.setText(localPlayerName);

                    // The own avatar goes through the same Uri cache, so a repeated placeholder
                    // with the same Uri object does not reload it.
                    Uri uri = localPlayerIconUri;

                    if (dataType == DataType.DROP_DAY_YOU)
                    {
                        if (this.dropDayYouUris.get(i) != uri)
                        {
                            dropDayYouUris.set(i, uri);
                            loadImage(topDropAvatar, uri);
                        }
                    } else if (dataType == DataType.DROP_WEEK_YOU)
                    {
                        if (this.dropWeekYouUris.get(i) != uri)
                        {
                            dropWeekYouUris.set(i, uri);
                            loadImage(topDropAvatar, uri);
                        }
                    }

                    topDropQuality.setText("");
                    topDropPosition.setText("");
                    topDropCase.setVisibility(View.INVISIBLE);
                    topDropMedal.setVisibility(View.GONE);
                    topDropStattrak.setText("");
                    // The buffer is released here because this return skips the release at the end of
                    // the method.
                    if (!dataBuffer.isClosed())
                    {
                        dataBuffer.release();
                    }
                    return;
                }

                // The score encodes the item id, a StatTrak flag and the quality in its lowest digits
                long raw_score = item.getRawScore();

                // Valid drop scores lie from 10^13 up to but not including 2·10^13; anything
                // outside hides its row and moves to the next score.
                if (raw_score < 10000000000000L || raw_score >= 20000000000000L)
                {
                    subView.setVisibility(View.GONE);
                    continue;
                }

                // Digits are read from the right: quality is the last, the StatTrak flag the
                // second last, and the item id the five before them. Example: 10000000004210 gives
                // quality 0, flag 1, item id 42, a skin; 10000001000514 gives quality 4, flag 1,
                // item id 10005, gun item 5.
                int itemId = (int) ((raw_score / 10 / 10) % 100000);
                int itemQuality = (int) (raw_score % 10);
                int itemStattrak = (int) ((raw_score / 10) % 10);

                // A row is hidden when the flag exceeds 1, the quality exceeds 4, or the id points
                // past the skin list (below 10000) or past the gun item list (10000 and up); e.g.
                // 10000000004230 has flag 3 and is hidden.
                if (itemStattrak > 1 || itemQuality > 4 || itemId < 10000 && itemId >= GameData.getInstance().skins.size() || itemId >= 10000 && itemId - 10000 >= GameData.getInstance().gunItems.size())
                {
                    subView.setVisibility(View.GONE);
                    continue;
                }

                // Rows hidden by an earlier result become visible again once they hold a valid
                // score.
                subView.setVisibility(View.VISIBLE);

                // The cache comparison uses != on the Uri objects, so a new Uri object with the
                // same string still reloads the avatar.
                Uri uri = item.getScoreHolderIconImageUri();

                if (dataType == DataType.DROP_DAY)
                {
                    if (dropDayUris.get(i) != uri)
                    {
                        dropDayUris.set(i, uri);
                        loadImage(topDropAvatar, uri);
                    }
                } else if (dataType == DataType.DROP_WEEK)
                {
                    if (dropWeekUris.get(i) != uri)
                    {
                        dropWeekUris.set(i, uri);
                        loadImage(topDropAvatar, uri);
                    }
                } else if (dataType == DataType.DROP_DAY_YOU)
                {
                    if (dropDayYouUris.get(i) != uri)
                    {
                        dropDayYouUris.set(i, uri);
                        loadImage(topDropAvatar, uri);
                    }
                } else if (dataType == DataType.DROP_WEEK_YOU)
                {
                    if (dropWeekYouUris.get(i) != uri)
                    {
                        dropWeekYouUris.set(i, uri);
                        loadImage(topDropAvatar, uri);
                    }
                }

                String name = item.getScoreHolderDisplayName();
                // Names longer than 16 characters are cut to 15 plus "..". Example: a 20-character
                // name shows as 17 characters, while a 16-character name is left whole.
                if (item.getScoreHolderDisplayName().length() > 16)
                {
                    name = name.substring(0, 15) + "..";
                }
                topDropTitle.setText(name);

                int rank = (int) item.getRank();
                topDropPosition.setText(rank + ".");

                // Medal images exist for ranks 1 to 3, and the medal view is hidden for every
                // other rank.
                if (rank == 1)
                {
                    topDropMedal.setImageResource(R.drawable.top_drop_medal_gold);
                } else if (rank == 2)
                {
                    topDropMedal.setImageResource(R.drawable.top_drop_medal_silver);
                } else if (rank == 3)
                {
                    topDropMedal.setImageResource(R.drawable.top_drop_medal_brown);
                }

                topDropMedal.setVisibility(rank <= 3 ? View.VISIBLE : View.GONE);

                // Ids from 10000 upwards refer to the gun item list
                if (itemId < 10000)
                {
                    Skin ilumGun = (Skin) GameData.getInstance().skins.get(itemId);

                    // The skin's rank picks the background from 1 gray to 6 red; any other rank
                    // leaves whatever background the row had before.
                    switch (ilumGun.rank)
                    {
                        case 1:
                            topDropLayout.setBackground(loadRankDrawable(R.drawable.top_drop_gray));
                            break;
                        case 2:
                            topDropLayout.setBackground(loadRankDrawable(R.drawable.top_drop_lightblue));
                            break;
                        case 3:
                            topDropLayout.setBackground(loadRankDrawable(R.drawable.top_drop_blue));
                            break;
                        case 4:
                            topDropLayout.setBackground(loadRankDrawable(R.drawable.top_drop_purple));
                            break;
                        case 5:
                            topDropLayout.setBackground(loadRankDrawable(R.drawable.top_drop_pink));
                            break;
                        case 6:
                            topDropLayout.setBackground(loadRankDrawable(R.drawable.top_drop_red));
                            break;
                    }

                    String skinName = ilumGun.name;
                    // " | " becomes a line break, so the two parts of the name sit on separate
                    // lines.
                    if (skinName.contains(" | "))
                    {
                        skinName = skinName.replace(" | ", "\n");
                    }
                    topDropWeaponName.setText(skinName);
                    // ilumGun.tier is passed as the drawable resource for the weapon image.
                    topDropWeaponImage.setImageResource(ilumGun.tier);
                    topDropStattrak.setVisibility(itemStattrak > 0 ? View.VISIBLE : View.GONE);

                    // With the flag set, skins whose id is in souvenirIds show a yellow-orange
                    // "SN", others an "ST" in the StatTrak colour.
                    if (itemStattrak > 0)
                    {
                        final int[] SOUVENIR_IDS = GameData.getInstance().souvenirIds;

                        boolean isSouvenir = ArrayUtils.contains(ilumGun.id, SOUVENIR_IDS);

                        if (isSouvenir)
                        {
                            topDropStattrak.setText("SN");
                            topDropStattrak.setTextColor(context.getColor(R.color.yelloworange));
                        } else
                        {
                            topDropStattrak.setText("ST");
                            topDropStattrak.setTextColor(context.getColor(R.color.startrak_color));

                        }
                    }

                    String quality = "";

                    // Quality digits map 4 to FN, 3 to MW, 2 to FT, 1 to WW and 0 to BS, each with
                    // its own colour; values above 4 were hidden earlier.
                    quality = itemQuality == 4 ? "FN" : itemQuality == 3 ? "MW" : itemQuality == 2 ? "FT" : itemQuality == 1 ? "WW" : "BS";

                    topDropQuality.setText(quality);
                    topDropQuality.setTextColor(itemQuality == 4 ? context.getColor(R.color.stats_fn_color) : itemQuality == 3 ? context.getColor(R.color.stats_mw_color) : itemQuality == 2 ? context.getColor(R.color.stats_ft_color) : itemQuality == 1 ? context.getColor(R.color.stats_ww_color) : context.getColor(R.color.stats_bs_color));

                    String scoreTag = item.getScoreTag();

                    // The score tag names the case. caseIconForTag returns -1 for unknown tags,
                    // which sets the icon INVISIBLE rather than GONE, so the row keeps its layout
                    // space.
                    int caseRes = caseIconForTag(scoreTag);

                    topDropCase.setVisibility(caseRes > -1 ? View.VISIBLE : View.INVISIBLE);

                    if (caseRes > -1)
                    {
                        topDropCase.setImageResource(caseRes);
                    }
                } else
                {
                    // Gun items get the yellow background in this branch, and the id is shifted
                    // down by 10000 to index gunItems.
                    topDropLayout.setBackground(loadRankDrawable(R.drawable.top_drop_yellow));

                    itemId -= 10000;

                    GunItem itemWeapon = (GunItem) GameData.getInstance().gunItems.get(itemId);
                    String weaponName = itemWeapon.name;

                    if (weaponName.contains(" | "))
                    {
                        weaponName = weaponName.replace(" | ", "\n");
                    }

                    topDropWeaponName.setText(weaponName);
                    topDropWeaponImage.setImageResource(itemWeapon.imageRes);
                    topDropStattrak.setVisibility(itemStattrak > 0 ? View.VISIBLE : View.GONE);

                    // Gun items show only "ST", without the souvenir check skins go through.
                    if (itemStattrak > 0)
                    {
                        topDropStattrak.setText("ST");
                        topDropStattrak.setTextColor(context.getColor(R.color.startrak_color));
                    }

                    String quality = "";

                    quality = itemQuality == 4 ? "FN" : itemQuality == 3 ? "MW" : itemQuality == 2 ? "FT" : itemQuality == 1 ? "WW" : "BS";

                    topDropQuality.setText(quality);
                    topDropQuality.setTextColor(itemQuality == 4 ? context.getColor(R.color.stats_fn_color) : itemQuality == 3 ? context.getColor(R.color.stats_mw_color) : itemQuality == 2 ? context.getColor(R.color.stats_ft_color) : itemQuality == 1 ? context.getColor(R.color.stats_ww_color) : context.getColor(R.color.stats_bs_color));

                    String scoreTag = item.getScoreTag();

                    int caseRes = caseIconForTag(scoreTag);

                    topDropCase.setVisibility(caseRes > -1 ? View.VISIBLE : View.INVISIBLE);

                    if (caseRes > -1)
                    {
                        topDropCase.setImageResource(caseRes);
                    }
                }
            }
        } else
        {
            for (int i = 0; i < dataBuffer.getCount(); i++)
            {
                if (dataType == DataType.FRIENDS)
                {
                    subView = (View) friendViews.get(i);
                } else if (dataType == DataType.WORLD)
                {
                    subView = (View) worldViews.get(i);
                }

                LeaderboardScore item = null;
                boolean error = false;

                try
                {
                    item = dataBuffer.get(i);
                } catch (IllegalStateException e)
                {
                    e.printStackTrace();
                    error = true;
                }

                if (error)
                {
                    return;
                }

                // The local player's row is matched by player id and highlighted; every other row
                // gets the even-row colour.
                if (item.getScoreHolder().getPlayerId().equals(localPlayerId))
                {
                    subView.setBackgroundColor(highlightRowColor);
                } else
                {
                    subView.setBackgroundColor(evenRowColor);
                }

                TextView xpTextView = subView.findViewById(R.id.player_detail_xp_tv);
                final TextView nick = subView.findViewById(R.id.player_detail_nick);
                final ImageView avatar = subView.findViewById(R.id.player_detail_avatar);

                TextView ladderPosTV = subView.findViewById(R.id.player_detail_ladder_pos);

                nick.setText(item.getScoreHolderDisplayName());

                long rawScore = item.getRawScore();

                // A raw score of 1 is shown as 0. Example: 1 prints "0", and 12345 prints "12,345"
                // with US grouping.
                if (rawScore == 1L)
                {
                    rawScore = 0L;
                }

                String displayedRawScore = NumberFormat.getNumberInstance(Locale.US).format(rawScore);

                xpTextView.setText(displayedRawScore);

                // Friends rows also show the rank name and icon for the XP. The icon index comes
                // from the same threshold count as getRankName, so rankDrawables needs at least 18
                // entries for a player past all 17 thresholds.
                if (dataType == DataType.FRIENDS)
                {
                    ImageView rankIv = subView.findViewById(R.id.player_detail_rank_iv);
                    TextView rankTv = subView.findViewById(R.id.player_detail_rank_tv);

                    String rankName = getRankName((int) rawScore);
                    rankTv.setText(rankName);

                    int[] rankDrawables = ((FragmentActivity) context).rankDrawables;
                    int rankIndex = 0;

                    while (rankIndex < 17 && (int) rawScore >= FragmentActivity.rankThresholds[rankIndex])
                    {
                        ++rankIndex;
                    }

                    rankIv.setImageResource(rankDrawables[rankIndex]);
                }

                Uri uri = item.getScoreHolderIconImageUri();

                if (dataType == DataType.FRIENDS)
                {
                    if (friendAvatarUris.get(i) != uri)
                    {
                        friendAvatarUris.set(i, uri);
                        loadImage(avatar, uri);
                    }
                } else if (dataType == DataType.WORLD)
                {
                    if (worldAvatarUris.get(i) != uri)
                    {
                        worldAvatarUris.set(i, uri);
                        loadImage(avatar, uri);
                    }
                }
                long rank = item.getRank();

                ladderPosTV.setText(String.valueOf(rank));

                if (dataType == DataType.WORLD)
                {
                    // World positions of 100000 or more use 80% of smallTextSize so long numbers
                    // fit; e.g. a smallTextSize of 30 gives 24.
                    if (rank >= 100000)
                    {
                        ladderPosTV.setTextSize(0, (int) (0.8f * smallTextSize));

                    } else
                    {
                        ladderPosTV.setTextSize(0, smallTextSize);
                    }
                }
            }
        }
        // Releases the buffer after all rows have been filled.
        if (dataBuffer != null)
        {
            if (!dataBuffer.isClosed())
            {
                dataBuffer.release();
            }
        }
    }

    /**
     * Submits the XP to the experience leaderboard and stores it as LB_LAST, the XP that the
     * leaderboards were last loaded for (setUserVisibleHint reloads them once XP rises above it).
     */
    public static void submitExperience(int xp, android.app.Activity activity)
    {
        // LB_LAST is stored right after the submit call is issued, without waiting for its task to
        // finish.
        PlayGames.getLeaderboardsClient(activity).submitScore(activity.getString(R.string.leaderboard_experience), xp);
        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit().putInt("LB_LAST", xp).apply();
    }

    /**
     * The case icon for a top-drop score tag: the tag is the case's index in GameData.caseNames
     * (CaseOpeningActivity.submitLeaderboardScore), "-1" or anything else outside it gives -1.
     */
    public static int caseIconForTag(String scoreTag)
    {
        int[] caseImages = GameData.getInstance().caseImages;
        try
        {
            // Example with five case images: tag "3" gives caseImages[3], while "7" and "-1" give
            // -1. A null or non-numeric tag makes parseInt throw NumberFormatException, which also
            // gives -1.
            int caseIndex = Integer.parseInt(scoreTag);
            return caseIndex >= 0 && caseIndex < caseImages.length ? caseImages[caseIndex] : -1;
        } catch (NumberFormatException e)
        {
            return -1;
        }
    }

    /**
     * Switches to the leaderboard panel, submits the current XP and starts six score requests,
     * each reported to a PlayersTaskCallback with its own index from 0 to 5. Two requests use the
     * experience board, player-centred with 10 and 9 results. The other four use the top drops
     * board: for each of two time-span values, a top-10 list and a player-centred list of one.
     */
    public final void loadLeaderboards()
    {
        signInLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        if (!isSignedIn() || getActivity() == null)
        {
            return;
        }

        // Submitted before any load is started, and it also stores LB_LAST; the loads do not wait
        // for the submit task.
        submitExperience(FragmentActivity.userProgress, getActivity());

        if (getActivity() != null)
        {
            String xpFriendsID = this.context.getString(R.string.leaderboard_experience);

            LeaderboardsClient leaderboardsClient = PlayGames.getLeaderboardsClient(getActivity());
            // The arguments of the first request are named here. The later requests take the same
            // positions.
            int timeSpan = 2;
            int collection = 3;
            int maxResults = 10;
            Task c = leaderboardsClient.loadPlayerCenteredScores(xpFriendsID, timeSpan, collection, maxResults);
            c.addOnCompleteListener(new PlayersTaskCallback(this, 0));
        }

        LeaderboardsClient client = PlayGames.getLeaderboardsClient(getActivity());
        String highlightedScopeId = this.context.getString(R.string.leaderboard_top_drops);

        Task c = client.loadTopScores(highlightedScopeId, 0, 0, 10);
        c.addOnCompleteListener(new PlayersTaskCallback(this, 1));

        String weeklyFriendsID = this.context.getString(R.string.leaderboard_top_drops);

        Task friendsLoadPlayerScoresRequest = client.loadPlayerCenteredScores(weeklyFriendsID, 0, 0, 1);
        PlayersTaskCallback fllpsr = new PlayersTaskCallback(this, 2);
        friendsLoadPlayerScoresRequest.addOnCompleteListener(fllpsr);


        String xpFriendsID2 = this.context.getString(R.string.leaderboard_top_drops);

        c = client.loadTopScores(xpFriendsID2, 1, 0, 10);
        c.addOnCompleteListener(new PlayersTaskCallback(this, 3));

        String xpFriendsID3 = this.context.getString(R.string.leaderboard_top_drops);

        c = client.loadPlayerCenteredScores(xpFriendsID3, 1, 0, 1);
        PlayersTaskCallback w33 = new PlayersTaskCallback(this, 4);
        c.addOnCompleteListener(w33);

        LeaderboardsClient leaderboardsClient2 = PlayGames.getLeaderboardsClient(getActivity());
        String xpWorldID = this.context.getString(R.string.leaderboard_experience);

        leaderboardsClient2.loadPlayerCenteredScores(xpWorldID, 2, 0, 9).addOnCompleteListener(new PlayersTaskCallback(this, 5));
    }

    /**
     * Shows the sign-in panel instead of the leaderboards and picks its texts: the update message
     * and button when isUpdateRequired reports an old or missing Play Games app, the normal
     * sign-in ones otherwise.
     */
    public final void showSignIn()
    {
        signInLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);

        if (isUpdateRequired())
        {
            signInText.setText(this.context.getString(R.string.players_sign_in_update));
            signInButton.setText(this.context.getString(R.string.players_sign_in_button_update));
        } else
        {
            signInText.setText(this.context.getString(R.string.players_sign_in_text));
            signInButton.setText(this.context.getString(R.string.players_sign_in_button_sign));
        }
    }

    /**
     * Starts gamesClient.signIn() and passes its result to a PlayersTaskListener with index 1.
     * onSignInResult calls this after a failure while GAMES_SGN was still true.
     */
    public final void signOut()
    {
        gamesClient.signIn().addOnCompleteListener(new PlayersTaskListener(this, 1));
    }

    /**
     * Handles two request codes. For 9930 with result -1, Activity.RESULT_OK, the first chosen
     * player's id requests a compare-profile intent whose success goes to a SavedGamesListener on
     * the main thread. For 9002 with data, a picked existing snapshot loads SNAPSHOT_NAME, and a
     * request for a new one re-reads the local save, which opens the snapshot again.
     */
    @Override
    public final void onActivityResult(int i, int i2, Intent intent)
    {
        super.onActivityResult(i, i2, intent);

        if (i == 9930)
        {
            if (i2 == -1)
            {
                // get(0) expects at least one player in player_search_results.
                String playerId = ((Player) intent.getParcelableArrayListExtra("player_search_results").get(0)).getPlayerId();
                if (getActivity() != null)
                {
                    Task getSnapshotRequestTask = PlayGames.getPlayersClient(getActivity()).getCompareProfileIntent(playerId);
                    SavedGamesListener onSuccessListener = new SavedGamesListener(this);
                    Task tt1 = getSnapshotRequestTask;
                    Executor executor = TaskExecutors.MAIN_THREAD;
                    tt1.addOnSuccessListener(executor, onSuccessListener);
                }
            }
        } else if (i == 9002 && intent != null)
        {
            if (intent.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA"))
            {
                loadSnapshot(SNAPSHOT_NAME);
            } else if (intent.hasExtra("com.google.android.gms.games.SNAPSHOT_NEW"))
            {
                readLocalSave();
            }
        }
    }

    /**
     * Builds the view and every list and field the other methods use, so it has to run before
     * onResume, loadLeaderboards or any leaderboard result. The twelve row lists start empty, so
     * the first result for each list always builds its rows.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState)
    {
        this.rootView = inflater.inflate(R.layout.players_layout, container, false);
        this.context = getContext();
        this.resources = getResources();
        this.friendViews = new ArrayList<>();
        this.friendAvatarUris = new ArrayList<>();
        this.worldViews = new ArrayList<>();
        this.worldAvatarUris = new ArrayList<>();
        this.dropDayViews = new ArrayList<>();
        this.dropDayYouUris = new ArrayList<>();
        this.dropDayUris = new ArrayList<>();
        this.dropWeekYouUris = new ArrayList<>();
        this.dropWeekViews = new ArrayList<>();
        this.dropWeekYouViews = new ArrayList<>();
        this.dropWeekUris = new ArrayList<>();
        this.dropDayYouViews = new ArrayList<>();
        this.smallTextSize = getResources().getDimensionPixelSize(R.dimen.more_small_textsize);
        this.highlightRowColor = this.context.getColor(R.color.black_opacity25);
        this.evenRowColor = this.context.getColor(R.color.black_opacity9);
        this.signInLayout = (LinearLayout) this.rootView.findViewById(R.id.players_sign_in_layout);
        this.scrollView = (ScrollView) this.rootView.findViewById(R.id.players_scrollview);
        this.friendsLayout = (LinearLayout) this.rootView.findViewById(R.id.players_friends_layout);
        this.worldLayout = (LinearLayout) this.rootView.findViewById(R.id.players_world_layout);
        this.dropWeekLayout = (FlexboxLayout) this.rootView.findViewById(R.id.players_drop_week_linear);
        this.dropWeekYouLayout = (FlexboxLayout) this.rootView.findViewById(R.id.players_drop_you_week_linear);
        this.dropDayLayout = (FlexboxLayout) this.rootView.findViewById(R.id.players_drop_today_linear);
        this.dropDayYouLayout = (FlexboxLayout) this.rootView.findViewById(R.id.players_drop_you_today_linear);
        this.dropHolder = this.rootView.findViewById(R.id.players_drop_holder);
        this.addFriendButton = this.rootView.findViewById(R.id.players_add_friend);
        this.signInText = this.rootView.findViewById(R.id.players_sign_in_tv);
        this.signInButton = this.rootView.findViewById(R.id.players_sign_in);
        this.grantAccessButton = this.rootView.findViewById(R.id.players_friends_grant_access);
        LinearLayout manualLoadLayout = rootView.findViewById(R.id.players_manual_savegame_load_layout);

        View layout = this.rootView.findViewById(R.id.players_layout_root);
        // The root background is cast to GradientDrawable; another drawable type would throw
        // ClassCastException, while no background skips the dithering.
        GradientDrawable drawable = (GradientDrawable) layout.getBackground();

        if (drawable != null)
        {
            drawable.setDither(true);
        }

        this.signInButton.setOnClickListener(new PlayGamesClickListener(this, 0));
        this.addFriendButton.setOnClickListener(new PlayGamesClickListener(this, 1));

        // Stamping LAST_SAVE here means an onResume within 60,000 ms of building the view skips
        // the re-read.
        long savesLoadTimer = System.currentTimeMillis();
        SharedPreferences.Editor editorsaveload = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit();
        editorsaveload.putLong("LAST_SAVE", savesLoadTimer);
        editorsaveload.apply();

        if (this.getActivity() != null)
        {

            // gamesClient is created only when getActivity() is non-null, and both onResume and signOut dereference
            // it.
            this.gamesClient = PlayGames.getGamesSignInClient(getActivity());
        }

        return this.rootView;
    }
}
