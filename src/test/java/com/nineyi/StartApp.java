/*
 * Reports what the app shows instead of asserting anything. start() builds the launch intent from
 * system properties, runs MainActivity, lets settle() pump the main looper and prints the screen.
 * It may then click a home item, and it rebuilds up to five activities that the app asked to
 * start. print() covers one activity's intent, action bar and content fragment, passing the
 * fragment's views to printViews(); describe() and findItem() recurse over Bundles and view trees.
 */
package com.nineyi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nineyi.data.model.LayoutTemplateData;
import com.nineyi.data.model.NotifyMessage;
import com.nineyi.shop.s001029.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric (run by start.sh, not by the test suite): launches
 * MainActivity, with the link of start.link as its data or the push message of start.push
 * ("TargetType,CustomField1") as its extra, taps the home item titled start.tap if given, follows
 * every activity started on the way, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MainActivity.class);
        // An empty default means the property was not given; a link and a push can be combined on
        // one intent.
        String link = System.getProperty("start.link", "");
        String push = System.getProperty("start.push", "");
        if (!link.isEmpty()) {
            intent.setData(Uri.parse(link));
        }
        if (!push.isEmpty()) {
            NotifyMessage message = new NotifyMessage();
            // The limit of 2 keeps any further commas inside CustomField1: "X,1,2" gives
            // TargetType "X" and CustomField1 "1,2", while "X" alone gives CustomField1 null.
            message.TargetType = push.split(",", 2)[0];
            message.CustomField1 = push.contains(",") ? push.split(",", 2)[1] : null;
            intent.putExtra("com.nineyi.extra.notifyMessage", message);
        }
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        print(activity);
        String tap = System.getProperty("start.tap", "");
        if (!tap.isEmpty()) {
            // The search starts at the decor view, so it covers the whole window. A title that
            // matches nothing only prints a notice.
            View item = findItem(activity.getWindow().getDecorView(), tap);
            System.out.println(item == null ? "no home item titled " + tap : "tap: " + tap);
            if (item != null) {
                item.performClick();
            }
        }
        // Each getNextStartedActivity() call removes one recorded intent, so each rebuilt screen
        // can queue more. The loop stops at the first empty queue or after five screens.
        for (int i = 0; i < 5; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // The class named in the intent's component is loaded and built with that same intent,
            // so the next screen sees the data and extras it was started with.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            settle();
            print(activity);
        }
    }

    /** Lets the app's requests answer. */
    private static void settle() throws InterruptedException {
        // This takes about one second of wall time in 100 steps. Each sleep gives background
        // request threads time to finish, and each idle() runs whatever they posted to the main
        // looper meanwhile, so their callbacks land before print().
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== activity: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finished)" : ""));
        Intent intent = activity.getIntent();
        System.out.println("   intent: action=" + intent.getAction() + " data=" + intent.getDataString()
                + " extras=" + describe(intent.getExtras()));
        // The title is the custom action bar view when that is a TextView, otherwise the
        // activity's own title.
        if (activity instanceof SherlockFragmentActivity) {
            View title = ((SherlockFragmentActivity) activity).getSupportActionBar().getCustomView();
            System.out.println("   action bar title: "
                    + (title instanceof TextView ? ((TextView) title).getText() : activity.getTitle()));
        }
        if (activity instanceof FragmentActivity) {
            Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (fragment != null) {
                System.out.println("   fragment: " + fragment.getClass().getName() + " " + describe(fragment.getArguments()));
                View view = fragment.getView();
                if (view != null) {
                    // Laid out tall enough to hold a whole list, as scrolling through it shows.
                    view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(9999, View.MeasureSpec.EXACTLY));
                    view.layout(0, 0, view.getWidth(), 9999);
                    printViews(view, "   ");
                }
            }
        }
    }

    /**
     * Nested Bundles are written recursively and every entry is followed by a space. A Bundle with
     * a=1 and an inner Bundle holding c=2 prints as {a=1 b={c=2 } }; null prints as {}.
     */
    private static String describe(Bundle bundle) {
        if (bundle == null) {
            return "{}";
        }
        StringBuilder text = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            text.append(key).append('=').append(value instanceof Bundle ? describe((Bundle) value) : value).append(' ');
        }
        return text.append('}').toString();
    }

    /** Prints the shown texts and the bound items, block by block. */
    private static void printViews(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view tagged with LayoutTemplateData is a bound home item, and its colour is the hex
        // ARGB text colour. The height is shown only when it is set to a positive pixel size,
        // because MATCH_PARENT and WRAP_CONTENT are negative.
        if (view.getTag() instanceof LayoutTemplateData) {
            LayoutTemplateData item = (LayoutTemplateData) view.getTag();
            String text = view instanceof TextView ? "\"" + ((TextView) view).getText() + "\" colour="
                    + Integer.toHexString(((TextView) view).getCurrentTextColor()) : "picture";
            System.out.println(indent + view.getClass().getSimpleName() + " " + text + " item=" + item.Title
                    + " -> " + item.TargetInfo_2.TargetType + " " + item.TargetInfo_2.TargetId
                    + (view.getLayoutParams() != null && view.getLayoutParams().height > 0 ? " height=" + view.getLayoutParams().height : ""));
        } else if (view instanceof CompoundButton) {
            System.out.println(indent + "favorite " + (((CompoundButton) view).isChecked() ? "[x]" : "[ ]"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children of home_blocks each get a numbered "block N:" line starting at 1, and an
            // indent two spaces deeper than the group. Children of any other group are indented
            // one space.
            String childIndent = view.getId() == R.id.home_blocks ? indent : indent + " ";
            for (int i = 0; i < group.getChildCount(); i++) {
                if (view.getId() == R.id.home_blocks) {
                    System.out.println(indent + "block " + (i + 1) + ":");
                }
                printViews(group.getChildAt(i), childIndent + (view.getId() == R.id.home_blocks ? "  " : ""));
            }
        }
    }

    private static View findItem(View view, String title) {
        // The search is depth-first in child order: a matching parent wins over its children, and
        // the first match ends it.
        if (view.getTag() instanceof LayoutTemplateData && title.equals(((LayoutTemplateData) view.getTag()).Title)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findItem(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
