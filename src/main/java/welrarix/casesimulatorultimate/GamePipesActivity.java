/*
 * Runs a pipe puzzle screen. setupLevel builds a weighted grid graph that matches the pipe map and
 * runs a Dijkstra search outward from the end cell. It then walks the result from the start cell,
 * marks that route red, lets the map generate pipes along it, and tints the start and end pipe
 * images from the generated cells. onCreate wires the views, creates the graph container before
 * the first setupLevel call, attaches touch, retry and back handlers, and prepares a banner ad.
 * Leaving goes through showAdAndExit, and the paused flag mutes money sounds while the screen is
 * in the background.
 */
package welrarix.casesimulatorultimate;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.my.target.ads.MyTargetView;
import com.squareup.picasso.Picasso;

import app.ui.ActivityAdCallback;
import app.ui.AppUtils;
import app.ui.BackPressedHandler;
import app.ui.BannerAdListener;
import app.ui.SwipeDismissActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import handlers.ClickHandler;
import pathfinding.GraphElement;
import pathfinding.GraphNode;
import welrarix.casesimulatorultimate.typefaces.CustomFont;
import tasks.ActivityTask;

public class GamePipesActivity extends SwipeDismissActivity {

    public ImageView backButton;
    public RelativeLayout moneyAnimLayout6;
    public TextView moneyText;
    public PipeMap pipeMap;
    public TextView gameOverText;
    public RelativeLayout wholeLayout;
    public Handler handler;
    public Context appContext;

    public ImageView startPipe;
    public ImageView endPipe;

    /**
     * Reused graph container: every setupLevel call replaces first with the node array, second
     * with the edge array and value with the end node index, so it must exist before the first
     * call.
     */
    public GraphElement pipeGraph;

    public AdView adView;
    public AdRequest adRequest;
    public InterstitialAd interstitialAd;
    public MyTargetView myTargetView;
    public com.my.target.ads.InterstitialAd myTargetInterstitial;
    public boolean myTargetLoaded;
    public TextView xpText;

    public AdSize adSize;
    /**
     * Set in onPause and cleared in onResume; showMoneyChange skips the money sound while it is
     * true.
     */
    public boolean paused = false;

    public boolean adLoaded = false;

    public int spareCounter;

    public int counter = 0;

    {
        // The myTarget branch of showAdAndExit is only taken once this flag becomes true.
        myTargetLoaded = false;
    }

    /**
     * This class only ever sets PLAYING, in onCreate and in setupLevel.
     */
    public GameState gameState;

    @Override
    public final void onSwipeDismissed()
    {
        // Swipe dismissal goes through the ad check rather than finishing directly.
        showAdAndExit();
    }

    public enum GameState{PLAYING,FINISH_ANIM,FINISHED}

