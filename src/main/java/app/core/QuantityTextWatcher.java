/*
 * Reacts to edits of a QuantityFragment's quantity field by recomputing the total price and
 * setting the plus and minus buttons against the SKU's maximum quantity.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;

import com.nineyi.shop.s001029.R;

final class QuantityTextWatcher implements TextWatcher {

    private QuantityFragment fragment;

    QuantityTextWatcher(QuantityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        try {

            // Reads the field itself rather than s. Empty or non-numeric text makes parseInt
            // throw, and the catch then leaves the price and the buttons as they were.
            int quantity = Integer.parseInt(fragment.quantityInput.getText().toString());
            // The total changes only for quantities from 1 to max. For example, unit price 120 and
            // quantity 3 shows the dollar sign plus formatPrice(360). Outside that range the old
            // total stays, but the buttons still update.
            if (quantity > 0 && quantity <= fragment.skuInfo.getMaxQuantity()) {

                fragment.totalPriceText.setText(fragment.getString(R.string.dollar_sign) + PriceFormatter.formatPrice(fragment.unitPrice * quantity));
            }

            // Minus is enabled above 1 and plus below the maximum, e.g. max 5 and quantity 5 leave
            // only minus enabled.
            fragment.minusButton.setEnabled(quantity > 1);
            fragment.plusButton.setEnabled(quantity < fragment.skuInfo.getMaxQuantity());

        } catch (Exception ex) {

        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
