/*
 * Shows a footer whose subtitle reads as a logged-in or not-logged-in label, and passes taps on
 * its five text views to a FooterClickListener. Both constructors inflate the layout, set the
 * label and attach the handlers. After that the label changes only when refreshLabel is called.
 * The listener comes later through setFooterClick and is read on every tap.
 */
package th.co.lorlelin.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import th.co.lorlelin.app.R;
import unnamed.AbstractSixTextBinding;
import unnamed.DimenUtil;
import unnamed.FooterClickListener;

public class FooterView extends LinearLayout {
    private Context context;
    /**
     * Stays null until setFooterClick runs, and every click handler uses it without a null check,
     * so it must be set before the footer can be tapped.
     */
    private FooterClickListener clickListener;
    private AbstractSixTextBinding binding;


    public void setFooterClick(FooterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public FooterView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void initView() {
        // Passing true attaches the inflated layout as a child of this LinearLayout.
        binding = AbstractSixTextBinding.inflate(LayoutInflater.from(context), this, true);
        bindListeners();
    }

    /**
     * Call this after a login or logout, because nothing else updates the subtitle once the view
     * has been built.
     */
    public void refreshLabel() {
        if (isLoggedIn())
            binding.subtitleView.setText(getResources().getString(R.string.page_home_footer_user_logged_in));
        else
            binding.subtitleView.setText(getResources().getString(R.string.page_home_footer_user_not_login));
    }

    public void bindListeners() {
        if (isLoggedIn())
            binding.subtitleView.setText(getResources().getString(R.string.page_home_footer_user_logged_in));
        else
            binding.subtitleView.setText(getResources().getString(R.string.page_home_footer_user_not_login));

        binding.subtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state is read when the tap happens, so the same view logs a member out or
                // starts the login path depending on the current session.
                if (isLoggedIn())
                    clickListener.logout();
                else
                    clickListener.updateFooterAfterLogin();
            }
        });
        binding.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.openPcWeb();
            }
        });
        binding.priceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.openServiceUsage();
            }
        });
        binding.dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.openPrivacyPolicy();
            }
        });
        binding.badgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.openCustomerService();
            }
        });
    }


    private boolean isLoggedIn() {
        if (DimenUtil.isMemberLoggedIn()) {
            return true;
        } else
            return false;
    }
}
