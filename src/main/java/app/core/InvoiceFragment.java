/*
 * A screen fragment built by create, which puts the invoice code in its arguments; lifecycle calls
 * go to a ScreenViewDelegate named "Invoice".
 */
package app.core;

import android.os.Bundle;

/**
 * An invoice screen; its arguments hold the invoice code, or the invoice page's url.
 */
public final class InvoiceFragment extends DelegatingFragment {

    public InvoiceFragment() {
        lifecycleDelegate = new ScreenViewDelegate("Invoice");
    }

    public static InvoiceFragment create(String invoiceCode) {
        Bundle args = new Bundle();
        // Only the code is stored here; create sets no url.
        args.putString("com.nineyi.extra.invoiceCode", invoiceCode);
        InvoiceFragment fragment = new InvoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
