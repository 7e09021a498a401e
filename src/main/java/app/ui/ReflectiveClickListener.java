/*
 * Serves two click roles, chosen by the constructor used. The ContractActivity constructor (mode
 * 0) credits the given skin's wear-adjusted price to the user's money, removes inventory item 0,
 * closes the item frame and rebuilds the paged inventory. The View/String constructor (mode 1)
 * works like an android:onClick attribute. On the first click it walks the view's Context and its
 * base contexts to find a public method with the given name that takes a View. It caches the found
 * Method and its Context in method and context, then invokes that method on every click.
 */
package app.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.LinearLayout;


import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import welrarix.casesimulatorultimate.ContractActivity;
import welrarix.casesimulatorultimate.R;

/**
 * Encapsulates onClick event handlers for various {@link View} elements.
 */
public final class ReflectiveClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * view, data and method are reused per mode: in mode 0 they hold the skin, the item frame and
     * the selected-item frame; in mode 1 they hold the host view, the method name and the resolved
     * Method.
     */
    public final Object view;
    public final Object data;
    public Context context;
    public Object method;

    public ReflectiveClickListener(View view, String data) {
        // In mode 1, method starts as null, so the first click performs the method lookup.
        mode = 1;
        this.view = view;
        this.data = data;
    }

    public ReflectiveClickListener(ContractActivity activity, Skin skin, LinearLayout itemFrame,
    LinearLayout selectedItemFrame) {
        mode = 0;
        context = activity;
        view = skin;
        data = itemFrame;
        method = selectedItemFrame;
    }

    @Override
    public final void onClick(final View v) {
        switch (mode) {
            case 0:
                final ContractActivity activity = (ContractActivity) context;
                LinearLayout itemFrame = (LinearLayout) data;
                LinearLayout selectedItemFrame = (LinearLayout) method;
                Skin skin = (Skin) view;

                // Starts from the current rounded balance, adds the skin price rounded to cents
                // and stores the sum as the new money. For example, a balance of 12.50 plus a
                // rounded price of 3.46 gives 15.96.
                activity.progressRatio = activity.getMoneyRounded();

                activity.progressRatio += AppUtils.roundToCents(((Skin) view).priceAtWear(((Skin) view).wear));
                activity.setUserMoney(activity.progressRatio);
                activity.showMoneyChange(AppUtils.roundToCents(skin.priceAtWear(skin.wear)), true);
                activity.updateMoneyText3();
                // Removes the item at index 0 and then notifies the activity, before the frame is
                // closed and the pages are rebuilt.
                InventoryFragment.removeItem(0);
                activity.onInventoryChanged();

                itemFrame.removeAllViews();
                itemFrame.setVisibility(View.GONE);
                activity.overFullLayout.setVisibility(View.GONE);
                activity.bottomHolder.setVisibility(View.VISIBLE);
                selectedItemFrame.setVisibility(View.VISIBLE);
                activity.swipeRoot.setBackground(activity.getDrawableById(R.drawable.swipe_handle_background));
                activity.showInventoryGrid();

                activity.computePageCount();
                activity.refreshPages();
                activity.selectPage(ContractActivity.currentPage);
                activity.buildPageButtons();
                activity.fadeInInventory();
                activity.animateSlotsIn(false);
                break;
            default:
                View hostView = (View) view;

                if (method == null) {
                    Context context = hostView.getContext();

                    // Walks from the view's context through ContextWrapper base contexts until a
                    // matching method is found or a context that is not a wrapper ends the chain.
                    while (context != null) {
                        try {
                            // A restricted context is not searched, but the walk still moves on to
                            // its base context.
                            if (!context.isRestricted()) {
                                // getMethod finds only public methods, including inherited ones,
                                // that take exactly one View parameter; a miss throws
                                // NoSuchMethodException, and the walk continues.
                                Method method = context.getClass().getMethod((String) data, View.class);
                                if (method != null) {
                                    this.method = method;
                                    this.context = context;
                                    break;
                                }
                            }
                        } catch (NoSuchMethodException e) {
                            // Failed to find method, keep searching up the hierarchy.
                        }

                        if (context instanceof ContextWrapper) {
                            context = ((ContextWrapper) context).getBaseContext();
                        } else {
                            // Reached top of hierarchy
                            context = null;
                        }
                    }

                    // No context in the chain has the method, so the click fails with a message
                    // naming the method, the view class and, when the view has an id, its resource
                    // entry name.
                    if (this.method == null) {
                        int id = hostView.getId();
                        // -1 is View.NO_ID, so a view without an id gets no id clause in the
                        // message.
                        String message = id == -1 ? "" : " with id '" + hostView.getContext().getResources().getResourceEntryName(id) + "'";
                        message = new StringBuilder("Could not find method ").append((String) data).append("(View) in a parent or ancestor Context for android:onClick attribute defined on view ")
                                .append(hostView.getClass()).append(message).toString();
                        throw new IllegalStateException(message);
                    }
                }

                try {
                    ((Method) method).invoke(context, v);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException("Could not execute method for android:onClick", e);
                }
                break;
        }
    }
}
