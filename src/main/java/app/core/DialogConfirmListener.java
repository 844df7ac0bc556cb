/*
 * Handles the confirm button of an InputDialogFragment. It builds a Facebook share request from
 * the dialog's typed text and the stored app GUID, then submits it through that fragment.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.foxykeep.datadroid.requestmanager.Request;

final class DialogConfirmListener implements DialogInterface.OnClickListener {

    private InputDialogFragment dialogFragment;

    DialogConfirmListener(InputDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // This file differs from FavoriteManager's.
        SharedPreferences preferences = dialogFragment.getActivity().getSharedPreferences(
                "com.nineyi.shared.preference",
                Context.MODE_PRIVATE);

        // A missing GUID becomes an empty string rather than null before it goes into the request.
        String guid = preferences.getString("com.nineyi.app.guid", "");

        Request request = AppNavigator.buildFbShareRequest(
                1029,
                dialogFragment.inputField.getText().toString(),
                guid);

        dialogFragment.submitRequest(request);
    }
}
