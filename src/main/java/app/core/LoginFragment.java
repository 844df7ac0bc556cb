/*
 * Shows the login form and reacts to the login request's answer. onCreateView wires the form to a
 * LoginClickListener, and the answer arrives in onRequestFinished, which tells success from
 * failure by whether a uauth value came back. On success it writes both cookies to CookieHolder,
 * syncs them, passes the favorites on and closes the activity. On failure or a connection error it
 * hides the progress view and shows the form again.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.nineyi.data.model.ReturnCode;
import com.nineyi.shop.s001029.R;

import java.util.ArrayList;

/**
 * The login form. A login that succeeds keeps the member's cookies and favorites; one that fails
 * shows the form again with the server's message.
 */
public final class LoginFragment extends BaseFragment {

    TextView cellPhoneField;
    TextView passwordField;
    View loginView;
    View progressView;
    SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login, container, false);
        preferences = getActivity().getSharedPreferences("com.nineyi.shared.preference", Context.MODE_PRIVATE);
        cellPhoneField = (TextView) root.findViewById(R.id.cell_phone);
        passwordField = (TextView) root.findViewById(R.id.password);
        loginView = root.findViewById(R.id.login_view);
        progressView = root.findViewById(R.id.progress_view);
        // The listener gets this fragment, so it can reach the fields and views kept above.
        root.findViewById(R.id.login_button).setOnClickListener(new LoginClickListener(this));
        return root;
    }

    void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The password field's window token serves any field in the same window; this needs the
        // view to exist.
        manager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Calling super first keeps BaseFragment's favorite handling for answers of type 800 and
        // 803.
        super.onRequestFinished(request, resultData);
        // Only the answer to request type 601 concerns this screen; other answers stop here after
        // the base handling.
        if (request.getRequestType() != 601) {
            return;
        }
        progressView.setVisibility(View.GONE);
        String uAuth = resultData.getString("com.nineyi.extra.uauth");
        // A missing uauth means the login failed.
        if (uAuth == null) {
            loginView.setVisibility(View.VISIBLE);
            ReturnCode returnCode = resultData.getParcelable("com.nineyi.extra.returnCode");
            // With no return code, the dialog gets a null message.
            AlertDialogFragment.create(returnCode == null ? null : returnCode.Message)
                    .show(getFragmentManager(), "login");
            return;
        }
        // commit writes synchronously, so both cookies are stored before syncAuthCookies runs.
        CookieHolder.get(getActivity()).prefs.edit()
                .putString("com.nineyi.cookie.auth", resultData.getString("com.nineyi.extra.auth"))
                .putString("com.nineyi.cookie.uauth", uAuth)
                .commit();
        AppNavigator.syncAuthCookies(getActivity());
        // The raw list of favorites the answer carried is handed whole to
        // FavoriteManager.replaceFavorites.
        ArrayList favorites = resultData.getParcelableArrayList("com.nineyi.extra.traceSalePageList");
        new FavoriteManager(getActivity()).replaceFavorites(favorites);
        ReturnCode returnCode = resultData.getParcelable("com.nineyi.extra.returnCode");
        FeatureToggle.showToast(getActivity(), returnCode.Message);
        // Closing the hosting activity after the toast ends the login screen.
        getActivity().finish();
    }

    @Override
    public void onRequestConnectionError(Request request, int statusCode) {
        super.onRequestConnectionError(request, statusCode);
        // Hiding the progress view and showing the form again lets the user retry after a
        // connection error.
        progressView.setVisibility(View.GONE);
        loginView.setVisibility(View.VISIBLE);
    }
}
