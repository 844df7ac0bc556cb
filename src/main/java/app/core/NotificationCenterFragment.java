/*
 * Each resume of this screen reports a NotificationCenter screen view to the trackers.
 */
package app.core;

/**
 * The notification center screen.
 */
public final class NotificationCenterFragment extends DelegatingFragment {

    public NotificationCenterFragment() {
        lifecycleDelegate = new ScreenViewDelegate("NotificationCenter");
    }
}
