package unnamed;

/**
 * Actions of the home tabs' FooterView. The login label runs updateFooterAfterLogin; the four
 * links open the PC web, the terms of service usage, the privacy policy and customer service.
 * updateFooter refreshes the login label.
 */
public interface FooterClickListener {
    void updateFooterAfterLogin();

    void logout();

    void openPcWeb();

    void openServiceUsage();

    void openPrivacyPolicy();

    void openCustomerService();

    void updateFooter();
}
