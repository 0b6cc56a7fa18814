/*
 * Connects SignUpActivity's annotated fields to the views in a layout and wires its callbacks.
 * Each of the six text fields gets a TextWatcher whose onTextChanged calls onEditorAction, and the
 * sign up button gets a debounced click listener that calls onSignUpClick. The constructor looks
 * up every view from source, writes it into the target's fields and resolves the accent colour
 * from source's context. Views and watchers are kept in fields so that unbind can detach exactly
 * the instances it attached and then null the target's fields. A second unbind call throws.
 */
package com.dalvivel.android.component.signup;

import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.rabbitsoft.skillway.R;

public class SignUpActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; unbind checks it to refuse a second call.
     */
    private SignUpActivity target;
    /**
     * Each text view is kept beside its watcher because unbind nulls the target's field before
     * removing the listener, so that field cannot be used for the removal.
     */
    private View nameView;
    private TextWatcher nameTextWatcher;
    private View emailView;
    private TextWatcher emailTextWatcher;
    private View usernameView;
    private TextWatcher usernameTextWatcher;
    private View passwordView;
    private TextWatcher passwordTextWatcher;
    private View orgFriendlyNameView;
    private TextWatcher orgFriendlyNameTextWatcher;
    private View orgNameView;
    private TextWatcher orgNameTextWatcher;
    /**
     * Kept so unbind can clear the click listener; the checkboxes get no listener and so need no
     * stored view.
     */
    private View signUpButtonView;

    /**
     * Every id looked up must exist in source with the type it is cast to, or this constructor
     * fails with a NullPointerException or ClassCastException.
     */
    public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
        this.target = target;

        View view;
        view = source.findViewById(R.id.name);
        target.mName = (EditText) view;
        nameView = view;
        // Only onTextChanged does work. It fires on every edit, including programmatic setText, so
        // the button state follows the field after each change.
        nameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onEditorAction();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(nameTextWatcher);
        // Email is wired the same way as name, so typing here also re-checks all six fields at
        // once.
        view = source.findViewById(R.id.email);
        target.mEmail = (EditText) view;
        emailView = view;
        emailTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onEditorAction();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(emailTextWatcher);
        view = source.findViewById(R.id.username);
        target.mUsername = (EditText) view;
        usernameView = view;
        usernameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onEditorAction();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(usernameTextWatcher);
        view = source.findViewById(R.id.password);
        target.mPassword = (EditText) view;
        passwordView = view;
        passwordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onEditorAction();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(passwordTextWatcher);
        view = source.findViewById(R.id.organisation_friendly_name);
        target.mOrgFriendlyName = (EditText) view;
        orgFriendlyNameView = view;
        orgFriendlyNameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onEditorAction();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(orgFriendlyNameTextWatcher);
        view = source.findViewById(R.id.organisation_name);
        target.mOrgName = (EditText) view;
        orgNameView = view;
        orgNameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onEditorAction();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(orgNameTextWatcher);
        view = source.findViewById(R.id.sign_up_button);
        target.mSignUpButton = (Button) view;
        signUpButtonView = view;
        // Clicks pass through Butter Knife's debouncing listener, which ignores repeat clicks in
        // quick succession, before reaching onSignUpClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSignUpClick();
            }
        });
        // The checkboxes are read only when the request is built, so they are bound without
        // listeners.
        target.mOwnDomainCheckbox = (CheckBox) source.findViewById(R.id.checkbox_own_domain);
        target.mBrandedAppCheckbox = (CheckBox) source.findViewById(R.id.checkbox_branded_app);
        target.mSubscribeNewsCheckbox = (CheckBox) source.findViewById(R.id.checkbox_subscribe_news);

        // Resolved once here from source's context rather than on each use.
        target.mColorAccent = ContextCompat.getColor(source.getContext(), R.color.colorAccent);
    }

    @Override
    public void unbind() {
        SignUpActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The target's fields are cleared first; the listener removal below uses this binding's
        // own view references, so it does not depend on those fields.
        target.mName = null;
        target.mEmail = null;
        target.mUsername = null;
        target.mPassword = null;
        target.mOrgFriendlyName = null;
        target.mOrgName = null;
        target.mSignUpButton = null;
        target.mOwnDomainCheckbox = null;
        target.mBrandedAppCheckbox = null;
        target.mSubscribeNewsCheckbox = null;

        ((TextView) nameView).removeTextChangedListener(nameTextWatcher);
        // The watcher is removed from the stored view before both references are dropped, so later
        // text changes on that view no longer call onEditorAction.
        nameTextWatcher = null;
        nameView = null;

        ((TextView) emailView).removeTextChangedListener(emailTextWatcher);
        emailTextWatcher = null;
        emailView = null;

        ((TextView) usernameView).removeTextChangedListener(usernameTextWatcher);
        usernameTextWatcher = null;
        usernameView = null;

        ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
        passwordTextWatcher = null;
        passwordView = null;

        ((TextView) orgFriendlyNameView).removeTextChangedListener(orgFriendlyNameTextWatcher);
        orgFriendlyNameTextWatcher = null;
        orgFriendlyNameView = null;

        ((TextView) orgNameView).removeTextChangedListener(orgNameTextWatcher);
        orgNameTextWatcher = null;
        orgNameView = null;

        // Clearing the click listener stops further onSignUpClick calls on the unbound activity.
        signUpButtonView.setOnClickListener(null);
        signUpButtonView = null;

        // Marks the binding as cleared for the check at the top of unbind.
        this.target = null;
    }
}
