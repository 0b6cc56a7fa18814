/*
 * Shows the preferences from R.xml.preferences and handles the notification ringtone preference by
 * hand. A click opens the system ringtone picker, and its result (request code 1) is written to
 * SharedPreferences. A change listener, registered only between onStart and onStop, then refreshes
 * that preference's summary. The stored value has three states: a Uri string for a chosen tone, an
 * empty string for silent, and no key at all for the default. From Android O onward the ringtone
 * and vibration entries are hidden.
 */
package com.dalvivel.android.component.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.preference.Preference;
import android.widget.Toast;

import com.rabbitsoft.skillway.R;

public class SettingsFragment extends androidx.preference.PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String TAG = SettingsFragment.class.getName();

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // super.onCreate has already called onCreatePreferences, so the lookups below find the
        // entries. Both keys must exist in the XML, because findPreference returns null otherwise
        // and these calls throw. From Android O both entries are disabled and hidden, and below it
        // only the ringtone summary is set here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            findPreference("pref_notificationRingtone").setEnabled(false);
            findPreference("pref_notificationRingtone").setVisible(false);
            findPreference("pref_notificationVibration").setEnabled(false);
            findPreference("pref_notificationVibration").setVisible(false);
        } else {
            Preference ringtonePreference = findPreference("pref_notificationRingtone");
            ringtonePreference.setSummary(getRingtoneSummary(getPreferenceManager().getSharedPreferences()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Code 1 matches the picker request in onPreferenceTreeClick. resultCode is not
            // checked, and a null result Intent leaves the stored value as it was.
            case 1:
                if (data == null) {
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
                }
                // Saving either value fires onSharedPreferenceChanged while the listener is
                // registered, and that refreshes the summary.
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (uri != null) {
                    // An empty string stores "silent". A missing key means "default", so the two
                    // must stay distinct.
                    getPreferenceManager().getSharedPreferences()
                            .edit()
                            .putString("pref_notificationRingtone",
                                    uri.toString())
                            .apply();
                } else {
                    // null means silence selected
                    getPreferenceManager().getSharedPreferences()
                            .edit()
                            .putString("pref_notificationRingtone", "")
                            .apply();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        // Only the ringtone key is handled here. Every other key goes to the default handling.
        switch (preference.getKey())
        {
            case "pref_notificationRingtone":
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI);

                // A null default separates a missing key (Default) from an empty string (Silent),
                // so each of the three stored states is preselected correctly in the picker.
                String existingValue = getPreferenceManager().getSharedPreferences().getString("pref_notificationRingtone", null);
                if (existingValue != null) {
                    if (existingValue.length() == 0) {
                        // Select "Silent"
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
                    } else {
                        // specific ringtone
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(existingValue));
                    }
                } else {
                    // Select "Default"
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
                }

                // If no app can show the picker, a generic toast appears, and the click still
                // counts as handled.
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(getContext(), R.string.error_message_generic_light, Toast.LENGTH_SHORT).show();
                }

                return true;
            default:
                return super.onPreferenceTreeClick(preference);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with the unregister call in onStop, so summary updates happen only while the
        // fragment is started.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the ringtone key updates a summary, and changes to any other key are ignored.
        switch (key) {
            case "pref_notificationRingtone":
                findPreference("pref_notificationRingtone").setSummary(getRingtoneSummary(sharedPreferences));
                break;
        }
    }

    private String getRingtoneSummary(SharedPreferences prefs) {
        // A missing key falls back to the system default notification Uri, so the summary shows
        // that tone's title. An empty string, meaning silent, shows "None" instead.
        String ringtone = prefs.getString("pref_notificationRingtone",
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());

        if (ringtone.isEmpty()) {
            return "None";
        } else {
            // Obtain ringtone title.
            Ringtone alert = RingtoneManager.getRingtone(getContext(), Uri.parse(ringtone));

            // No summary when the stored ringtone cannot be resolved.
            return alert != null ? alert.getTitle(getContext()) : null;
        }
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Called from super.onCreate, which is why the preference lookups in onCreate can run
        // after it.
        addPreferencesFromResource(R.xml.preferences);
    }

}
