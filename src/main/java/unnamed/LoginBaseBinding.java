/*
 * Holds eleven views of a login form as final public fields, among them email and password inputs
 * with their enclosing layouts. A subclass locates the views and passes them to the protected
 * constructor. That constructor initializes ViewDataBinding first, then assigns each field from
 * the parameter in the same position.
 */
package unnamed;

import android.view.View;

public abstract class LoginBaseBinding extends ViewDataBinding {

    public final android.support.design.widget.TextInputEditText emailField;
    public final android.support.design.widget.TextInputLayout emailLayout;
    public final android.widget.Button loginButton;
    /**
     * This field has the Facebook SDK LoginButton type, so any module that uses this binding needs
     * that library on its classpath.
     */
    public final com.facebook.login.widget.LoginButton facebookLoginButton;
    public final android.widget.LinearLayout loginContainer;
    public final android.widget.TextView forgotPasswordText;
    public final android.widget.LinearLayout rememberContainer;
    public final android.support.v7.widget.AppCompatCheckBox rememberCheckBox;
    public final android.support.design.widget.TextInputEditText passwordField;
    public final android.support.design.widget.TextInputLayout passwordLayout;
    public final android.widget.Button registerButton;

    /**
     * The eleven parameters follow the field order. Several share a type (two TextInputEditText,
     * two TextInputLayout and two Button), so a subclass that swaps them still compiles.
     */
    protected LoginBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.support.design.widget.TextInputEditText emailField
        , android.support.design.widget.TextInputLayout emailLayout
        , android.widget.Button loginButton
        , com.facebook.login.widget.LoginButton facebookLoginButton
        , android.widget.LinearLayout loginContainer
        , android.widget.TextView forgotPasswordText
        , android.widget.LinearLayout rememberContainer
        , android.support.v7.widget.AppCompatCheckBox rememberCheckBox
        , android.support.design.widget.TextInputEditText passwordField
        , android.support.design.widget.TextInputLayout passwordLayout
        , android.widget.Button registerButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailField = emailField;
        this.emailLayout = emailLayout;
        this.loginButton = loginButton;
        this.facebookLoginButton = facebookLoginButton;
        this.loginContainer = loginContainer;
        this.forgotPasswordText = forgotPasswordText;
        this.rememberContainer = rememberContainer;
        this.rememberCheckBox = rememberCheckBox;
        this.passwordField = passwordField;
        this.passwordLayout = passwordLayout;
        this.registerButton = registerButton;
    }

}
