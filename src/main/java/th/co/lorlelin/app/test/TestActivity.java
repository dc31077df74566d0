/*
 * Shows a developer test screen for the hybrid web app. Once the phone-state permission is
 * granted, setupViews fills in the server URL, its resolved IP, the cookies for that URL and its
 * parent domain, device identifiers, and two debug toggles persisted in AppPreferences. Buttons
 * and the options menu open numbered dialogs through the legacy showDialog mechanism. Accepted
 * edits rewrite cookies, route a deep link into HBComponentManager, change a private WebView's
 * user agent, or switch the server domain and relaunch the process through restartApp. The fields
 * url, cookie and domain carry state from setup and the domain chooser into those handlers.
 */
package th.co.lorlelin.app.test;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.intro.MainActivity;

import unnamed.ServerHost;
import unnamed.AppPreferences;
import unnamed.CustomDialog;
import unnamed.DebugConsole;
import unnamed.DebugLog;
import unnamed.DebugLog2;
import unnamed.DeviceIdUtil;
import unnamed.DomainStore;
import unnamed.HBComponentManager;
import unnamed.HybridBrowser;
import unnamed.PreloadCache;

/**
 * Handles clicks for all three buttons itself in onClick, switching on the view id.
 */
public class TestActivity extends Activity implements View.OnClickListener {
    private static final String logTag = TestActivity.class.getSimpleName();

    /**
     * Mirrors the USB debugging checkbox so other code can read it statically. Only the checkbox
     * listener below writes it, and it starts false in each new process.
     */
    public static boolean webViewDebugEnabled = false;

    private Button urlButton;
    private Button cookieButton;
    private Button domainButton;

    private TextView urlText;
    private TextView ipText;
    private TextView cookieText;
    private TextView deviceInfoText;
    private TextView cookieCountText;

    private EditText urlEdit;
    private EditText cookieEdit;
    private EditText userAgentEdit;

    private CheckBox usbDebugCheck;
    private CheckBox consoleDebugCheck;
    private CookieManager cookieManager;

    /**
     * Server domain chosen in the domain dialog, either by a radio button or typed into
     * showIpAddressDialog; restartApp installs it. It stays null until a choice is made.
     */
    private String domain;
    /**
     * Base server URL built in setupViews. It is also the target of applyCookies and of the Open
     * Browser menu item.
     */
    private String url = "";
    /**
     * Cookie string read for url in setupViews, used to prefill the cookie dialog; it is null when
     * CookieManager holds none.
     */
    private String cookie = "";

    /**
     * Private WebView used only to read and set the user agent and to clear the cache. It stays
     * null until setupViews gets past the permission check.
     */
    private WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finish();

        // When the preload data check fails, setup stops here and the layout is never set.
        if(!PreloadData.validatePreloadData(this)) {
            return;
        }

        DebugLog2.debug(logTag, "onCreate()");

