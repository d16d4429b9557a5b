/*
 * Shows a banner at the top of the current screen in reaction to connectivity monitor events: an
 * orange bar with the warning text when the network is probably down, a red bar with the error
 * text when disconnected. When the network is probably up, it restarts the tracked activity and
 * hides the bar. The banner is one indefinite Snackbar held in _snackbar, while isShown and
 * lastShownStatusBarStyle remember what should be visible so onActivityResumed can rebuild it on a
 * newly resumed activity. showStatusBar reads the activity from the repository first, because
 * colour lookup and snackbar creation use currentActivity.
 */
package tormelor.idwaiter.domain.notifications;

import android.Manifest;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import tormelor.idwaiter.R;
import tormelor.idwaiter.navigation.currentContext.ICurrentActivityRepository;
import tormelor.idwaiter.providers.notification.IConnectivityHealthMonitor;

public class ConnectivityStatusBarManager implements IConnectivityHealthMonitor.IConnectivityHealthMonitorObserver {

    private final ICurrentActivityRepository currentActivityRepository;
    private final String warningMessage;
    private final String errorMessage;
    /**
     * Activity the bar was last shown on; set by showStatusBar, cleared when that activity stops
     * or the bar is hidden.
     */
    private Activity currentActivity;
    private Snackbar _snackbar;
    private boolean isShown;
    private enum StatusBarStyle {
        poorConnectivity,
        disconnected
    }
    /**
     * Style of the bar currently or last built; reused when a resumed activity needs the bar
     * rebuilt.
     */
    private StatusBarStyle lastShownStatusBarStyle;

    public ConnectivityStatusBarManager(ICurrentActivityRepository currentActivityRepository,
                                        String warningMessage, String errorMessage) {
        this.currentActivityRepository = currentActivityRepository;
        this.warningMessage = warningMessage;
        this.errorMessage = errorMessage;
        currentActivity = null;
        isShown = false;
    }

    @RequiresPermission(Manifest.permission.INTERNET)
    public void onActivityResumed(Activity activity) {
        // Only a different activity needs a rebuild, because the existing snackbar is attached to
        // the old activity's content view.
        if(currentActivity != activity) {
            if(isShown) {
                if(_snackbar != null) {
                    _snackbar.getView().startAnimation(AnimationUtils.loadAnimation(_snackbar.getContext(),R.anim.slide_out_snack_bar));
                    _snackbar.dismiss();
                    // Clearing the field first makes showStatusBar skip its style comparison and
                    // build a fresh bar with the same style, on whatever activity the repository
                    // now returns.
                    _snackbar = null;
                }
                showStatusBar(lastShownStatusBarStyle);
            }
        }
    }

    public void onActivityStopped(Activity activity) {
        // Only drop the reference if the stopping activity is the tracked one; another activity
        // stopping must not clear it.
        if(currentActivity == activity) {
            currentActivity = null;
        }
    }


    private ViewGroup findParent(@NonNull Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
    @RequiresPermission(Manifest.permission.INTERNET)
    private Snackbar createSnackBarIfNeeded(StatusBarStyle style, Activity activity) {
        // A new bar is built when none exists or the old one is neither shown nor queued.
        if(_snackbar == null || !_snackbar.isShownOrQueued()) {
            ViewGroup parent = findParent(activity);
            _snackbar = Snackbar.make(parent,
                    messageForStyle(style),
                    Snackbar.LENGTH_INDEFINITE);

            _snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    super.onDismissed(transientBottomBar, event);
                    // Comparing instances means a late dismissal of a replaced bar cannot clear
                    // the field that now holds its successor.
                    if (_snackbar == transientBottomBar) {
                        _snackbar = null;
                    }
                }
            });

            _snackbar.setActionTextColor(parent.getResources().getColor(android.R.color.white,null));

            // Make Snackbar full width and add animations.
            final View sbView = _snackbar.getView();
            final ViewGroup.LayoutParams layoutParams = sbView.getLayoutParams();