    /**
     * Requires pipeMap and pipeGraph to be set. It hides the game-over text, returns to PLAYING
     * and rebuilds the graph from scratch, so each call yields a fresh random route, passed to
     * generatePipes in start-to-end order.
     */
    public final void setupLevel(){
        gameOverText.setVisibility(View.INVISIBLE);
        gameState = GameState.PLAYING;

        pipeMap.initGrid();

        int[] size = pipeMap.getSize();
        int[] gridSize = new int[]{size[0], size[1]};
        GraphElement graph = pipeGraph;

        // one node per cell, edges with random weights to the previous column and row
        Random random = new Random();
        int columns = gridSize[0];
        int rows = gridSize[1];
        // Nodes are stored column by column, so node x*rows + y is cell (x, y). Each cell links to
        // its left and upper neighbours, giving (rows-1)*columns + (columns-1)*rows edges; for 3
        // columns and 4 rows that is 12 nodes and 3*3 + 2*4 = 17 edges.
        graph.first = new GraphNode[columns * rows];
        graph.second = new GraphElement[(rows - 1) * columns + (columns - 1) * rows];
        int nodeIndex = 0;
        int edgeIndex = 0;
        for (int x = 0; x < gridSize[0]; x++) {
            for (int y = 0; y < gridSize[1]; y++) {
                GraphNode[] nodes = (GraphNode[]) graph.first;
                GraphNode node = new GraphNode();
                // The code below reads b as the tentative distance, c as the settled flag, d as
                // the predecessor, a as the node's own index and e as its cell position.
                node.b = Integer.MAX_VALUE;
                node.c = false;
                node.d = null;
                node.a = nodeIndex;
                node.e = new int[]{x, y};
                nodes[nodeIndex] = node;
                if (x > 0) {
                    // In column-major order one column back is rows indices back; with 4 rows,
                    // node 6 (cell 1,2) links to node 2 (cell 0,2).
                    GraphNode neighbour = nodes[nodeIndex - gridSize[1]];
                    ((GraphElement[]) graph.second)[edgeIndex] = new GraphElement(node, neighbour, random.nextInt(20), 9);
                    edgeIndex++;
                }
                if (y > 0) {
                    GraphNode[] allNodes = (GraphNode[]) graph.first;
                    ((GraphElement[]) graph.second)[edgeIndex] = new GraphElement(allNodes[nodeIndex], allNodes[nodeIndex - 1], random.nextInt(20), 9);
                    edgeIndex++;
                }
                nodeIndex++;
            }
        }

        // shortest distances from the end node
        int endIndex = size[0] * size[1] - 2;
        // Index columns*rows - 2 is cell (columns-1, rows-2), the position later read from
        // PipeMap.gridSize to tint endPipe.
        graph.value = endIndex;
        GraphNode endNode = ((GraphNode[]) graph.first)[endIndex];
        endNode.b = 0;
        // The end node is its own predecessor, which the path walk below relies on to stop.
        endNode.d = endNode;
        // Each round settles the unsettled node with the smallest distance and relaxes every edge
        // touching it, using edge.value as the cost. Nodes still at Integer.MAX_VALUE are never
        // picked. Each round scans all nodes and all edges.
        while (true) {
            int current = -1;
            int minDistance = Integer.MAX_VALUE;
            GraphNode[] nodes = (GraphNode[]) graph.first;
            for (int i = 0; i < nodes.length; i++) {
                GraphNode node = nodes[i];
                if (!node.c && node.b < minDistance) {
                    current = i;
                    minDistance = node.b;
                }
            }
            // current stays -1 once no unsettled node has a finite distance, which ends the
            // search.
            if (current <= -1) {
                break;
            }
            ArrayList<Integer> edgeIndices = new ArrayList<>();
            GraphElement[] edges = (GraphElement[]) graph.second;
            for (int i = 0; i < edges.length; i++) {
                GraphElement edge = edges[i];
                if (((GraphNode) edge.first).a == current || ((GraphNode) edge.second).a == current) {
                    edgeIndices.add(i);
                }
            }
            int[] adjacentEdges = new int[edgeIndices.size()];
            for (int i = 0; i < edgeIndices.size(); i++) {
                adjacentEdges[i] = edgeIndices.get(i);
            }
            for (int i = 0; i < adjacentEdges.length; i++) {
                GraphElement edge = ((GraphElement[]) graph.second)[adjacentEdges[i]];
                int neighbour = ((GraphNode) edge.first).a;
                // Edges are treated as undirected: whichever endpoint is not the current node is
                // the neighbour.
                if (neighbour == current) {
                    neighbour = ((GraphNode) edge.second).a;
                }
                GraphNode currentNode = nodes[current];
                int distance = currentNode.b + edge.value;
                GraphNode neighbourNode = nodes[neighbour];
                if (distance < neighbourNode.b) {
                    neighbourNode.b = distance;
                    neighbourNode.d = currentNode;
                }
            }
            // Settled only after relaxing its edges, so it is never picked again.
            nodes[current].c = true;
        }

        // follow the predecessors from node 1 to the end node
        ArrayList<Integer[]> path = new ArrayList<>();
        String pathText = "";
        // Distances were measured from the end node, so predecessors lead toward it. Walking them
        // from node 1 (cell 0,1, the start pipe's cell) lists the route from start to end. The
        // walk stops after adding the node whose index equals the end node's predecessor index,
        // which is the end node itself, so the end cell is included.
        int index = 1;
        while (index >= 0) {
            GraphNode[] nodes = (GraphNode[]) graph.first;
            if (index >= nodes.length || nodes[index] == null) {
                break;
            }
            pathText = pathText + nodes[index].a + "";
            int[] position = (int[]) nodes[index].e;
            path.add(new Integer[]{position[0], position[1]});
            if (index == ((GraphNode) nodes[graph.value].d).a) {
                break;
            }
            index = ((GraphNode) nodes[index].d).a;
        }
        int[][] coordinates = new int[path.size()][2];
        for (int i = 0; i < path.size(); i++) {
            coordinates[i] = new int[]{path.get(i)[0], path.get(i)[1]};
        }

        for(int[] coordinate : coordinates)
        {
            // Every route cell is flagged before generatePipes runs.
            pipeMap.cells[coordinate[0]][coordinate[1]].markRed = true;
        }

        startPipe.clearColorFilter();
        endPipe.clearColorFilter();
        pipeMap.generatePipes(coordinates);

        // The tints are read only after generatePipes, from cell (0,1) and the second-to-last cell
        // of the last column. They are applied with MULTIPLY so the pipe images keep their
        // shading.
        int startFlowColor = pipeMap.cells[0][1].weight;
        int endFlowColor =  pipeMap.cells[PipeMap.gridSize[0] - 1][PipeMap.gridSize[1] - 2].weight;
        startPipe.setColorFilter(startFlowColor, PorterDuff.Mode.MULTIPLY);
        endPipe.setColorFilter(endFlowColor, PorterDuff.Mode.MULTIPLY);
        pipeMap.invalidate();
    }

