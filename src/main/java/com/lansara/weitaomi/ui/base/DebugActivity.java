/*
 * Debug settings screen: the activity shows only PrefFragment, which loads debug_setting,
 * preselects the stored API host, H5 host, user switch and clamped log level, and on each change
 * updates the summary, the matching static field in HttpUrl or LogCat, and the value kept by
 * TestConfig.
 */
package com.lansara.weitaomi.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.remote.http.HttpUrl;
import com.lansara.weitaomi.utils.LogCat;
import com.lansara.weitaomi.utils.MyPreference;
import com.lansara.weitaomi.utils.config.TestConfig;

public class DebugActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra must be set before super.onCreate, because PreferenceActivity reads
        // EXTRA_SHOW_FRAGMENT from the intent there to open that fragment directly instead of a
        // header list.
        getIntent().putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,
                PrefFragment.class.getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isValidFragment(String fragmentName) {
        // Only PrefFragment's class name is accepted; any other fragment name in the intent is
        // refused.
        return PrefFragment.class.getName().equals(fragmentName);
    }

    /**
     * PreferenceFragment exists only from API 11, hence the Honeycomb target.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class PrefFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

        ListPreference hostNamePref ; // 后台api切换
        ListPreference hostWebNamePref ;// h5 后台切换

        ListPreference hostUserPref ;//用户信息切换
        ListPreference logLevelPref;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            PreferenceManager preferenceManager = getPreferenceManager();
            final Activity activity = getActivity();

            addPreferencesFromResource(R.xml.debug_setting);
            hostNamePref = (ListPreference) preferenceManager.findPreference("domainIndex");
            hostWebNamePref = (ListPreference) preferenceManager.findPreference("domainWebIndex");
            hostUserPref = (ListPreference) preferenceManager.findPreference("userSwitchIndex");

            // Each stored index is used both as the value index and as an index into the entries
            // array, so it must lie within that preference's entry range.
            int domainIndex = TestConfig.getDomainIndex(activity);// api
            int domainWebIndex = TestConfig.getDomainWebIndex(activity);// web
            int userIndex = TestConfig.getUserSwitchState(activity);//用户信息

            hostNamePref.setValueIndex(domainIndex);
            hostWebNamePref.setValueIndex(domainWebIndex);
            hostUserPref.setValueIndex(userIndex);

            hostNamePref.setSummary(hostNamePref.getEntries()[domainIndex]);
            hostWebNamePref.setSummary(hostWebNamePref.getEntries()[domainWebIndex]);
            hostUserPref.setSummary(hostUserPref.getEntries()[userIndex]);

            hostNamePref.setOnPreferenceChangeListener(this);
            hostWebNamePref.setOnPreferenceChangeListener(this);
            hostUserPref.setOnPreferenceChangeListener(this);

            logLevelPref = (ListPreference) preferenceManager.findPreference("logLevel");
            // Clamped to 0–5 before indexing the entries, e.g. a level of 7 selects entry 5 and -2
            // selects entry 0; LogCat.sLogLevel itself is not changed here.
            int loglevel = LogCat.sLogLevel;
            if (loglevel < 0) {
                loglevel = 0;
            } else if (loglevel > 5) {
                loglevel = 5;
            }

            logLevelPref.setValueIndex(loglevel);
            logLevelPref.setSummary(logLevelPref.getEntries()[loglevel]);
            logLevelPref.setOnPreferenceChangeListener(this);


            // The activity is captured as a final local for the anonymous listener; the click only
            // goes back when the clicked view is tool_bar_back, and other clicks are ignored.
            MyPreference mPreferences = (MyPreference) preferenceManager.findPreference("userInfo");
            mPreferences.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.tool_bar_back) {
                        activity.onBackPressed();
                    }
                }
            });

        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if (preference == hostNamePref) {
                int domainIndex = Integer.parseInt((String) newValue);
                hostNamePref.setSummary(hostNamePref.getEntries()[domainIndex]);
                // Updating the static fields makes the running process use the new host at once,
                // e.g. value "1" sets DOMAIN_NAME to HOST_DOMAINS[1]; TestConfig keeps the index
                // for later launches.
                HttpUrl.DOMAIN_INDEX = domainIndex;
                HttpUrl.DOMAIN_NAME = HttpUrl.HOST_DOMAINS[domainIndex];
                TestConfig.setDomainIndex(getActivity(), domainIndex);
            } else if (preference == hostWebNamePref) {
                int domainIndex = Integer.parseInt((String) newValue);
                hostWebNamePref.setSummary(hostWebNamePref.getEntries()[domainIndex]);
                // Only the H5 index is stored here; no web host name is derived from it in this
                // method.
                HttpUrl.DOMAIN_WEB_INDEX = domainIndex;
                TestConfig.setDomainWebIndex(getActivity(), domainIndex);
            } else if (preference == logLevelPref) {
                int logLevel = Integer.parseInt((String) newValue);
                logLevelPref.setSummary(logLevelPref.getEntries()[logLevel]);
                LogCat.sLogLevel = logLevel;
                TestConfig.setLogLevel(getActivity(), logLevel);
            } else if (preference == hostUserPref){
                int userIndex = Integer.parseInt((String) newValue);
                hostUserPref.setSummary(hostUserPref.getEntries()[userIndex]);
                HttpUrl.USER_USER_SWITCH = userIndex;
                TestConfig.setUserSwitchState(getActivity(), userIndex);
            }

            // Returning true lets the preference accept and keep the new value; false would
            // discard the selection.
            return true;
        }
    }
}