        // The custom title feature must be requested before setContentView, which runs inside
        // setupViews.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setupViews();
    }

    /**
     * Reports whether READ_PHONE_STATE is granted; showDeviceInfo reads the IMEI and line number,
     * which need it.
     */
    boolean hasPhonePermission(){
        int hasPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if(hasPermission == PackageManager.PERMISSION_GRANTED){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made by setupViews (code 69, for READ_PHONE_STATE) lets setup continue.
        // A denial or any other result closes the screen.
        if(requestCode == 69 && permissions.length >= 1 && permissions[0].equals(Manifest.permission.READ_PHONE_STATE)){
            if(grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                setupViews();
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    protected void setupViews() {
        // Without the permission, setup pauses here and resumes from onRequestPermissionsResult
        // once the user answers.
        if(!hasPhonePermission()){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 69);
            return;
        }

        setContentView(R.layout.test);
        // Inflates the title bar layout into the slot reserved by the feature requested in
        // onCreate.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.test_title);

        // Built with the application context and not added to any layout in this class.
        webView = new WebView(this.getApplicationContext());

        url = "http://" + DomainStore.getInstance().getDomain(ServerHost.getHost());

        domainButton = (Button) findViewById(R.id.button_domain);
        domainButton.setOnClickListener(this);

        urlButton = (Button) findViewById(R.id.button_url);
        urlButton.setOnClickListener(this);

        cookieButton = (Button) findViewById(R.id.button_cookie);
        cookieButton.setOnClickListener(this);

        urlText = (TextView) findViewById(R.id.text_url);
        ipText = (TextView) findViewById(R.id.text_ip);
        cookieText = (TextView) findViewById(R.id.text_cookie);
        cookieCountText = (TextView) findViewById(R.id.text_cookie_count);
        deviceInfoText = (TextView) findViewById(R.id.text_deviceinfo);

        cookieManager = CookieManager.getInstance();

        if (url == null) {
            Toast.makeText(this, "Fail to start Test Mode because of url loading is not yet.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if (url.length() > 0) {
            urlText.setText(url);

            // The DNS lookup runs on a worker thread because Android rejects network calls on the
            // main thread, and the address is posted back to the UI thread to set the label. It
            // resolves the DomainStore mapping of m.shop.example rather than the host of url, and
            // leaves the label unchanged if resolution fails.
            new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String address = InetAddress.getByName(DomainStore.getInstance().getDomain("m.shop.example")).getHostAddress();
                            runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        ipText.setText(address);
                                    }
                                }
                            );
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        }
                    }
                }
            ).start();

            // Reads the cookie header for url; CookieManager returns null when there is none, and
            // that case is handled below.
            cookie = cookieManager.getCookie(url);

            String rootDomain = null;
            try {
                String domain = new URL(url).getHost();
                // Keeps the host from its first dot onward, so m.shop.example gives .shop.example;
                // a host without a dot is used whole. This local domain shadows the field of the
                // same name, which stays untouched, and rootDomain stays null if the URL cannot be
                // parsed.
                rootDomain = domain.indexOf(".") >= 0 ? domain.substring(domain.indexOf(".")) : domain;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            if (cookie != null) {
                StringBuilder sb = new StringBuilder();
                // Shows one cookie per line, with the space after each semicolon trimmed off.
                String[] temp = cookie.split(";");

                for (int i = 0; i < temp.length; i++) {
                    sb.append(temp[i].trim() + "\n");
                }

                sb.append("\n\nRoot Domain(" + rootDomain + ") Cookies\n");
                // Lists the cookies stored for the parent domain under a heading, when there are
                // any.
                String rootDomainCookie = cookieManager.getCookie(rootDomain);

                if(rootDomainCookie != null) {
                    String[] rootDomainCookieArray = rootDomainCookie.split(";");

                    for (int i = 0; i < rootDomainCookieArray.length; i++) {
                        sb.append(rootDomainCookieArray[i].trim() + "\n");
                    }
                }

                cookieText.setText(sb.toString());

                // Count is the number of semicolon-separated pieces and length is the raw string
                // length, so a=1; b=2 gives count: 2, length: 8.
                cookieCountText.setText("count: " + temp.length + ", length: " + cookie.length());
            } else {
                cookieText.setText("");
                cookieCountText.setText("count: 0, length: 0");
            }
        }

        showDeviceInfo();

        // TEST part
        TextView versionTextView = (TextView) findViewById(R.id.text_install_referrer);
        // The install source label is fixed text here and is not read from the device.
        versionTextView.setText("google market");

        usbDebugCheck = (CheckBox) findViewById(R.id.checkbox_usbdebug);

        // The checkbox starts from the stored flag, where 1 means on.
        if (AppPreferences.getInt("INT_DEBUG_WEBVIEW_USB", 0) == 1) {
            usbDebugCheck.setChecked(true);
        } else {
            usbDebugCheck.setChecked(false);
        }

        usbDebugCheck.setOnCheckedChangeListener(
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SuppressLint("NewApi")
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // WebView.setWebContentsDebuggingEnabled exists from KitKat on. On older
                    // systems the box is forced back to unchecked and nothing is stored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (isChecked) {
                            webViewDebugEnabled = true;
                            AppPreferences.setInt("INT_DEBUG_WEBVIEW_USB", 1);
                            // Scans tab indices -1 through 9 and sets the global debugging switch
                            // once for each existing browser found. With no open browser, only the
                            // static flag and the preference change.
                            for (int tabNum = -1; tabNum < 10; tabNum++) {
                                HybridBrowser browser = HBComponentManager.getInstance().getBrowser(tabNum);
                                if (browser != null) {
                                    browser.getWebView();
                                    WebView.setWebContentsDebuggingEnabled(true);
                                }
                            }
                        } else {
                            webViewDebugEnabled = false;
                            AppPreferences.setInt("INT_DEBUG_WEBVIEW_USB", 0);
                            for (int tabNum = -1; tabNum < 10; tabNum++) {
                                HybridBrowser browser = HBComponentManager.getInstance().getBrowser(tabNum);
                                if (browser != null) {
                                    browser.getWebView();
                                    WebView.setWebContentsDebuggingEnabled(false);
                                }
                            }
                        }
                    } else {
                        buttonView.setChecked(false);
                    }
                }
            }
        );

        consoleDebugCheck = (CheckBox) findViewById(R.id.checkbox_debugconsole);
        // Restores both the checkbox and the static DebugConsole flag from the stored value, so
        // the flag matches the preference each time this screen is set up.
        if (AppPreferences.getInt("INT_DEBUG_CONSOLE", 0) == 1) {
            consoleDebugCheck.setChecked(true);
            DebugConsole.isDebugEnabled = true;
        } else {
            consoleDebugCheck.setChecked(false);
            DebugConsole.isDebugEnabled = false;
        }

        consoleDebugCheck.setOnCheckedChangeListener(
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        DebugConsole.isDebugEnabled = true;
                        AppPreferences.setInt("INT_DEBUG_CONSOLE", 1);
                    } else {
                        DebugConsole.isDebugEnabled = false;
                        AppPreferences.setInt("INT_DEBUG_CONSOLE", 0);
                        // Turning the console off also tears down its instance, not just the flag.
                        DebugConsole.getInstance(TestActivity.this).destroy();
                    }
                }
            }
        );

        try {
            // Shows the installed version name with a fixed .00000000 suffix, so 1.2.3 appears as
            // version : 1.2.3.00000000.
            String clientVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            clientVersion += ".00000000";
            TextView versionText = (TextView) findViewById(R.id.versionText);
            versionText.setText("version : " + clientVersion);

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Each button opens its dialog through showDialog, which calls onCreateDialog the first
        // time an id is shown and onPrepareDialog before every showing.
        switch (view.getId()) {
            case R.id.button_domain: {
                showDialog(DIALOG_CHANGE_SERVER_DOMAIN);
                break;
            }
            case R.id.button_url: {
                showDialog(DIALOG_CHANGE_URL);
                break;
            }
            case R.id.button_cookie: {
                showDialog(DIALOG_CHANGE_COOKIE);
                break;
            }
        }
    }

    /**
     * Asks the current browser to dump its page debug info; the Print HTML menu item calls this.
     */
    public void resetSession() {
        HBComponentManager.getInstance().getCurrentBrowser().dumpPageDebugInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids are the MENU_ constants declared below and are matched in
        // onOptionsItemSelected.
        menu.add(0, MENU_USER_AGENT, 0, "User Agent");
        menu.add(0, MENU_OPEN_BROWSER, 0, "Open Browser");
        menu.add(0, MENU_CACHE_CLEAR, 0, "Clear Cache");
        menu.add(0, MENU_RESET, 0, "Print HTML");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Uri uri;
        switch (item.getItemId()) {
            case MENU_USER_AGENT: {
                // The user agent dialog needs the private WebView, which is null until setupViews
                // completes.
                if (webView == null) {
                    Toast.makeText(getApplicationContext(), "need call function setWebView()", Toast.LENGTH_SHORT).show();
                } else {
                    showDialog(DIALOG_CHANGE_USERAGENT);
                }
                break;
            }
            case MENU_OPEN_BROWSER: {
                // Hands url to whichever app handles ACTION_VIEW for it.
                uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            }
            case MENU_CACHE_CLEAR: {
                // Null means start from the app cache directory.
                clearCacheDir(null);
                break;
            }
            case MENU_RESET: {
                resetSession();
                break;
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces every WebView cookie with the given list, all set against url. The input is split
     * on semicolons and each piece at its first equals sign, so a=1; b=x=y yields a=1 and b=x=y
     * with its leading space kept. A piece with no equals sign becomes an empty string. When
     * goBackAfterSetting is true, the screen closes afterward.
     */
    public void applyCookies(String cookies, boolean goBackAfterSetting) {
        ArrayList<String> cookieList = new ArrayList<String>();

        String[] cookieArray = cookies.split(";");

        for (int i = 0; i < cookieArray.length; i++) {
            String name = "";
            String value = "";
            String cookieValue = "";
            String[] splitValue = cookieArray[i].split("=", 2);

            if (splitValue != null && splitValue.length > 1) {
                name = splitValue[0];
                value = splitValue[1];
                cookieValue = name + "=" + value;
            }

            cookieList.add(cookieValue);
        }

        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();

        // Persists cookie storage after clearing and again after writing, using CookieSyncManager
        // before Lollipop and flush from Lollipop on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }

        for(int i = 0; i < cookieList.size(); i++) {
            cookieManager.setCookie(url, cookieList.get(i));
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }

        if(true == goBackAfterSetting)
        {
            finish();
        }
    }

    /**
     * Options menu item ids; MENU_RESET is the Print HTML item.
     */
    static final int MENU_USER_AGENT = 0;
    static final int MENU_OPEN_BROWSER = 1;
    static final int MENU_CACHE_CLEAR = 2;
    static final int MENU_RESET = 3;

    /**
     * Dialog ids for showDialog. Each dialog is built once in onCreateDialog and refilled in
     * onPrepareDialog.
     */
    static final int DIALOG_CHANGE_URL = 1;
    static final int DIALOG_CHANGE_COOKIE = 2;
    static final int DIALOG_CHANGE_SERVER_DOMAIN = 3;
    static final int DIALOG_CHANGE_USERAGENT = 4;

    @Override
    protected Dialog onCreateDialog(int id) {
        // Stays null, and is returned as null, for an unknown id.
        Dialog dialog = null;
        CustomDialog.Builder builder = null;

        switch (id) {
            case DIALOG_CHANGE_URL:
                builder = new CustomDialog.Builder(this);
                builder.setMessage("URL - Edit")
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dismissDialog(DIALOG_CHANGE_URL);
                            }
                        }
                    )
                    .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Passes the trimmed text to HBComponentManager as a deep link,
                                // then closes the test screen.
                                HBComponentManager.getInstance().handleDeepLink(urlEdit.getText().toString().trim());
                                finish();
                            }
                        }
                    );
                dialog = builder.create();

                // Kept in a field so the Accept handler can read the text later.
                urlEdit = (EditText) dialog.findViewById(R.id.dialog_edit);
                break;

            case DIALOG_CHANGE_COOKIE:
                builder = new CustomDialog.Builder(this);
                builder.setMessage("COOKIE - Edit")
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dismissDialog(DIALOG_CHANGE_COOKIE);
                            }
                        }
                    )
                    .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Applies the edited cookies without letting applyCookies finish
                                // the screen, shows the raw text, then closes the screen here.
                                applyCookies(cookieEdit.getText().toString(), false);
                                cookieText.setText(cookieEdit.getText().toString());
                                finish();
                            }
                        }
                );

                dialog = builder.create();
                cookieEdit = (EditText) dialog.findViewById(R.id.dialog_edit);
                break;

            case DIALOG_CHANGE_SERVER_DOMAIN:
                builder = new CustomDialog.Builder(this);
                builder.setMessage("DOMAIN - Select")
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dismissDialog(DIALOG_CHANGE_SERVER_DOMAIN);
                            }
                        }
                    )
                    .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Saves the chosen domain and restarts the app so that it starts
                                // against that domain.
                                DomainStore.getInstance().setDomain(domain);

                                restartApp();
                            }
                        }
                    );

                // The domain chooser uses createAlternate, whose dialog holds the radio group
                // looked up below.
                dialog = builder.createAlternate();

                RadioGroup groupDomain = (RadioGroup) dialog.findViewById(R.id.radio_group_domain);

                groupDomain.setOnCheckedChangeListener(
                    new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // Each fixed button sets domain directly. Other opens a prompt that
                            // sets domain only if confirmed.
                            switch (checkedId) {
                                case R.id.radiobtn_9stg:
                                    domain = "stage-m.shop.example";
                                    break;
                                case R.id.radiobtn_dev:
                                    domain = "dev-m.shop.example";
                                    break;
                                case R.id.radiobtn_live:
                                    domain = "m.shop.example";
                                    break;
                                case R.id.radiobtn_other:
                                    DebugLog2.debug("test", "radiobtn_other changed");
                                    showIpAddressDialog();
                                    break;

                            }
                        }
                    }
                );
                break;

            case DIALOG_CHANGE_USERAGENT:
                builder = new CustomDialog.Builder(this);
                builder.setMessage("USER AGENT - Edit")
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dismissDialog(DIALOG_CHANGE_USERAGENT);
                            }
                        }
                    )
                    .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Copies the edited text into the private WebView's settings.
                                setUserAgent(userAgentEdit.getText().toString());
                            }
                        }
                    );

                dialog = builder.create();
                userAgentEdit = (EditText) dialog.findViewById(R.id.dialog_edit);
                break;
        }

        return dialog;
    }

    /**
     * Prompts for a custom domain or IP address. Positive stores the text as domain, while
     * Negative keeps the previous value. Touching outside does not dismiss it.
     */
    private void showIpAddressDialog() {
        final EditText edit = new EditText(this.getApplicationContext());
        edit.setHint("127.0.0.1");
        edit.setInputType(InputType.TYPE_TEXT_VARIATION_URI);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setPositiveButton(getString(R.string.positive), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                domain = edit.getText().toString();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.negative), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog appDialog = builder.create();
        appDialog.setTitle("Domain IP Address");
        appDialog.setView(edit);
        appDialog.setCanceledOnTouchOutside(false);
        appDialog.show();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);

        switch (id) {
            // Shows the current user agent, or a placeholder when the WebView does not exist yet.
            case DIALOG_CHANGE_USERAGENT: {
                EditText edit = (EditText) dialog.findViewById(R.id.dialog_edit);

                if (webView == null) {
                    edit.setText("need setting WebView...");
                } else {
                    edit.setText(webView.getSettings().getUserAgentString());
                }
                break;
            }

            case DIALOG_CHANGE_URL: {
                EditText edit = (EditText) dialog.findViewById(R.id.dialog_edit);
                // The URL dialog always starts from this deep link text, not from url.
                edit.setText("app://share/");
                break;
            }

            case DIALOG_CHANGE_COOKIE: {
                EditText edit = (EditText) dialog.findViewById(R.id.dialog_edit);
                // Prefills with the cookie string read in setupViews, which may be null.
                edit.setText(cookie);
                break;
            }

            case DIALOG_CHANGE_SERVER_DOMAIN: {
                break;
            }
        }
    }

    /**
     * Builds the device info block, one item per line: IMEI, line number, Wi-Fi MAC address, app
     * device id and stored push token. It relies on READ_PHONE_STATE, which setupViews checks
     * before calling it.
     */
    private void showDeviceInfo() {

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String uuid = telephonyManager.getDeviceId();
        String phoneNumber = telephonyManager.getLine1Number();

        WifiManager wifiman = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        String macAddress = wifiman.getConnectionInfo().getMacAddress();

        StringBuffer str = new StringBuffer();
        str.append("IMEI : ").append(uuid).append("\n");
        str.append("Phone Number : ").append(phoneNumber).append("\n");

        str.append("Mac Address : ");
        // A null MAC address is shown as a prompt to turn on Wi-Fi.
        if (macAddress == null) {
            str.append("need turn on WIFI");
        } else {
            str.append(macAddress);
        }
        str.append("\n");

        String deviceId = DeviceIdUtil.getDeviceId(this);
        str.append("Device ID : " + deviceId).append("\n");

        // Shows an empty string when no push token is stored.
        String pushKey = AppPreferences.getString("STRING_GCM_TOKEN_PUSH_KEY_VALUE", "");
        str.append("Push Key : " + pushKey);

        deviceInfoText.setText(str);
    }

    /**
     * Deletes files under dir recursively, leaving the directories themselves in place, and toasts
     * the entry count of each directory visited. For a cache holding three files and a subfolder
     * with two files, the subfolder call first toasts 2 files deleted., then the top call toasts 4
     * files deleted. The WebView cache is cleared at each level.
     */
    private void clearCacheDir(File dir) {
        if (dir == null) {
            dir = this.getCacheDir();
        }

        if (dir == null) {
            return;
        }

        File[] files = dir.listFiles();
        StringBuffer str = new StringBuffer();
        str.append(files.length).append(" files deleted.");
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                clearCacheDir(files[i]);
            } else {
                files[i].delete();
            }
        }
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
        if (webView != null) {
            webView.clearCache(true);
        }
    }

    /**
     * Needs webView to be non-null; the menu path checks this before opening the dialog.
     */
    private void setUserAgent(String useragent) {
        webView.getSettings().setUserAgentString(useragent);
    }

    /**
     * Points ServerHost at the chosen domain in test mode, turns on debug logging and drops the
     * preload cache before relaunching.
     */
    public void restartApp() {
        ServerHost.setHost(domain);
        ServerHost.useTestHost = true;

        DebugLog.enabled = true;

        PreloadCache.getInstance().deleteCache(TestActivity.this);

        // Closes the running MainActivity through its static instance, then this screen.
        MainActivity.instance.finish();

        finish();

        // The relaunch is scheduled as an alarm before the process is killed, so MainActivity
        // starts again about 100 ms later in a new process. FLAG_CANCEL_CURRENT replaces any
        // earlier pending intent with the same request code.
        PendingIntent intent = PendingIntent.getActivity(this, 20150609, new Intent(TestActivity.this, MainActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarm = (AlarmManager) TestActivity.this.getSystemService(Context.ALARM_SERVICE);
        alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 100, intent);

        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
