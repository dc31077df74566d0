/*
 * Builds the rows of a product option list from a CartOptionResponse. Position 0 is a header
 * rebuilt on every call, holding delivery type and charge rows, one selector or text field per
 * option, a quantity row for the base product when no option is a select, and one row per add-on
 * product option. Each later position shows one selected option and then one selected add-on
 * product, with minus, plus and delete buttons and a quantity field. Button clicks go to the
 * OptionListener through handlers that read the item or index stored in the view's tag. Touches on
 * text fields open OptionManager's input in a matching mode, and setData must run before the list
 * draws.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.regex.Pattern;

import skt.tmall.mobile.view.CustomEditText;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.product.OptionManager;
import th.co.lorlelin.app.product.OptionManager.MODE_INPUT;

/**
 * Serves as its own OnClickListener for the base-product minus and plus buttons, and as the
 * OnTouchListener for every quantity and text field it builds.
 */
public class OptionAdapter extends BaseAdapter implements OnClickListener, OnTouchListener {

    /**
     * Caches the six child views of a quantity row so a recycled row is rebound without looking
     * them up again.
     */
    public class OptionViewHolder {
        ImageButton deleteButton;
        CustomEditText countInput;
        ImageButton minusButton;
        TextView name;
        TextView priceText;
        ImageButton plusButton;

        public OptionViewHolder(View view) {
            this.name = (TextView) view.findViewById(R.id.product_option_item_text);
            this.minusButton = (ImageButton) view.findViewById(R.id.product_option_item_minus);
            this.countInput = (CustomEditText) view.findViewById(R.id.product_option_item_quantity);
            this.plusButton = (ImageButton) view.findViewById(R.id.product_option_item_plus);
            this.priceText = (TextView) view.findViewById(R.id.product_option_item_price);
            this.deleteButton = (ImageButton) view.findViewById(R.id.product_option_item_delete);
        }

        public TextView getName() {
            return this.name;
        }

        public ImageButton getMinusButton() {
            return this.minusButton;
        }

        public CustomEditText getCountInput() {
            return this.countInput;
        }

        public ImageButton getPlusButton() {
            return this.plusButton;
        }

        public TextView getPriceText() {
            return this.priceText;
        }

        public ImageButton getDeleteButton() {
            return this.deleteButton;
        }
    }

    /**
     * The int passed to onOptionClick is the option's position in getOptions, and for
     * onAddOptionClick it is the position in getAddPrdOptions, read back from the button tag.
     */
    public interface OptionListener {
        void onAddOptionClick(View view, int i);

        void onDeleteClick(View view, OptionItem optionItem);

        void onDeliveryChargeClick(View view);

        void onDeliveryTypeClick(View view);

        void onMinusClick(View view, OptionItem optionItem);

        void onOptionClick(View view, int i);

        void onPlusClick(View view, OptionItem optionItem);
    }

