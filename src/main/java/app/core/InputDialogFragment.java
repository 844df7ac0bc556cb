/*
 * A dialog holding a single text field. The OK button's DialogConfirmListener receives this
 * fragment and can hand a request to submitRequest, which fires it with this fragment as listener;
 * the answer's return code then arrives in onRequestFinished.
 */
package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;
import com.nineyi.NineYiApp;
import com.nineyi.data.model.ReturnCode;
import com.nineyi.shop.s001029.R;

/**
 * Asks for a text to share on the shop's Facebook page and sends it; the server's answer shows
 * as a toast.
 */
public final class InputDialogFragment extends DialogFragment implements RequestManager.RequestListener {

    /**
     * Package-private and set in onCreateDialog, so it is null until the dialog is first built.
     */
    EditText inputField;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        inputField = new EditText(getActivity());
        // A null negative listener means Cancel only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.share_dialog_title)
                .setView(inputField)
                .setPositiveButton(R.string.dialog_ok, new DialogConfirmListener(this))
                .setNegativeButton(R.string.dialog_cancel, null)
                .create();
    }

    void submitRequest(Request request) {
        // Built on the application context, not the dialog's activity; answers come back to this
        // fragment's callbacks.
        AppRequestManager.from(NineYiApp.getAppContext()).execute(request, this);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        ReturnCode returnCode = resultData.getParcelable("com.nineyi.extra.returnCode");
        // No return code, for example after an empty reply, means no toast at all.
        if (returnCode != null) {
            // The application context stays valid for the toast even after the dialog is
            // dismissed.
            FeatureToggle.showToast(NineYiApp.getAppContext(), returnCode.Message);
        }
    }

    @Override
    public void onRequestConnectionError(Request request, int statusCode) {
        // A failed connection is only logged; the user sees nothing.
        FeatureToggle.log("share failed: " + statusCode);
    }
}
