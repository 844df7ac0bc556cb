/*
 * Each resume of this screen reports a QuestionList screen view.
 */
package app.core;

/**
 * The member's question list screen.
 */
public final class QuestionListFragment extends DelegatingFragment {

    public QuestionListFragment() {
        lifecycleDelegate = new ScreenViewDelegate("QuestionList");
    }
}
