/*
 * Builds and keeps current a games screen with three parts: a rank ladder, a five-entry music kit
 * library with a player, and a deck of perk cards, each gated on the rank that getUnlockedRank
 * derives from the activity's displayed XP. onCreateView inflates one row per rank, kit and perk,
 * and caches their views in arrays, ItemTile entries and PerkCard fields. refreshState, run from
 * onResume and after a kit's first selection, re-reads rank and purchase flags to update locks,
 * badges and the activity's notification indicator from those cached views. Music choices are
 * stored in default shared preferences and sent to BackgroundSoundService through its static
 * trackIndex and AppUtils.startSoundService commands.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Random;

import app.delegates.TaggedDelegate;
import welrarix.casesimulatorultimate.BackgroundSoundService;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MyApplication;
import welrarix.casesimulatorultimate.PerkCard;
import welrarix.casesimulatorultimate.PerkManager;
import welrarix.casesimulatorultimate.R;

public class GamesFragment extends androidx.fragment.app.Fragment {

    /**
     * Built in onCreateView; a kit's array position is its preference key and its MUSIC_ID, while
     * its index field is the rank it needs, so reordering entries changes which saved flags and
     * tracks they map to.
     */
    public ItemTile[] musicKits;
    public View rootView;
    public Context context;
    public Resources resources;
    public LinearLayout indicatorLayout;
    public LinearLayout musicLibraryView;
    public Drawable unknownMusicIcon;
    /**
     * Row-marker colours for locked and unlocked ranks, applied by updateRankColors.
     */
    public int lockedBackgroundColor;
    public int unlockedBackgroundColor;

    public LinearLayout unlockedRanksLayout;
    /**
     * One slot per rank drawable, filled in rank order, so slot i always belongs to rank row i.
     */
    public View[] unlockedColorViews;
    public TextView[] rankNameTextViews;
    public TextView[] rankXpTextViews;

    // Music library state
    public ImageView musicVinylImage;
    public ImageView musicPlayBtn;
    public ImageView musicShuffleBtn;
    public ImageView musicKitIcon;
    public ImageView xpIndicatorButton;
    public ObjectAnimator vinylSpinAnimator;
    public Drawable musicPauseDrawable;
    public Drawable musicPlayDrawable;
    public TextView musicNameText;
    public TextView musicDescriptorText;
    public View musicRarityBackground;
    /**
     * These two hold resource ids rather than drawables, because the shuffle button is set with
     * setImageResource.
     */
    public int musicShuffleEnabledDrawable;
    public int musicShuffleDisabledDrawable;
    public Drawable musicIconBackground;
    public Random random;
    public PerkManager perkManager;
    public TaggedDelegate perkCallback;
    /**
     * Placeholder defaults only; onCreateView overwrites all three from shared preferences before
     * any view uses them.
     */
    public boolean isMusicPlaying = true;
    public boolean isShuffleEnabled = false;
    public int currentMusicId = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.games_layout, container, false);
        context = getContext();
        resources = getResources();
        random = new Random();

        ((FragmentActivity) context).gamesOverlay = (RelativeLayout) rootView.findViewById(R.id.games_layout_over);
        musicLibraryView = (LinearLayout) rootView.findViewById(R.id.games_music_library);
        // The indicator belongs to the host activity's layout, not this fragment's, so it is found
        // through the activity.
        indicatorLayout = (LinearLayout) ((FragmentActivity) context)
                .findViewById(R.id.fragment_indikator_games);

        // Arrays are sized by the activity's rank drawable count before the row loop fills them
        // and before updateRankColors reads them.
        int rankCount = ((FragmentActivity) context).rankDrawables.length;
        unlockedColorViews = new View[rankCount];
        rankNameTextViews = new TextView[rankCount];
        rankXpTextViews = new TextView[rankCount];

        loadDrawable(R.drawable.icon_question_mark);
        unknownMusicIcon = loadDrawable(R.drawable.music_question_mark);
        musicIconBackground = loadDrawable(R.drawable.button_music_album_bg);
        context.getColor(R.color.white);

        lockedBackgroundColor = context.getColor(
                R.color.evenDarkerTextGrayColor);

        unlockedBackgroundColor = context.getColor(R.color.roulette_green_color);
        context.getColor(R.color.blue);
        context.getColor(R.color.black_opacity7);

        getString(R.string.games_requires);

        unlockedRanksLayout = rootView.findViewById(R.id.games_listview_ranks_linear);

        musicVinylImage = rootView.findViewById(R.id.games_music_vinyl);
        musicPlayBtn = rootView.findViewById(R.id.games_music_play);
        musicShuffleBtn = rootView.findViewById(R.id.games_music_shuffle);
        musicPlayDrawable = loadDrawable(R.drawable.music_play_selector);
        musicPauseDrawable = loadDrawable(R.drawable.music_stop_selector);
        musicNameText = rootView.findViewById(R.id.games_music_name);
        musicDescriptorText = rootView.findViewById(R.id.games_music_desc);
        musicKitIcon = rootView.findViewById(R.id.games_music_small_kit_icon);
        musicRarityBackground = rootView.findViewById(R.id.games_music_rarity);
        musicShuffleDisabledDrawable = R.drawable.music_shuffle;
        musicShuffleEnabledDrawable = R.drawable.music_shuffle_press;
        xpIndicatorButton = rootView.findViewById(R.id.games_perks_info);

        GradientDrawable rootBackground = (GradientDrawable) rootView
                .findViewById(R.id.games_layout_root)
                .getBackground();
        if (rootBackground != null) rootBackground.setDither(true);

        // One full turn every 10 seconds with a linear interpolator, so the vinyl spins at a
        // constant speed and restarts forever without easing.
        vinylSpinAnimator = ObjectAnimator.ofFloat(musicVinylImage, "rotation", 0f, 360f);
        vinylSpinAnimator.setDuration(10000);
        vinylSpinAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        vinylSpinAnimator.setRepeatMode(ObjectAnimator.RESTART);
        vinylSpinAnimator.setInterpolator(new LinearInterpolator());

        isMusicPlaying = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .getBoolean("MUSIC_PLAY", true);
        isShuffleEnabled = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .getBoolean("MUSIC_SHUFFLE", false);
        currentMusicId = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .getInt("MUSIC_ID", 0);
        // The service's static track index is synced to the stored choice before
        // setupMusicPlayback sends its first PLAY or PAUSE command.
        BackgroundSoundService.trackIndex = currentMusicId;

        GamesMenuClickListener buttonListener = new GamesMenuClickListener(this, 0);

        BackgroundSoundService.playbackCallback = new MultiHolder(this, 20);

        musicKits = new ItemTile[5];
        musicKits[0] = new ItemTile(
                0,
                "Let's Go",
                "High Grade Music Kit",
                loadDrawable(R.drawable.music_kit_blue),
                3
        );
        musicKits[1] = new ItemTile(
                1,
                "Skyline",
                "Remarkable Music Kit",
                loadDrawable(R.drawable.music_kit_purple),
                4
        );
        musicKits[2] = new ItemTile(
                3,
                "Mystery Green",
                "Exotic Music Kit",
                loadDrawable(R.drawable.music_kit_pink),
                5
        );
        musicKits[3] = new ItemTile(
                5,
                "Beautiful Life",
                "Extraordinary Music Kit",
                loadDrawable(R.drawable.music_kit_red),
                6
        );
        musicKits[4] = new ItemTile(
                7,
                "Fame",
                "Contraband Music Kit",
                loadDrawable(R.drawable.music_kit_yellow),
                7
        );

        musicPlayBtn.setOnClickListener(buttonListener);
        musicShuffleBtn.setOnClickListener(buttonListener);

        perkManager = new PerkManager();
        perkManager.perkLayout = (FlexboxLayout) rootView.findViewById(R.id.games_listview_cards_flex);

        // One row per rank drawable; the switch names the first seventeen, and any index from 17
        // up gets the top title.
        for (int i = 0; i < ((FragmentActivity) context).rankDrawables.length; i++) {
            LinearLayout rankRow = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.games_rank_inflater,
                    unlockedRanksLayout,
                    false
            );
            unlockedRanksLayout.addView(rankRow);

            TextView rankName = rankRow.findViewById(R.id.rank_inflater_name);
            TextView rankXp = rankRow.findViewById(R.id.rank_inflater_xp_tv);
            ImageView rankIcon = rankRow.findViewById(R.id.rank_inflater_rank_iv);

            unlockedColorViews[i] = rankRow.findViewById(R.id.rank_inflater_unlocked);
            rankNameTextViews[i] = rankRow.findViewById(R.id.rank_inflater_name);
            rankXpTextViews[i] = rankRow.findViewById(R.id.rank_inflater_xp_tv);

            String rankTitle;
            switch (i) {
                case 0:
                    rankTitle = "Silver I";
                    break;
                case 1:
                    rankTitle = "Silver II";
                    break;
                case 2:
                    rankTitle = "Silver III";
                    break;
                case 3:
                    rankTitle = "Silver IV";
                    break;
                case 4:
                    rankTitle = "Silver Elite";
                    break;
                case 5:
                    rankTitle = "Silver Elite Master";
                    break;
                case 6:
                    rankTitle = "Gold Nova I";
                    break;
                case 7:
                    rankTitle = "Gold Nova II";
                    break;
                case 8:
                    rankTitle = "Gold Nova III";
                    break;
                case 9:
                    rankTitle = "Gold Nova Master";
                    break;
                case 10:
                    rankTitle = "Master Guardian I";
                    break;
                case 11:
                    rankTitle = "Master Guardian II";
                    break;
                case 12:
                    rankTitle = "Master Guardian Elite";
                    break;
                case 13:
                    rankTitle = "Distinguished Master Guardian";
                    break;
                case 14:
                    rankTitle = "Legendary Eagle";
                    break;
                case 15:
                    rankTitle = "Legendary Eagle Master";
                    break;
                case 16:
                    rankTitle = "Supreme Master First Class";
                    break;
                default:
                    rankTitle = "The Global Elite";
                    break;
            }

            rankName.setText(rankTitle);
            rankIcon.setBackgroundResource(((FragmentActivity) context).rankDrawables[i]);
            // Row i shows rankThresholds[i - 1], the XP at which getUnlockedRank first returns i;
            // row 0 needs no XP, so it shows 0.
            rankXp.setText(i == 0
                    ? "0"
                    : AppUtils.formatNumber(FragmentActivity.rankThresholds[i - 1]));
        }

        // Runs once the rows and the three view arrays are populated, because it indexes them by
        // row.
        updateRankColors();

        for (int i = 0; i < musicKits.length; i++) {
            RelativeLayout kitItem = (RelativeLayout) LayoutInflater.from(context).inflate(
                    R.layout.inflater_games_music_item,
                    musicLibraryView,
                    false
            );
            musicLibraryView.addView(kitItem);

            View rarityBackground = kitItem.findViewById(R.id.inflater_music_rarity);
            setRarityBackground(musicKits[i].tint, rarityBackground);

            ImageView kitIcon = kitItem.findViewById(R.id.inflater_music_album);
            kitIcon.setImageDrawable(musicKits[i].icon);

            musicKits[i].cellLayout = kitItem;
            musicKits[i].iconImage = kitIcon;
            musicKits[i].cellView = rarityBackground;
            musicKits[i].selectionView = kitItem.findViewById(R.id.inflater_music_indicator);
            musicKits[i].badgeImage = kitItem.findViewById(R.id.inflater_music_rank);

            // Each kit cell passes its array position to the listener, matching the key that
            // isKitPurchased and selectMusic use.
            kitItem.setOnClickListener(new IndexClickListener(this, i));
        }

        perkCallback = new TaggedDelegate(this, 24);

        PerkManager manager = this.perkManager;
        Context ctx = context;
        int[] texts = manager.perkDescriptions;
        ArrayList<PerkCard> list = manager.perks;

        // A perk with zero amount uses its description unformatted; otherwise the amount is put
        // into the string as an int for XP and upgrader bonuses (2.7 becomes 2) or as a double for
        // money and case-colour bonuses, and other bonus types keep their text unset.
        for (int i = 0; i < list.size(); i++) {
            double amount =
                    list.get(i).amount;

            if (amount == 0.0f) {
                list.get(i).setValueText(ctx.getString(texts[i]));
            } else {
                switch (list.get(i).bonus) {
                    case ADD_XP_PER_CASE:
                    case ADD_UPGRADER_X1_5_PERCENT:
                    case ADD_UPGRADER_X2_PERCENT:
                    case ADD_UPGRADER_X5_PERCENT:
                    case ADD_UPGRADER_X10_PERCENT:
                        int value = (int) amount;
                        list.get(i).setValueText(ctx.getString(texts[i], value));
                        break;

                    case ADD_MONEY_PER_CASE:
                    case ADD_CASE_PURPLE_PERCENT:
                    case ADD_CASE_PINK_PERCENT:
                    case ADD_CASE_RED_PERCENT:
                    case ADD_CASE_YELLOW_PERCENT:
                        list.get(i).setValueText(ctx.getString(texts[i], amount));
                        break;

                    default:
                        break;
                }
            }
        }
        PerkManager perkDeck = this.perkManager;
        Context context = this.context;
        int unlockLevelIndex = getUnlockedRank();
        TaggedDelegate callback = this.perkCallback;
        LayoutInflater cardInflater = LayoutInflater.from(context);
        ArrayList<PerkCard> cards = perkDeck.perks;
        int cardCount = cards.size();
        // Each card starts locked when the current rank is below its level, and its cover shows
        // the rank icon for that level, for example level 6 gets rankDrawables[6].
        for (int i = 0; i < cardCount; i++) {
            PerkCard card = cards.get(i);
            ViewGroup cardContainer = perkDeck.perkLayout;
            boolean locked = unlockLevelIndex < card.level;
            // each card is tilted by a random angle between -5 and 5 degrees
            int rotation = 5 - perkDeck.random.nextInt(11);
            int rankIcon = ((FragmentActivity) context).rankDrawables[card.level];
            RelativeLayout cardView = (RelativeLayout) cardInflater.inflate(
                    R.layout.perk_card_item,
                    cardContainer,
                    false
            );
            cardContainer.addView(cardView);
            card.iconView = (ImageView) cardView.findViewById(R.id.picture);
            card.detailsPanel = (LinearLayout) cardView.findViewById(R.id.indikator_tecka);
            card.coverView = (ImageView) cardView.findViewById(R.id.rank);
            cardView.setRotation(rotation);
            card.locked = locked;
            card.callback = callback;
            card.coverView.setImageResource(rankIcon);
            // Picks the icon by enum position; any perk type past the fourth keeps whatever
            // iconResource it already had.
            switch (card.perkType.ordinal()) {
                case 0:
                    card.iconResource = R.drawable.card_perk_coin_icon;
                    break;
                case 1:
                    card.iconResource = R.drawable.card_perk_star_icon;
                    break;
                case 2:
                    card.iconResource = R.drawable.card_perk_percent_icon;
                    break;
                case 3:
                    card.iconResource = R.drawable.card_perk_question_icon;
                    break;
                default:
                    break;
            }
            // Visuals are drawn after locked, callback, cover and icon are set, since
            // refreshVisuals works from those fields.
            card.refreshVisuals(false);
        }

        xpIndicatorButton.setOnClickListener(new GamesMenuClickListener(this, 1));

        updateShuffleAndPlayIcons();
        updateMusicInfo();
        // The saved play state decides whether the vinyl spins and whether the service is told
        // PLAY or PAUSE.
        setupMusicPlayback(isMusicPlaying);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshState();
    }

    public final void refreshState() {
        // Returns early until onCreateView has bound the views, since everything below touches
        // them.
        if (xpIndicatorButton == null) return;

        boolean showNotification = false;
        int unlockedRank = getUnlockedRank();
        boolean[] isPurchased = new boolean[musicKits.length];
        boolean[] isItemUnlocked = new boolean[musicKits.length];

        for (int i = 0; i < musicKits.length; i++) {
            isPurchased[i] = isKitPurchased(i);
            // A kit is unlocked once the rank reaches its index; for example, a kit with index 5
            // unlocks when getUnlockedRank returns 5 or more.
            isItemUnlocked[i] = ((unlockedRank >= musicKits[i].index) ? 1 : 0) != 0;
            // The indicator is raised for any unlocked kit never selected, except the index 0 kit,
            // which needs no rank and is never flagged.
            if (isItemUnlocked[i]
                    && !isPurchased[i]
                    && musicKits[i].index != 0) {
                showNotification = true;
            }

            View rarityView = musicKits[i].cellLayout;
            ImageView kitIcon = musicKits[i].iconImage;
            View kitStrap = musicKits[i].cellView;
            ImageView kitRankIcon = musicKits[i].badgeImage;
            View kitBorder = musicKits[i].selectionView;
            Drawable iconDrawable = isItemUnlocked[i]
                    ? musicKits[i].icon
                    : unknownMusicIcon;

            // 1 when the kit is neither purchased nor the index 0 kit; combined with the unlock
            // check below, the border shows only on unlocked kits still waiting for a first
            // selection.
            int showNotificationIcon = ((isPurchased[i] || musicKits[i].index == 0)
                    ? 0
                    : 1) != 0
                    ? 1
                    : 0;

            kitIcon.setImageDrawable(iconDrawable);
            rarityView.setEnabled(isItemUnlocked[i]);

            if (isItemUnlocked[i]) {
                // Each unlocked icon gets its own mutated copy of the shared background, so a
                // change to one tile's drawable does not carry over to the others sharing its
                // constant state.
                kitIcon.setBackground(musicIconBackground
                        .getConstantState()
                        .newDrawable()
                        .mutate());
            } else {
                kitIcon.setBackgroundColor(Color.TRANSPARENT);
            }

            kitStrap.setVisibility(isItemUnlocked[i] ? View.VISIBLE : View.GONE);
            kitBorder.setVisibility(
                    (!isItemUnlocked[i] || showNotificationIcon == 0)
                            ? View.GONE
                            : View.VISIBLE
            );

            // Locked kits show the rank icon they need in place of the colour strap, and show the
            // question-mark artwork instead of their album.
            kitRankIcon.setVisibility(isItemUnlocked[i] ? View.GONE : View.VISIBLE);
            kitRankIcon.setImageResource(
                    ((FragmentActivity) context).rankDrawables[musicKits[i].index]
            );
            rarityView.invalidate();
        }

        PerkManager manager = this.perkManager;
        int unlockLevelIndex = getUnlockedRank();

        // Cards only move from locked to unlocked here; refreshVisuals(true) is passed only for
        // that change, and unlocked cards are skipped.
        for (int i = 0; i < manager.perks.size(); i++) {
            if (!((PerkCard) manager.perks.get(i)).locked) {
                continue;
            }

            if (unlockLevelIndex >= ((PerkCard) manager.perks.get(i)).level) {
                ((PerkCard) manager.perks.get(i)).locked = false;
                ((PerkCard) manager.perks.get(i)).refreshVisuals(true);
            }
        }
        PerkManager perkDeck = this.perkManager;
        // Any card with a visible details panel keeps the indicator up, even when no kit is
        // waiting.
        for (int i = 0;
             i < perkDeck.perks.size();
             i++) {
            if (((PerkCard) perkDeck.perks.get(i))
                    .detailsPanel
                    .getVisibility()
                    == View.VISIBLE) {
                showNotification = true;
                break;
            }
        }

        // INVISIBLE rather than GONE keeps the indicator's space in the activity layout when
        // hidden.
        indicatorLayout.setVisibility(showNotification
                ? View.VISIBLE
                : View.INVISIBLE);
        updateRankColors();
    }

    public final Drawable loadDrawable(int resourceId) {
        return resources.getDrawable(
                resourceId,
                null
        );
    }

    public final boolean isKitPurchased(int kitType) {
        SharedPreferences db = PreferenceManager.getDefaultSharedPreferences(context);
        return db.getBoolean("GS_I_MUS_" + kitType, false);
    }

    /**
     * Returns the position of the first of seventeen thresholds that displayedXp has not reached,
     * so the result runs from 0 to 17; with XP at least rankThresholds[2] but below
     * rankThresholds[3] it returns 3, and XP at or above all seventeen gives 17.
     */
    public final int getUnlockedRank() {
        for (int i = 0; i < 17; i++) {
            if (FragmentActivity.displayedXp
                    < FragmentActivity.rankThresholds[i]) {
                return i;
            }
        }
        return 17;
    }

    /**
     * A paused animator resumes from its current angle and one not yet started begins at 0;
     * pausing is skipped when it never started.
     */
    public final void setupMusicPlayback(boolean isPlaying) {
        if (musicPlayBtn == null) return;

        updateShuffleAndPlayIcons();
        if (isPlaying) {
            if (vinylSpinAnimator.isStarted()) vinylSpinAnimator.resume();
            else vinylSpinAnimator.start();
            AppUtils.startSoundService(context, "PLAY");
        } else {
            if (vinylSpinAnimator.isStarted()) {
                vinylSpinAnimator.pause();
            }
            AppUtils.startSoundService(context, "PAUSE");
        }
    }

    /**
     * Maps a kit's tint to the start colour of the matching weapon gradient; a tint equal to none
     * of the five leaves the view's background as it was.
     */
    public final void setRarityBackground(int tint, View view) {
        if (tint == GameData.rankBlue) {
            view.setBackgroundColor(context.getColor(R.color.weapon_blue_gradient_start));
            return;
        }

        if (tint == GameData.rankPurple) {
            view.setBackgroundColor(context.getColor(R.color.weapon_purple_gradient_start));
            return;
        }

        if (tint == GameData.rankPink) {
            view.setBackgroundColor(context.getColor(R.color.weapon_pink_gradient_start));
            return;
        }

        if (tint == GameData.rankRed) {
            view.setBackgroundColor(context.getColor(R.color.weapon_red_gradient_start));
            return;
        }

        if (tint == GameData.rankYellow) {
            view.setBackgroundColor(context.getColor(R.color.weapon_yellow_gradient_start));
        }
    }

    /**
     * Ignores a kit above the current rank; otherwise marks it purchased on its first selection
     * and refreshes so its border and the indicator clear, then stores it as MUSIC_ID, passes it
     * to the service and sends CHANGE.
     */
    public final void selectMusic(int selectedTrack) {
        if (getUnlockedRank()
                >= musicKits[selectedTrack].index) {
            if (!isKitPurchased(selectedTrack)) {
                SharedPreferences.Editor db = PreferenceManager
                        .getDefaultSharedPreferences(context)
                        .edit();

                int trackId = selectedTrack;
                db.putBoolean("GS_I_MUS_" + trackId, true);
                db.apply();

                refreshState();
            }

            currentMusicId = selectedTrack;
            SharedPreferences.Editor db = PreferenceManager
                    .getDefaultSharedPreferences(MyApplication.appContext)
                    .edit();

            int trackId = selectedTrack;
            db.putInt("MUSIC_ID", trackId);
            db.apply();
            BackgroundSoundService.trackIndex = selectedTrack;
            updateMusicInfo();
            AppUtils.startSoundService(context, "CHANGE");
            // Cancelling clears the started state, so setupMusicPlayback starts the spin again
            // from 0 when playing, and does not pause when stopped.
            vinylSpinAnimator.cancel();
            setupMusicPlayback(isMusicPlaying);
        }
    }

    /**
     * currentMusicId must be a valid musicKits position (0 to 4) here, because it indexes the
     * array directly.
     */
    public final void updateMusicInfo() {
        ItemTile track = musicKits[currentMusicId];
        setRarityBackground(track.tint, musicRarityBackground);
        int tint = track.tint;

        // Vinyl art follows the same five tints as setRarityBackground; any other tint keeps the
        // previous image.
        if (tint == GameData.rankBlue) {
            musicVinylImage.setImageResource(R.drawable.music_vinyl_blue);
        } else {
            if (tint == GameData.rankPurple) {
                musicVinylImage.setImageResource(R.drawable.music_vinyl_purple);
            } else {
                if (tint == GameData.rankPink) {
                    musicVinylImage.setImageResource(R.drawable.music_vinyl_pink);
                } else {
                    if (tint == GameData.rankRed) {
                        musicVinylImage.setImageResource(R.drawable.music_vinyl_red);
                    } else {
                        if (tint == GameData.rankYellow) {
                            musicVinylImage.setImageResource(R.drawable.music_vinyl_yellow);
                        }
                    }
                }
            }
        }

        musicNameText.setText(track.name);
        musicDescriptorText.setText(track.label);
        musicKitIcon.setImageDrawable(track.icon);
    }

    public final void updateShuffleAndPlayIcons() {
        SharedPreferences db = PreferenceManager
                .getDefaultSharedPreferences(MyApplication.appContext);

        // Shuffle state is read from preferences rather than from isShuffleEnabled, so it reflects
        // the stored value.
        musicShuffleBtn.setImageResource(
                db.getBoolean("MUSIC_SHUFFLE", false)
                        ? musicShuffleEnabledDrawable
                        : musicShuffleDisabledDrawable
        );
        // While playing, the button shows the pause drawable, i.e. the action a tap would take.
        musicPlayBtn.setImageDrawable(isMusicPlaying
                ? musicPauseDrawable
                : musicPlayDrawable);
    }

    /**
     * Row i is drawn unlocked when getUnlockedRank returns i or more, so row 0 is always unlocked;
     * the null checks skip any row whose layout lacks one of the three views.
     */
    public final void updateRankColors() {
        int unlockedRank = getUnlockedRank();

        int activeText = context.getColor(R.color.white);
        int inactiveText = context.getColor(R.color.darkerTextGrayColor);

        for (int i = 0; i < unlockedRanksLayout.getChildCount(); i++) {
            boolean enabled = unlockedRank
                    >= i;

            View statusViews = unlockedColorViews[i];
            if (statusViews != null) {
                statusViews.setBackgroundColor(enabled ? unlockedBackgroundColor : lockedBackgroundColor);
            }

            TextView title = rankNameTextViews[i];
            if (title != null) {
                title.setTextColor(enabled ? activeText : inactiveText);
            }

            TextView valueView = rankXpTextViews[i];
            if (valueView != null) {
                valueView.setTextColor(enabled ? activeText : inactiveText);
            }

            View row = unlockedRanksLayout.getChildAt(i);
            row.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
