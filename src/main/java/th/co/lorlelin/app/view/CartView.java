/*
 * Cart badge that shows a number. initialize, or setupView which passes 0, inflates the bound
 * layout into this view and writes the amount, and setAmount updates the text later. The binding
 * exists only after initialize, so setAmount must come after it; calling initialize again inflates
 * another copy.
 */
package th.co.lorlelin.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import unnamed.CartViewBinding;

public class CartView extends RelativeLayout {

    public int amount = 0;
    private Context context;
    private CartViewBinding binding;

    public CartView(Context context) {
        super(context);
    }

    public CartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupView(Context context) {
        initialize(context, 0);
    }

    public void initialize(Context context, Integer cartAmount) {
        this.context = context;

        this.amount = cartAmount;

        inflateLayout(amount);
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
        updateAmountText(this.amount);
    }

    private void inflateLayout(Integer cartAmount) {
        binding = CartViewBinding.inflate(LayoutInflater.from(context), this, true);
        applyAmount(cartAmount);
    }

    private void applyAmount(Integer cartAmount) {
        updateAmountText(cartAmount);
    }

    private void updateAmountText(Integer cartAmount) {
        binding.amountText.setText(String.valueOf(cartAmount));
    }

}