    @Override
    public final double getMoneyRounded()
    {
        // Formats the balance to two decimals and parses it back, rounding it to cents.
        // Locale.CANADA gives a dot separator that Double.valueOf accepts; 3.14159 becomes "3.14"
        // and then 3.14.
        return Double.valueOf(String.format(Locale.CANADA, "%.2f", FragmentActivity.userMoney));
    }

    public final void exitActivity()
    {
        hideKeyboard();
        // Pending callbacks are dropped and the handler cleared before finishing. The exit uses a
        // fade-out with no enter animation.
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
        handler = null;
        finish();
        overridePendingTransition(0, R.anim.fade_out_short_swipe);
    }

    public final void showAdAndExit()
    {
        // The AdMob interstitial comes first, and the myTarget one is tried only once it has
        // loaded; both need isGetXpEnabled. On either ad branch the sound is paused and the
        // activity is not finished here.
        if(isGetXpEnabled() && interstitialAd != null)
        {
            AppUtils.startSoundService(this, "PAUSE");
            interstitialAd.setFullScreenContentCallback(new ActivityAdCallback(this, 6));
            interstitialAd.show(this);
        }
        else if(isGetXpEnabled() && myTargetLoaded)
        {
            AppUtils.startSoundService(this, "PAUSE");
            myTargetInterstitial.show();
        }
        else
            exitActivity();
    }

