package com.dalvivel.android.component.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.base.activity.BaseCompatActivity;
import com.dalvivel.android.component.MainActivity;
import com.dalvivel.android.component.signup.SignUpActivity;
import com.dalvivel.android.data.api.AuthenticationService;
import com.dalvivel.android.data.api.dto.ApplicationDTO;
import com.dalvivel.android.util.AccountUtils;
import com.dalvivel.android.util.AnalyticsLogger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.rabbitsoft.skillway.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.HttpException;

/**
 * Signs the user in: the password gives a user token, with which this device registers as an
 * application; the application's id and secret are kept in the account, and its own token is
 * what the API calls carry from then on.
 */
public class LoginActivity extends BaseCompatActivity {

    EditText mUsername;
    EditText mPassword;
    EditText mCode;
    Button mLoginButton;
    TextView mError;

    private Disposable login;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Also started from a background thread with the application context, on a forced logout
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AccountUtils.getAccount(this) != null) {
            MainActivity.start(this);
            finish();
            return;
        }
        mUsername = (EditText) findViewById(R.id.username);
        mPassword = (EditText) findViewById(R.id.password);
        mCode = (EditText) findViewById(R.id.code);
        mLoginButton = (Button) findViewById(R.id.login_button);
        mError = (TextView) findViewById(R.id.login_error);
        mLoginButton.setOnClickListener(v -> login());
        findViewById(R.id.sign_up_link).setOnClickListener(v -> SignUpActivity.start(this));
    }

    void login() {
        final String username = mUsername.getText().toString().trim();
        final String password = mPassword.getText().toString();
        if (username.isEmpty() || password.isEmpty()) {
            showError(R.string.error_login_empty);
            return;
        }
        final String code = mCode.getText().toString().trim();
        mError.setVisibility(View.GONE);
        mLoginButton.setEnabled(false);

        final Context context = getApplicationContext();
        final AuthenticationService service = DalvivelApplication.getRetrofit(this).create(AuthenticationService.class);
        final ApplicationDTO application = new ApplicationDTO.Builder()
                .setName(Build.MANUFACTURER + " " + Build.MODEL)
                .setDeviceModel(Build.MODEL)
                .setDeviceToken(FirebaseInstanceId.getInstance().getToken())
                .build();
        login = service.authenticateWithPassword(encode(username), encode(password), code.isEmpty() ? null : code)
                .flatMap(token -> service.registerApplication(application, "Bearer " + token.getAccessToken()))
                .flatMap(registered -> {
                    AccountUtils.addAccount(context, username, registered.getClientId(), registered.getClientSecret());
                    return service.authenticateApplication(registered.getClientId(), registered.getClientSecret());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> {
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putString("api_access_token", token.getAccessToken())
                            .apply();
                    AnalyticsLogger.logLogin(this);
                    MainActivity.start(this);
                    finish();
                }, e -> {
                    mLoginButton.setEnabled(true);
                    showError(e instanceof HttpException ? R.string.error_login_refused
                            : e instanceof IOException ? R.string.error_message_network
                            : R.string.error_message_generic);
                });
    }

    private void showError(int message) {
        mError.setText(message);
        mError.setVisibility(View.VISIBLE);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (login != null) {
            login.dispose();
        }
    }
}
