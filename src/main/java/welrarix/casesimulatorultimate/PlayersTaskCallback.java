/*
 * Handles completion of a Play Games players or leaderboard task for PlayersFragment, with
 * requestType choosing where a successful result goes. Values 1 to 4 feed the daily and weekly
 * drop lists and their _YOU variants, and any value other than 0 to 4 feeds the world list;
 * failures for these are dropped without notice. Value 0 is the friends list, which on one kind of
 * failure switches the fragment into a grant-access state instead.
 */
package welrarix.casesimulatorultimate;

import android.content.IntentSender;
import android.view.View;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.FriendsResolutionRequiredException;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.tasks.OnCompleteListener;

public final class PlayersTaskCallback implements OnCompleteListener {
    /**
     * Fixed at construction; one callback instance serves one kind of request.
     */
    public final int requestType;
    public final PlayersFragment fragment;

    public PlayersTaskCallback(PlayersFragment fragment, int requestType) {
        this.requestType = requestType;
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(Task task) {
        switch (requestType) {

            case 0:
                // When the task succeeded, its result fills the friends list and the
                // add-friend button replaces the grant-access button.
                if (task.isSuccessful()) {
                    fragment.grantAccessButton.setVisibility(View.GONE);
                    fragment.addFriendButton.setVisibility(View.VISIBLE);
                    fragment.updateLeaderboardView((AnnotatedData) task.getResult(), PlayersFragment.DataType.FRIENDS);
                    return;
                }

                // Only a FriendsResolutionRequiredException leads on to the consent flow below;
                // any other failure returns, first signing out when it is an ApiException whose
                // message contains "must be signed".
                Throwable e = task.getException();
                if (e == null || !(e instanceof FriendsResolutionRequiredException)) {
                    if (e != null && e instanceof ApiException && e.getMessage().contains("must be signed")) {
                        fragment.signOut();
                    }
                    return;
                }

                // INVISIBLE rather than GONE keeps the add-friend button's space in the layout
                // while access is not granted.
                fragment.grantAccessButton.setVisibility(View.VISIBLE);
                fragment.addFriendButton.setVisibility(View.INVISIBLE);

                // Friend rows, their views and avatar URIs are cleared and the lists trimmed, so
                // no earlier friends stay on screen or in memory while access is not granted.
                fragment.friendsLayout.removeAllViews();
                fragment.friendViews.clear();
                fragment.friendViews.trimToSize();
                fragment.friendAvatarUris.clear();
                fragment.friendAvatarUris.trimToSize();

                // The listener launches the consent screen that the failure carries.
                fragment.grantAccessButton.setOnClickListener(v -> {
                    try {
                        fragment.getActivity().startIntentSender(((FriendsResolutionRequiredException) e).getResolution().getIntentSender(), null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException ignored) {
                    }
                });
                return;

            case 1:
                if (task.isSuccessful()) {
                    fragment.updateLeaderboardView((AnnotatedData) task.getResult(), PlayersFragment.DataType.DROP_DAY);
                    return;
                }
                return;

            case 2:
                if (task.isSuccessful()) {
                    fragment.updateLeaderboardView((AnnotatedData) task.getResult(), PlayersFragment.DataType.DROP_DAY_YOU);
                    return;
                }
                return;

            case 3:
                if (task.isSuccessful()) {
                    fragment.updateLeaderboardView((AnnotatedData) task.getResult(), PlayersFragment.DataType.DROP_WEEK);
                    return;
                }
                return;

            case 4:
                if (task.isSuccessful()) {
                    fragment.updateLeaderboardView((AnnotatedData) task.getResult(), PlayersFragment.DataType.DROP_WEEK_YOU);
                    return;
                }
                return;

            default:
                if (task.isSuccessful()) {
                    fragment.updateLeaderboardView((AnnotatedData) task.getResult(), PlayersFragment.DataType.WORLD);
                    return;
                }
                return;
        }
    }
}