    public final void updateMoneyText5()
    {
        SpannableStringBuilder ssb;

        // At 10000 or more the cents are dropped, so 12345.67 shows as $12346 while 99.5 shows as
        // $99.50. Only the leading $ (characters 0 to 1) gets the green span.
        if(getMoneyRounded() >= 10000)
            ssb = new SpannableStringBuilder("$" + String.format(Locale.CANADA, "%.0f", getMoneyRounded()));
        else
            ssb = new SpannableStringBuilder("$" + String.format(Locale.CANADA, "%.2f", getMoneyRounded()));
        int black = getColor(R.color.green);
        ssb.setSpan(new ForegroundColorSpan(black), 0,1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        moneyText.setText(ssb);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_pipes_layout);

        appContext = getApplicationContext();

        LinearLayout mainLayout = findViewById(R.id.main_pipes_holder);
        AppUtils.resetAnimatorDurationScale();
        AppUtils.makeFullscreen(getWindow(), mainLayout);

        // Static flags tell the rest of the app that a game screen is up and the main screen is
        // hidden.
        FragmentActivity.mainScreenVisible = false;
        FragmentActivity.gameRunning = true;
        gameState = GameState.PLAYING;

        final int blackColor = getColor(R.color.evenDarkerTextGrayColor);
        final int whiteColor = getColor(R.color.white);

        wholeLayout = findViewById(R.id.whole_pipes_layout);
        moneyAnimLayout6 = findViewById(R.id.pipes_money_anim_layout);
        moneyText = findViewById(R.id.pipes_penize_player);
        gameOverText = findViewById(R.id.pipes_over_tv);
        backButton = findViewById(R.id.pipes_back);
        startPipe = findViewById(R.id.pipes_start_pipe);
        endPipe = findViewById(R.id.pipes_end_pipe);
        xpText = findViewById(R.id.pipes_xp_player);
        // The cast throws if the background is some other drawable type. Dithering smooths the
        // gradient.
        GradientDrawable background = (GradientDrawable)wholeLayout.getBackground();
        if (background != null)
        {
            background.setDither(true);
        }

        //Background
        Picasso.get().load(R.drawable.obr2).into((ImageView) findViewById(R.id.pipes_bg_imageview));

        //Pipes
        pipeMap = findViewById(R.id.pipes_map);
        // Created before setupLevel, which fills its node and edge arrays.
        pipeGraph = new GraphElement(10);

        setupLevel();

        // Posted to the map's queue, so it runs on a later pass of the main thread after onCreate
        // returns.
        pipeMap.post(new ActivityTask(this, 1));


        backButton.setOnClickListener(new ClickHandler(this, 3));

        getOnBackPressedDispatcher().addCallback(this, new BackPressedHandler(this, 6));

        findViewById(R.id.pipes_retry).setOnClickListener(new ResetClickListener(this));
        pipeMap.setOnTouchListener(new PipeTouchListener(this));

        updateMoneyText5();
        // One fade-in instance is shared by the map and both pipe images, so they appear together
        // over one second.
        Animation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(1000);
        findViewById(R.id.pipes_map).startAnimation(fadeInAnimation);
        startPipe.startAnimation(fadeInAnimation);
        endPipe.startAnimation(fadeInAnimation);

        adSize = AppUtils.getAdaptiveBannerSize(this);
        final LinearLayout adContainer = findViewById(R.id.pipes_ad_bar);
        adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId(getString(R.string.admob_real_pipes_banner_ad_unit_id));
        adView.setBackgroundColor(0);
        adView.setAdListener(new BannerAdListener(this, adContainer, 5));

        final int handleBarHeight = getResources().getDimensionPixelSize(R.dimen.swipe_bar_height);
        final int bannerHeight = adSize.getHeightInPixels(appContext);
        ((LinearLayout) findViewById(R.id.pipes_ads_and_handle_layout)).setMinimumHeight(handleBarHeight + bannerHeight);

        // Built only when isGetXpEnabled is true and not loaded here; otherwise adRequest stays
        // null.
        if (isGetXpEnabled())
        {
            adRequest = new AdRequest.Builder().build();
        }

        setDismissView(mainLayout);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // Ad views are released after the base teardown; either one may be null.
        if(myTargetView != null)
            myTargetView.destroy();
        if(adView != null)
            adView.destroy();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        paused = true;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        paused = false;
        // Refreshes the recent-apps entry with the app name, launcher icon and bar colour each
        // time the screen returns, then resumes background sound.
        setTaskDescription(new android.app.ActivityManager.TaskDescription(getString(R.string.app_name),
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),
                getResources().getColor(R.color.recent_apps_color_bar)));
        AppUtils.startSoundService(appContext, "PLAY");
    }

    @Override
    public final void showMoneyChange(double change,boolean added)
    {
        if(!paused)
            FragmentActivity.playMoneySound();
        CustomFont moneyChangeText = new CustomFont(getApplicationContext());
        moneyChangeText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        if(added) {
            // With change 2.5, added true shows +$2.50 in the added colour and false shows -$2.50
            // in the removed colour. The sign comes from added alone, so a negative change would
            // show both signs, such as +$-2.50.
            String added_money = String.format(Locale.CANADA, "%.2f", change);
            moneyChangeText.setText("+$" + added_money);
            moneyChangeText.setTextColor(getColor(R.color.menu_money_added_textview_color));
        } else{
            String added_money = String.format(Locale.CANADA, "%.2f", change);
            moneyChangeText.setText("-$" + added_money);
            moneyChangeText.setTextColor(getColor(R.color.menu_money_removed_textview_color));
        }
        moneyChangeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        moneyChangeText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        moneyAnimLayout6.addView(moneyChangeText);

        // The label fades out while rising by half its parent's height over 1.5 seconds, and
        // fill-after keeps it hidden at the end.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new android.view.animation.LinearInterpolator());
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);

        Animation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setInterpolator(new android.view.animation.LinearInterpolator());
        fade.setFillEnabled(true);
        fade.setFillAfter(true);
        fade.setDuration(1500);

        Animation move = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -0.5f);
        move.setInterpolator(new android.view.animation.LinearInterpolator());
        move.setFillEnabled(true);
        move.setFillAfter(true);
        move.setDuration(1500);

        animationSet.addAnimation(fade);
        animationSet.addAnimation(move);
        moneyChangeText.startAnimation(animationSet);
        final Handler handler = new Handler();
        // Removal waits 2 seconds, past the 1.5-second animation, so the view is not pulled
        // mid-animation. It uses a new local Handler, not the field that exitActivity clears.
        handler.postDelayed(() -> moneyAnimLayout6.removeView(moneyChangeText), 2000);
    }

    @Override
    public final Drawable getDrawableById(int id)
    {
        // Loads the drawable through the resources field with no theme.
        return resources.getDrawable(id,null);
    }

    @Override
    public final int getColorById(int resId)
    {
        return getColor(resId);
    }
}
