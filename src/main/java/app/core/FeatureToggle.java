/*
 * Static helpers used across screens. The mall check reads the shared preference file, and sizes
 * come from the display metrics of the app's resources. The form checks set an error on each
 * failing field and report a boolean, and showNavigationTarget swaps the fragment in the content
 * frame.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.nineyi.NineYiApp;
import com.nineyi.shop.s001029.R;

/**
 * App-wide switches and small helpers: the mall setting, logging, toasts, screen sizes, form
 * checks and showing a navigation target.
 */
public final class FeatureToggle {

    /** Preference of com.nineyi.shared.preference that tells whether this app is the mall app. */
    public static final String MALL_SETTING = "com.nineyi.app.isMall";

    private FeatureToggle() {}

    /**
     * The mall check. The answer is the app's mall setting, kept in its shared preferences and
     * false until set, whatever shop id is asked about.
     */
    public static boolean isEnabled(int shopId) {
        // The preference file is opened on each call through the app's static context.
        return NineYiApp.getAppContext().getSharedPreferences("com.nineyi.shared.preference", Context.MODE_PRIVATE)
                .getBoolean(MALL_SETTING, false);
    }

    /**
     * Returns exactly what isEnabled returns for the same id.
     */
    public static boolean isMallShop(int shopId) {
        return isEnabled(shopId);
    }

    public static void log(String message) {
        // String.valueOf turns a null message into "null" rather than passing null to Log.d.
        Log.d("NineYi", String.valueOf(message));
    }

    public static void logDebug(String message) {
        Log.d("NineYi", String.valueOf(message));
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Makes an image address scheme-relative, so that callers can put http: in front of it.
     */
    public static String getImageUrl(String url) {
        if (url == null) {
            return "";
        }
        return url.replaceFirst("^https?:", "");
    }

    public static int getScreenWidth() {
        return NineYiApp.getAppResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15.
        return Math.round(dp * NineYiApp.getAppResources().getDisplayMetrics().density);
    }

    /**
     * The widest a padded container's content can be: the screen width less the padding on both
     * sides, but never less than minimum.
     */
    public static int contentWidth(int padding, int minimum) {
        // Example: on a 720 pixel screen with padding 16 and minimum 600, 720-32=688 is returned;
        // with padding 100 the width would be 520, so 600 is returned.
        return Math.max(getScreenWidth() - 2 * padding, minimum);
    }

    /**
     * The order a request is sent with. A list opened without one is sorted by OrderBy.c.
     */
    public static OrderBy toOrderBy(OrderBy orderBy) {
        // Any non-null order is passed through unchanged.
        return orderBy == null ? OrderBy.c : orderBy;
    }

    /**
     * Puts the target's fragment into the activity's content container, on the back stack when
     * addToStack is set.
     */
    public static void showNavigationTarget(FragmentActivity activity, NavigationTarget navTarget) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is in the frame before adding the target's fragment.
        transaction.replace(R.id.content_frame, navTarget.fragment);
        if (navTarget.addToStack) {
            // With a back-stack entry, Back undoes the replace; without one, the old fragment
            // cannot be returned to.
            transaction.addToBackStack(null);
        }
        // commit schedules the change rather than running it at once, and throws
        // IllegalStateException if the activity has already saved its state.
        transaction.commit();
    }

    /**
     * Warns on every empty field and returns true when at least one is empty.
     */
    public static boolean hasEmptyField(Context context, TextView[] fields) {
        boolean empty = false;
        // Every field is checked instead of stopping at the first empty one, so each empty field
        // shows its own warning. Whitespace-only text counts as empty, and an empty array returns
        // false.
        for (TextView field : fields) {
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                field.setError(context.getString(R.string.warning_empty_field));
                empty = true;
            }
        }
        return empty;
    }

    /**
     * A cell phone number is 10 digits starting with 09. Warns on the field when it is not.
     */
    public static boolean isValidCellPhone(Context context, TextView field) {
        // matches tests the whole trimmed text: "0900000000" passes, and the nine-digit
        // "090000000" fails.
        return check(field, "09\\d{8}", context.getString(R.string.warning_invalid_cell_phone));
    }

    /**
     * A password is 6 to 16 letters and digits. Warns on the field when it is not.
     */
    public static boolean isValidPassword(Context context, TextView field) {
        // "abc123" passes; "abc12" is too short, and "abc-123" fails on the hyphen.
        return check(field, "[A-Za-z0-9]{6,16}", context.getString(R.string.warning_invalid_password));
    }

    private static boolean check(TextView field, String pattern, String warning) {
        // Leading and trailing spaces are trimmed before matching. The error is set only on
        // failure and is never cleared here.
        if (field.getText().toString().trim().matches(pattern)) {
            return true;
        }
        field.setError(warning);
        return false;
    }
}
