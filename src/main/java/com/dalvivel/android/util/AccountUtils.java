/*
 * Manages the app's device accounts in Android's AccountManager, always looked up by the account
 * type string resource. addAccount stores an application id and secret as account user data, and
 * the two getters read them back from the first account. logout first uses the id to revoke the
 * application on the server. A local logout then removes accounts, clears stored preferences,
 * notifications, the badge and the cache, and opens the login screen.
 */
package com.dalvivel.android.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.component.login.LoginActivity;
import com.dalvivel.android.data.api.AuthenticationService;
import com.rabbitsoft.skillway.R;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

public final class AccountUtils {

    public static final String TAG = AccountUtils.class.getName();

    private AccountUtils() {
    }

    /**
     * Returns the first account of the app's type in the order AccountManager gives, or null when
     * there is none.
     */
    public static Account getAccount(Context c) {
        AccountManager accountManager = AccountManager.get(c);
        Account[] accounts = accountManager.getAccountsByType(c.getString(R.string.account_type));
        return accounts.length > 0 ? accounts[0] : null;
    }

    /**
     * Returns false when AccountManager does not add the account, for example because one with
     * that name and type already exists.
     */
    public static boolean addAccount(Context androidContext, String username, String applicationId, String applicationSecret) {
        Account account = new Account(username, androidContext.getString(R.string.account_type));
        Bundle bundle = new Bundle();
        bundle.putString("application_id", applicationId);
        bundle.putString("application_secret", applicationSecret);

        AccountManager accountManager = AccountManager.get(androidContext);
        // The password is an empty string, and the credentials live in the user data bundle under
        // application_id and application_secret.
        return accountManager.addAccountExplicitly(account, "", bundle);
    }

    @SuppressLint("CheckResult")
    public static void logout(final Context c, final boolean localOnly) {
        AuthenticationService authenticationService = DalvivelApplication.getRetrofit(c).create(AuthenticationService.class);
        AccountManager accountManager = AccountManager.get(c);
        Account[] accounts = accountManager.getAccountsByType(c.getString(R.string.account_type));
        for (Account account : accounts) {
            String applicationId = accountManager.getUserData(account, "application_id");
            if (localOnly) {
                // Removal is asynchronous with no callback, so the method does not wait for it to
                // finish.
                accountManager.removeAccount(account, null, null);
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
                preferences.edit().remove("current_group").apply();
                preferences.edit().remove("api_access_token").apply();
                AppPreferences.clearActiveNotifications(c);
                BadgeUtils.resetBadge(c);
                // Cache eviction runs on the io scheduler and only logs its outcome. The login
                // screen opens without waiting for it.
                DalvivelApplication.getCacheConfig(c).evictAll()
                        .subscribeOn(Schedulers.io())
                        .subscribe(() -> Log.i(TAG, "All cache evicted"),
                                e -> Log.e(TAG, "Failed to evict all cache", e));
                LoginActivity.start(c);
            } else {
                final MaterialDialog progressDialog = new MaterialDialog.Builder(c)
                        .title(R.string.title_logging_out)
                        .progress(true, 0)
                        .show();
                // The request runs on io, and results come back on the main thread so the dialog
                // and toast can touch the UI. doFinally dismisses the dialog after both success
                // and error.
                authenticationService.deleteApplication(applicationId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(progressDialog::dismiss)
                        .subscribe(new DisposableCompletableObserver() {
                            @Override
                            public final void onComplete() {
                                logout(c, true);
                            }

                            @Override
                            public final void onError(Throwable e) {
                                // An HttpException means the server answered with an error status,
                                // and the local logout still goes ahead. Other errors, such as a
                                // failed connection, leave the user signed in.
                                if (e instanceof HttpException) {
                                    logout(c, true);
                                } else {
                                    Toast.makeText(c, R.string.error_message_generic_light, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Indexes element 0 without a check, so with no account of this type it throws
     * ArrayIndexOutOfBoundsException, whereas getAccount returns null.
     */
    public static String getApplicationId(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = accountManager.getAccountsByType(context.getString(R.string.account_type))[0];
        return accountManager.getUserData(account, "application_id");
    }

    /**
     * Reads the secret stored by addAccount from the first account, with the same no-account
     * behaviour as getApplicationId.
     */
    public static String getApplicationSecret(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = accountManager.getAccountsByType(context.getString(R.string.account_type))[0];
        return accountManager.getUserData(account, "application_secret");
    }

}