            // Pins the bar to the top at full width; the LayoutParams class depends on the parent
            // layout, FrameLayout or CoordinatorLayout.
            if(layoutParams instanceof FrameLayout.LayoutParams){
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layoutParams;
                params.gravity = Gravity.TOP;
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                sbView.setLayoutParams(params);
            }
            else if(layoutParams instanceof CoordinatorLayout.LayoutParams){
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)layoutParams;
                params.gravity = Gravity.TOP;
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                sbView.setLayoutParams(params);
            }
            else{
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layoutParams;
                params.gravity = Gravity.TOP;
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                sbView.setLayoutParams(params);
            }

            final TextView tv = sbView.findViewById(R.id.snackbar_text);
            tv.setTextColor(parent.getResources().getColor(android.R.color.white,null));
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

            // backgroundColorForStyle reads currentActivity, so showStatusBar must have set it
            // before this call.
            sbView.setBackgroundColor(backgroundColorForStyle(style));
            sbView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_snack_bar));
        }
        return _snackbar;
    }

    private int backgroundColorForStyle(StatusBarStyle style) {
        switch (style) {
            case poorConnectivity:
                return currentActivity.getResources().getColor(R.color.orangeError);
            case disconnected:
                return currentActivity.getResources().getColor(R.color.colorRedError);
            default:
                return currentActivity.getResources().getColor(R.color.orangeError);
        }
    }

    /**
     * Any style except disconnected, that is poorConnectivity, gets the warning text.
     */
    private String messageForStyle(StatusBarStyle style) {
        switch (style) {
            case disconnected:
                return errorMessage;
            default:
                return warningMessage;
        }
    }

    @RequiresPermission(Manifest.permission.INTERNET)
    private void showStatusBar(StatusBarStyle style) {
        currentActivity = currentActivityRepository.get();
        if(currentActivity != null) {
            isShown = true;
            if(_snackbar != null ) {
                // Switching style, e.g. poorConnectivity to disconnected, slides the old bar out
                // and discards it so a bar with the new colour and text is built below.
                if(lastShownStatusBarStyle != style) {
                    _snackbar.getView().startAnimation(AnimationUtils.loadAnimation(_snackbar.getContext(),R.anim.slide_out_snack_bar));
                    _snackbar.dismiss();
                    _snackbar = null;
                }
            }
            if(_snackbar == null) {
                lastShownStatusBarStyle = style;
                _snackbar = createSnackBarIfNeeded(lastShownStatusBarStyle,currentActivity);
            }
            // With the same style and an existing bar, no new bar is built; the existing one is
            // shown again.
            _snackbar.show();
        }
    }

    private void hideStatusBar() {
        isShown = false;
        if(_snackbar != null) {
            _snackbar.getView().startAnimation(AnimationUtils.loadAnimation(_snackbar.getContext(),R.anim.slide_out_snack_bar));
            _snackbar.dismiss();
            _snackbar = null;
            // currentActivity is reset only when a bar existed to dismiss.
            currentActivity = null;
        }
    }

    /*
        When the network is restored, restart the current activity if it exists, then hide the status bar.
     */
    @Override
    public void onNetworkProbablyUp() {
        if(currentActivity != null ) {
            // Finishing and restarting with the activity's own intent recreates the tracked
            // screen; hideStatusBar runs afterwards and, with a bar present, clears
            // currentActivity.
            currentActivity.finish();
            currentActivity.startActivity(currentActivity.getIntent());
        }
        hideStatusBar();
    }

    @Override
    @RequiresPermission(Manifest.permission.INTERNET)
    public void onNetworkProbablyDown() {
        showStatusBar(StatusBarStyle.poorConnectivity);
    }

    @Override
    @RequiresPermission(Manifest.permission.INTERNET)
    public void onNetworkDisconnected() {
        showStatusBar(StatusBarStyle.disconnected);
    }
}