    private final String logTag = "shop-OptionAdapter";
    private CartOptionResponse optionData;
    private LayoutInflater inflater;
    /**
     * Turns the tag's string form into an int, so it relies on buildOptionSelectView having tagged
     * the button with the option's list position.
     */
    private OnClickListener optionClick = new OnClickListener() {
        public void onClick(View view) {
            DebugLog.debugWithTrace(OptionAdapter.this.logTag, "onClick Option");
            if (OptionAdapter.this.listener != null) {
                OptionAdapter.this.listener.onOptionClick(view, Integer.valueOf(view.getTag().toString()).intValue());
            }
        }
    };
    /**
     * Same as optionClick, but for add-on product selectors, whose tag buildOptionView sets to the
     * position in getAddPrdOptions.
     */
    private OnClickListener addOptionClick = new OnClickListener() {
        public void onClick(View view) {
            DebugLog.debugWithTrace(OptionAdapter.this.logTag, "onClick AddProductOption");
            if (OptionAdapter.this.listener != null) {
                OptionAdapter.this.listener.onAddOptionClick(view, Integer.valueOf(view.getTag().toString()).intValue());
            }
        }
    };
    /**
     * Delivery buttons carry no tag, so only the view is passed on.
     */
    private OnClickListener deliveryTypeClick = new OnClickListener() {
        public void onClick(View view) {
            DebugLog.debugWithTrace(OptionAdapter.this.logTag, "onClick DeliveryType");
            if (OptionAdapter.this.listener != null) {
                OptionAdapter.this.listener.onDeliveryTypeClick(view);
            }
        }
    };
    private OnClickListener deliveryChargeClick = new OnClickListener() {
        public void onClick(View view) {
            DebugLog.debugWithTrace(OptionAdapter.this.logTag, "onClick DeliveryCharge");
            if (OptionAdapter.this.listener != null) {
                OptionAdapter.this.listener.onDeliveryChargeClick(view);
            }
        }
    };
    /**
     * Every handler checks this for null, so clicks before setListener are dropped.
     */
    private OptionListener listener;
    /**
     * Drops an inserted chunk made only of the characters < > / !, by returning "", and keeps
     * anything else as typed by returning null. Typing "<" is dropped, but pasting "a<" is kept
     * whole because the pattern must match the entire chunk.
     */
    private InputFilter symbolFilter = new InputFilter() {
        public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
            if (Pattern.compile("^[<>/!]+$").matcher(charSequence).matches()) {
                return "";
            }
            return null;
        }
    };
    /**
     * The tag is the SelectedOption or SelectedAddOption last bound to this row by
     * getProductOptionView, so a recycled row reports the item it shows now.
     */
    private OnClickListener minusClick = new OnClickListener() {
        public void onClick(View view) {
            DebugLog.debugWithTrace(OptionAdapter.this.logTag, "onClick Minus");
            if (OptionAdapter.this.listener != null) {
                OptionAdapter.this.listener.onMinusClick(view, (OptionItem) view.getTag());
            }
        }
    };
    private OnClickListener plusClick = new OnClickListener() {
        public void onClick(View view) {
            DebugLog.debugWithTrace(OptionAdapter.this.logTag, "onClick Plus");
            if (OptionAdapter.this.listener != null) {
                OptionAdapter.this.listener.onPlusClick(view, (OptionItem) view.getTag());
            }
        }
    };
    private OnClickListener deleteClick = new OnClickListener() {
        public void onClick(View view) {
            DebugLog.debugWithTrace(OptionAdapter.this.logTag, "onClick Delete");
            if (OptionAdapter.this.listener != null) {
                OptionAdapter.this.listener.onDeleteClick(view, (OptionItem) view.getTag());
            }
        }
    };
    private Integer selectedId;
    private Context context;

    public OptionAdapter(Context context) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.context = context;
    }

    /**
     * One header row, plus one row per selected option, plus one per selected add-on product. With
     * 2 options and 1 add-on there are 4 rows, positions 0 to 3. Returning 0 before setData keeps
     * getView, which reads optionData without a check, from running.
     */
    public int getCount() {
        if (this.optionData == null) {
            return 0;
        }
        return (this.optionData.getSelectedOptions().size() + 1) + this.optionData.getSelectedAddPrdOptions().size();
    }

    /**
     * Rows are built straight from optionData, so no item object is exposed.
     */
    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * Shifts later positions down by one so getProductOptionView indexes from 0 across selected
     * options and then add-on products.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (i == 0) {
            return createHeaderView(i, view, viewGroup);
        }
        return getProductOptionView(i - 1, view, viewGroup);
    }

    /**
     * A "select" display type gives a button that reports to deliveryTypeClick. Any other type
     * shows the value read-only beside the same label.
     */
    private View buildDeliveryTypeView(OptionItem2 item) {
        ViewGroup viewGroup;
        if ("select".equals(item.getDispType())) {
            viewGroup = (ViewGroup) this.inflater.inflate(R.layout.product_option_select, null);
            Button button = (Button) viewGroup.findViewById(R.id.product_option_option_button);
            button.setText(item.getSelectedText());
            button.setOnClickListener(this.deliveryTypeClick);
            ((TextView) viewGroup.findViewById(R.id.product_option_guide_text)).setText(R.string.option_delivery_type);
        } else {
            viewGroup = (ViewGroup) this.inflater.inflate(R.layout.product_option_info, null);
            ((TextView) viewGroup.findViewById(R.id.product_option_info_text)).setText(item.getValue());
            ((TextView) viewGroup.findViewById(R.id.product_option_label_text)).setText(R.string.option_delivery_type);
        }
        return viewGroup;
    }

    /**
     * The button tag is the option's list position, which optionClick parses back. A long press on
     * the label shows its full text in a long toast (duration 1 is Toast.LENGTH_LONG).
     */
    private View buildOptionSelectView(OptionItem2 item, Object tag) {
        ViewGroup viewGroup = (ViewGroup) this.inflater.inflate(R.layout.product_option_option2, null);
        Button button = (Button) viewGroup.findViewById(R.id.product_option_option2_button);
        button.setText(item.getSelectedText());
        button.setTag(tag);
        button.setOnClickListener(this.optionClick);
        TextView textView = (TextView) viewGroup.findViewById(R.id.product_option_option2_text);
        textView.setText(item.getLabel());
        textView.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                Toast.makeText(v.getContext(), ((TextView) v).getText().toString(), 1).show();
                return true;
            }
        });
        return viewGroup;
    }

    /**
     * The field is tagged with item.getIndex() rather than the list position. onTouch parses that
     * tag to pick which option OptionManager edits.
     */
    private View buildOptionInputView(OptionItem2 item, Object tag) {
        ViewGroup viewGroup = (ViewGroup) this.inflater.inflate(R.layout.product_option_input, null);
        CustomEditText input = (CustomEditText) viewGroup.findViewById(R.id.product_option_option2_input);
        input.setText(item.getValue());
        input.setTag(item.getIndex());
        input.setOnTouchListener(this);
        input.setFilters(new InputFilter[]{this.symbolFilter});
        TextView textView = (TextView) viewGroup.findViewById(R.id.product_option_option2_label);
        textView.setText(item.getLabel());
        textView.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                Toast.makeText(v.getContext(), ((TextView) v).getText().toString(), 1).show();
                return true;
            }
        });
        return viewGroup;
    }

    /**
     * Used only when no option is a select. The minus and plus buttons go to this adapter's
     * onClick. The count field goes to onTouch in EMPTY_OPTION_COUNT mode.
     */
    private View buildEmptyOptionView(String productTitle, String quantity) {
        ViewGroup viewGroup = (ViewGroup) this.inflater.inflate(R.layout.product_option_valueinput, null);
        TextView textView = (TextView) viewGroup.findViewById(R.id.product_option_valueinput_title);
        textView.setText(productTitle);
        textView.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                Toast.makeText(v.getContext(), ((TextView) v).getText().toString(), 1).show();
                return true;
            }
        });
        ((ImageButton) viewGroup.findViewById(R.id.product_option_valueinput_minusbutton)).setOnClickListener(this);
        ((ImageButton) viewGroup.findViewById(R.id.product_option_valueinput_plusbutton)).setOnClickListener(this);
        CustomEditText customEditText = (CustomEditText) viewGroup.findViewById(R.id.product_option_valueinput_count);
        customEditText.setText(String.valueOf(quantity));
        customEditText.setOnTouchListener(this);
        customEditText.setFilters(new InputFilter[]{this.symbolFilter});
        return viewGroup;
    }

    /**
     * For add-on product options. A select gets a button tagged with its list position and wired
     * to addOptionClick. Any other display type gets a text field carrying the same tag. That
     * field shares the option input's view ID, so onTouch handles it in OPTION mode with this
     * position.
     */
    private View buildOptionView(OptionItem2 item, Object tag) {
        ViewGroup viewGroup;
        if ("select".equals(item.getDispType())) {
            viewGroup = (ViewGroup) this.inflater.inflate(R.layout.product_option_option2, null);
            Button button = (Button) viewGroup.findViewById(R.id.product_option_option2_button);
            button.setText(item.getSelectedText());
            button.setTag(tag);
            button.setOnClickListener(this.addOptionClick);
            TextView textView = (TextView) viewGroup.findViewById(R.id.product_option_option2_text);
            textView.setText(item.getLabel());
            textView.setOnLongClickListener(new OnLongClickListener() {
                public boolean onLongClick(View v) {
                    Toast.makeText(v.getContext(), ((TextView) v).getText().toString(), 1).show();
                    return true;
                }
            });
        } else {
            viewGroup = (ViewGroup) this.inflater.inflate(R.layout.product_option_input, null);
            CustomEditText input = (CustomEditText) viewGroup.findViewById(R.id.product_option_option2_input);
            input.setText(item.getValue());
            input.setTag(tag);
            input.setOnTouchListener(this);
            input.setFilters(new InputFilter[]{this.symbolFilter});
            TextView textView = (TextView) viewGroup.findViewById(R.id.product_option_option2_label);
            textView.setText(item.getLabel());
            textView.setOnLongClickListener(new OnLongClickListener() {
                public boolean onLongClick(View v) {
                    Toast.makeText(v.getContext(), ((TextView) v).getText().toString(), 1).show();
                    return true;
                }
            });
        }
        return viewGroup;
    }

    /**
     * Mirrors buildDeliveryTypeView, with the delivery charge label and handler.
     */
    private View buildDeliveryChargeView(OptionItem2 item) {
        ViewGroup viewGroup;
        if ("select".equals(item.getDispType())) {
            viewGroup = (ViewGroup) this.inflater.inflate(R.layout.product_option_select, null);
            Button button = (Button) viewGroup.findViewById(R.id.product_option_option_button);
            button.setText(item.getSelectedText());
            button.setOnClickListener(this.deliveryChargeClick);
            ((TextView) viewGroup.findViewById(R.id.product_option_guide_text)).setText(R.string.option_delivery_charge);
        } else {
            viewGroup = (ViewGroup) this.inflater.inflate(R.layout.product_option_info, null);
            ((TextView) viewGroup.findViewById(R.id.product_option_info_text)).setText(item.getValue());
            ((TextView) viewGroup.findViewById(R.id.product_option_label_text)).setText(R.string.option_delivery_charge);
        }
        return viewGroup;
    }

    /**
     * Inflates a fresh header each time and ignores contentView, so row 0 is never recycled. Only
     * the first entry of each delivery list is shown.
     */
    protected View createHeaderView(int position, View contentView, ViewGroup parent) {
        ViewGroup headerView = (LinearLayout) this.inflater.inflate(R.layout.product_option_header, null);
        LinearLayout headerSenderBase = (LinearLayout) headerView.findViewById(R.id.product_option_header_sender_base);
        LinearLayout headerSender = (LinearLayout) headerView.findViewById(R.id.product_option_header_sender);
        LinearLayout headerOption = (LinearLayout) headerView.findViewById(R.id.product_option_header_option);

        List<OptionItem2> otmlist = this.optionData.getDeliveryTypeOptions();
        if (otmlist.size() > 0) {
            headerSender.addView(buildDeliveryTypeView(otmlist.get(0)));
        }

        List<OptionItem2> dcolist = this.optionData.getDeliveryChargeOptions();
        if (dcolist.size() > 0) {
            headerSender.addView(buildDeliveryChargeView(dcolist.get(0)));
        }

        // Hides the whole delivery block when both delivery lists are empty.
        if (otmlist.size() + dcolist.size() == 0) {
            headerSenderBase.setVisibility(View.GONE);
        } else {
            headerSenderBase.setVisibility(View.VISIBLE);
        }

        // Becomes true once any option is a select. With options [input], the header gets the
        // input row plus the base quantity row. With [select, input], there is no quantity row.
        boolean bSelectedExist = false;

        List<OptionItem2> odolist = this.optionData.getOptions();
        if (odolist.size() > 0) {
            for (int i = 0; i < odolist.size(); i++) {
                View optionView = null;
                OptionItem2 item = odolist.get(i);
                // Options whose display type is neither "select" nor "input" add no row.
                if ("select".equals(item.getDispType())) {
                    bSelectedExist = true;
                    optionView = buildOptionSelectView(item, i);
                } else if("input".equals(item.getDispType())){
                    optionView = buildOptionInputView(item, i);
                }
                if(optionView != null) headerOption.addView(optionView);
            }
        }

        if (!bSelectedExist) {
            headerOption.addView(buildEmptyOptionView(this.optionData.getPrdName(), this.optionData.getOptionCount()));
        }

        // Add-on product options always follow the regular options, each tagged with its position
        // in this list.
        List<OptionItem2> aolist = this.optionData.getAddPrdOptions();
        for (int i = 0; i < aolist.size(); i++) {
            View optionView = buildOptionView(aolist.get(i), i);
            headerOption.addView(optionView);
        }

        return headerView;
    }

    /**
     * i already excludes the header. With 2 selected options and 1 add-on, i = 0 and 1 show
     * options, and i = 2 gives idx 0 in the add-on list.
     */
    protected View getProductOptionView(int i, View view, ViewGroup parent) {
        OptionViewHolder holder;
        View view2;
        // The offered view may be the header, whose tag is not a holder, so only a real quantity
        // row is reused.
        if (view == null || !(view.getTag() instanceof OptionViewHolder)) {
            view2 = (ViewGroup) this.inflater.inflate(R.layout.product_option_item, null);
            holder = new OptionViewHolder(view2);
            view2.setTag(holder);
            // Listeners are attached once when the row is created. Each bind only updates the tags
            // they read.
            holder.getMinusButton().setOnClickListener(this.minusClick);
            holder.getCountInput().setOnTouchListener(this);
            holder.getPlusButton().setOnClickListener(this.plusClick);
            holder.getDeleteButton().setOnClickListener(this.deleteClick);
        } else {
            view2 = view;
            holder = (OptionViewHolder) view.getTag();
        }
        List<SelectedOption> optlist = this.optionData.getSelectedOptions();
        List<SelectedAddOption> aolist = this.optionData.getSelectedAddPrdOptions();
        if (optlist.size() > 0 && i < optlist.size()) {
            SelectedOption item = optlist.get(i);

            holder.getName().setText(item.getTitle());
            holder.getCountInput().setText(String.valueOf(item.getCount()));
            holder.getPriceText().setText(item.getPrice());
            // All four controls get the current item so handlers and onTouch act on what the row
            // shows now.
            holder.getMinusButton().setTag(item);
            holder.getCountInput().setTag(item);
            holder.getPlusButton().setTag(item);
            holder.getDeleteButton().setTag(item);
            // Option rows and add-on rows are told apart by name colour. If i falls outside both
            // lists, the holder keeps its earlier contents.
            holder.getName().setTextColor(-12492346); //0xFF4161C6

        } else {
            int idx = i - optlist.size();
            if (idx >= 0 && idx < aolist.size()) {
                SelectedAddOption item = aolist.get(idx);

                holder.getName().setText(item.getTitle());
                holder.getCountInput().setText(String.valueOf(item.getCount()));
                holder.getPriceText().setText(item.getPrice());
                holder.getMinusButton().setTag(item);
                holder.getCountInput().setTag(item);
                holder.getPlusButton().setTag(item);
                holder.getDeleteButton().setTag(item);
                holder.getName().setTextColor(-13421773); //0xFF333333

            }
        }

        return view2;
    }

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the data only. The caller must still call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setData(CartOptionResponse data, Integer selectedId) {
        this.optionData = data;
        this.selectedId = selectedId;
    }

    /**
     * Changes the base product quantity by one, starting from the count string in optionData.
     * Minus stops at 1: a count of "1" gives 0, which is not sent.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.product_option_valueinput_plusbutton:
                OptionManager.getInstance().updateEmptyOptionCount(Integer.valueOf(this.optionData.getOptionCount()).intValue() + 1);
                return;
            case R.id.product_option_valueinput_minusbutton:
                int quantity =  Integer.valueOf(this.optionData.getOptionCount()).intValue() - 1;
                if(quantity > 0) {
                    OptionManager.getInstance().updateEmptyOptionCount(quantity);
                }
                return;
        }
    }

    /**
     * Acts on ACTION_UP (value 1). Returning true for every event means the field's own touch
     * handling never runs, so editing goes through OptionManager.showInput.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 1) {
            try {
                int id = view.getId();
                if(id == R.id.product_option_valueinput_count){
                    OptionManager.getInstance().showInput((EditText) view, MODE_INPUT.EMPTY_OPTION_COUNT,0);
                } else if(id == R.id.product_option_option2_input){
                    // The tag is item.getIndex() for option fields or the list position for add-on
                    // fields, stored as an Integer and parsed from its string form.
                    int idx = Integer.valueOf(view.getTag().toString());
                    OptionManager.getInstance().showInput((EditText) view, MODE_INPUT.OPTION,idx);
                } else if(id == R.id.product_option_item_quantity){
                    // The row's item decides the mode by its type, and its getQuantity value is
                    // passed as the third argument.
                    OptionItem item = (OptionItem) view.getTag();
                    int quantity = item.getQuantity();
                    if(item instanceof SelectedOption) {
                        OptionManager.getInstance().showInput((EditText) view, MODE_INPUT.SELECTED_OPTION_COUNT,quantity);
                    } else if(item instanceof SelectedAddOption) {
                        OptionManager.getInstance().showInput((EditText) view, MODE_INPUT.SELECTED_ADD_PRODUCT_COUNT,quantity);
                    }
                }

            } catch (NumberFormatException e) {
                // Logs the field's current text along with the parse error.
                DebugLog.error(this.logTag, String.format("Invalid number format:%s. %s", new Object[]{((TextView) view).getText().toString(), e.toString()}), e);
            } catch (NullPointerException e2) {
                // Reached when a tag or item is missing, and logged rather than thrown.
                DebugLog.error(this.logTag, "Invalid tag data." + e2.toString(), e2);
            }
        }
        return true;
    }
}
