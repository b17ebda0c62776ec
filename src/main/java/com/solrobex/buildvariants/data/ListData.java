package com.solrobex.buildvariants.data;

import android.content.Context;

import com.solrobex.buildvariants.R;

/**
 * Titles and icons of Home's tabs, in page order: dashboard, map, settings. The three arrays have
 * the same length, which is also the page count.
 */
public class ListData {

    public static String[] MainMenuTabsTitle(Context context) {
        return new String[]{
                context.getString(R.string.tab_dashboard),
                context.getString(R.string.tab_map),
                context.getString(R.string.tab_settings)};
    }

    public static int[] MainMenuTabsIcon_Normal(Context context) {
        return new int[]{R.drawable.ic_tab_dashboard, R.drawable.ic_tab_map, R.drawable.ic_tab_settings};
    }

    public static int[] MainMenuTabsIcon_choosed(Context context) {
        return new int[]{R.drawable.ic_tab_dashboard_on, R.drawable.ic_tab_map_on, R.drawable.ic_tab_settings_on};
    }
}
