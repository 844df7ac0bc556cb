/*
 * Each resume of this screen reports a MemberPage screen view.
 */
package app.core;

/**
 * The member page screen.
 */
public final class MemberPageFragment extends DelegatingFragment {

    public MemberPageFragment() {
        lifecycleDelegate = new ScreenViewDelegate("MemberPage");
    }
}
