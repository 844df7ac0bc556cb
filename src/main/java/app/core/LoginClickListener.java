/*
 * Handles the login button of a LoginFragment. It hides the keyboard and checks the phone and
 * password fields. If they pass, it fires a type 601 request carrying the phone, the password and
 * the stored GUID, then swaps the login form for a progress view.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import com.foxykeep.datadroid.requestmanager.Request;

final class LoginClickListener implements View.OnClickListener {

    private LoginFragment fragment;

    LoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        
        fragment.hideKeyboard();
        
        final TextView[] warningFields = new TextView[] { fragment.cellPhoneField, fragment.passwordField };
        boolean hasEmptyField = FeatureToggle.hasEmptyField(fragment.getActivity(), warningFields);
        
        if (hasEmptyField) {
            return;
        }
        
        // The checks short-circuit, so the password is validated only when the phone passes.
        // Either failure stops here without sending a request.
        if (!FeatureToggle.isValidCellPhone(fragment.getActivity(), fragment.cellPhoneField)
                || !FeatureToggle.isValidPassword(fragment.getActivity(), fragment.passwordField)) {
            return;
        }
        
        String cellPhone = fragment.cellPhoneField.getText().toString();
        String password = fragment.passwordField.getText().toString();
        // Unlike the share dialog, a missing GUID is sent as null here.
        String guid = fragment.preferences.getString("com.nineyi.app.guid", null);
        
        Request request = new Request(601);
        request.setMemoryCacheEnabled(true);
        request.put("com.nineyi.extra.cellPhone", cellPhone);
        request.put("com.nineyi.extra.password", password);
        request.put("com.nineyi.extra.guid", guid);
        fragment.fireRequest(request);
        
        fragment.progressView.setVisibility(View.VISIBLE);
        fragment.loginView.setVisibility(View.GONE);
    }
}
