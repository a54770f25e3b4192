/*
 * Language page with two rows, Turkish and English, built in onCreateView through initViews.
 * Picking a row stores the code in the shared preferences and sets AppConfig.language in the
 * current process. It then restarts the app through ProcessPhoenix at the splash activity.
 */
package app.screens;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brametia.All_Activities.Splash_Activity;
import com.brametia.All_Utils.ProcessPhoenix;
import com.brametia.R;

import app.base.BaseFragment;
import app.coupon.util.AppConfig;
import app.coupon.util.AppUtils;
import app.coupon.util.LocaleHelper;
import app.menu.MenuAdapter;
import app.menu.MenuItem;

import java.util.ArrayList;

/**
 * Language page: the choice is stored under "language" and the app starts again from the splash
 * screen, so every screen picks it up.
 */
public class SubSettingsFragment extends BaseFragment {

    private Activity activity;
    private View rootView;

    private void initViews() {
        activity = requireActivity();
        // Wrapped by LocaleHelper, so the title uses the app's chosen language rather than the
        // device's.
        Resources resources = LocaleHelper.wrapContext(activity).getResources();
        TextView titleText = rootView.findViewById(R.id.subSettingsText);
        titleText.setText(resources.getString(R.string.language_settings));

        ArrayList<MenuItem> menuItems = new ArrayList<>();
        // The trailing null means these rows have no switch.
        menuItems.add(new MenuItem(R.drawable.ic_world, "T\u00fcrk\u00e7e", () -> selectLanguage("tr"), null));
        menuItems.add(new MenuItem(R.drawable.ic_world, "English", () -> selectLanguage("en"), null));

        RecyclerView recyclerView = rootView.findViewById(R.id.subSettingsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new MenuAdapter(activity, menuItems));
    }

    private void selectLanguage(String language) {
        // commit, not apply: the process is ended right after.
        AppUtils.getPreferences(activity).edit().putString("language", language).commit();
        // Also set in memory so code running before the restart sees the new language.
        AppConfig.language = language;
        ProcessPhoenix.restartApp(activity, new Intent(activity, Splash_Activity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sub_settings, container, false);
        // initViews reads rootView, so it must run after the inflate.
        initViews();
        return rootView;
    }
}
