/*
 * Reads the sale page from its arguments, shows the SKU's option text, and keeps a quantity field
 * that the minus and plus buttons step and a text watcher follows. Confirm fires an add-to-cart
 * request only when the typed quantity is between 1 and the SKU's maximum. For request type 900,
 * the answer's return message is then shown. The fragment must come from create, since
 * onCreateView reads the sale page from the arguments.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.nineyi.data.model.ReturnCode;
import com.nineyi.data.model.SalePageData;
import com.nineyi.shop.s001029.R;

/**
 * Picks how many of a sale page's SKU to put in the cart, shows the total, and adds them.
 */
public final class QuantityFragment extends BaseFragment {

    String optionText;
    EditText quantityInput;
    SalePageData.SkuInfo skuInfo;
    TextView totalPriceText;
    int unitPrice;
    Button minusButton;
    Button plusButton;

    private SalePageData salePageData;
    private TextView resultMessage;

    public static QuantityFragment create(SalePageData salePageData) {
        Bundle args = new Bundle();
        args.putParcelable("com.nineyi.product.extra.salePageData", salePageData);
        QuantityFragment fragment = new QuantityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_quantity, container, false);
        // Without the sale page argument, salePageData is null and the next line throws.
        salePageData = getArguments().getParcelable("com.nineyi.product.extra.salePageData");
        skuInfo = salePageData.SkuInfo_2;
        unitPrice = salePageData.Price;
        optionText = skuInfo.OptionText;
        ((TextView) root.findViewById(R.id.option_text)).setText(optionText);
        quantityInput = (EditText) root.findViewById(R.id.quantity_input);
        totalPriceText = (TextView) root.findViewById(R.id.total_price);
        minusButton = (Button) root.findViewById(R.id.minus_button);
        plusButton = (Button) root.findViewById(R.id.plus_button);
        resultMessage = (TextView) root.findViewById(R.id.result_message);
        // The watcher is added before setText("1") so that it also runs for the starting quantity.
        quantityInput.addTextChangedListener(new QuantityTextWatcher(this));
        quantityInput.setText("1");
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Never goes below 1: from 1 it stays 1, and from an empty or non-numeric field
                // (quantity 0) it becomes 1.
                quantityInput.setText(String.valueOf(Math.max(quantity() - 1, 1)));
            }
        });
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper limit here, because the confirm button checks the SKU maximum;
                // an empty field becomes 1.
                quantityInput.setText(String.valueOf(quantity() + 1));
            }
        });
        root.findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with a maximum of 5, quantities 1 to 5 send a request, while 0 from
                // bad text or 6 do nothing.
                if (quantity() > 0 && quantity() <= skuInfo.getMaxQuantity()) {
                    fireRequest(AppNavigator.buildAddToCartRequest(1029, salePageData.SalePageId,
                            skuInfo.SaleProductSKUId, quantity()));
                }
            }
        });
        return root;
    }

    /** The quantity typed, or 0 when the field holds no number. */
    private int quantity() {
        try {
            // Text past the int range also throws NumberFormatException and so reads as 0.
            return Integer.parseInt(quantityInput.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        super.onRequestFinished(request, resultData);
        ReturnCode returnCode = resultData.getParcelable("com.nineyi.extra.returnCode");
        // Other request types, and results without a return code, leave the message as it is.
        if (request.getRequestType() == 900 && returnCode != null) {
            resultMessage.setText(returnCode.Message);
        }
    }
}
