/*
 * Builds a footer row with five tappable text buttons. One shared click listener reports action 80
 * to the cell listener, passing the tapped button's integer tag as the extra argument: 0 login, 1
 * one_to_one, 2 leave, 3 disturb, 4 partner. The login label's text follows
 * DimenUtil.isMemberLoggedIn when the view is created and again on every bindView, so a rebind
 * picks up a change in login state.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import unnamed.CellCreator.CellActionListener;
import unnamed.CellCreator.CellHolder;

public class FooterCell {

    public static int defaultCount = 3;

    public FooterCell() {
    }

    @SuppressWarnings("unused")
    public static View createView(final Context context, JSONObject json, final CellActionListener listener) {
        final View root = LayoutInflater.from(context).inflate(R.layout.product_detail_product_cell_footer, null, false);
        // The holder sits on the root so the listener can read it back at tap time. bindView never
        // updates it, so its position stays 0.
        root.setTag(new CellHolder(root, json, 0, 0, 0,0,0));

        final View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each button's tag is one of the Integers 0 to 4 set below, so this cast holds
                // for all five.
                int tag = (Integer) v.getTag();

                CellHolder holder = (CellHolder) root.getTag();
                listener.onCellAction(holder, 80, tag);
            }
        };

        root.findViewById(R.id.product_detail_client_btn).setVisibility(View.VISIBLE);

        TextView txt = null;

        TextView loginTxt = (TextView) root.findViewById(R.id.login_btn);
        loginTxt.setTag(0);
        loginTxt.setOnClickListener(clickListener);

        txt = (TextView) root.findViewById(R.id.one_to_one_btn);
        txt.setTag(1);
        txt.setOnClickListener(clickListener);

        txt = (TextView) root.findViewById(R.id.leave_btn);
        txt.setTag(2);
        txt.setOnClickListener(clickListener);

        txt = (TextView) root.findViewById(R.id.disturb_btn);
        txt.setTag(3);
        txt.setOnClickListener(clickListener);

        txt = (TextView) root.findViewById(R.id.partner_btn);
        txt.setTag(4);
        txt.setOnClickListener(clickListener);

        if (DimenUtil.isMemberLoggedIn()) {
            DebugLog2.debug("ProductCellFooter","home_logout");
            loginTxt.setText(context.getString(R.string.home_logout));
        } else {
            DebugLog2.debug("ProductCellFooter","home_login");
            loginTxt.setText(context.getString(R.string.home_login));
        }

        return root;
    }

    @SuppressWarnings("unused")
    public static void bindView(Context context, JSONObject json, View view, int position) {
        // Only the login label is refreshed here. A failure, such as a view without a login_btn
        // child, is logged instead of thrown.
        try {
            TextView txt = null;

            txt = (TextView) view.findViewById(R.id.login_btn);
            if (DimenUtil.isMemberLoggedIn()) {
                DebugLog2.debug("ProductCellFooter","home_logout" + context.getString(R.string.home_logout));
                txt.setText(context.getString(R.string.home_logout));
            } else {
                DebugLog2.debug("ProductCellFooter","home_login " + context.getString(R.string.home_logout));
                txt.setText(context.getString(R.string.home_login));
            }
        } catch (Exception e) {
            DebugLog.errorWithException("ProductCellFooter", e);
        }
    }
}
