/*
 * Binds a RecyclerView card that holds a ViewPager of two fragments and a row of dot indicators
 * below it. After construction, load() builds the fragment adapter, attaches it, draws the dots
 * with the first one highlighted, and registers a page listener. Each page selection rebuilds the
 * dot row through addDot, so the selected page's dot takes the accent color. addDot reads the
 * adapter's page count, so it must not run before load() has set pagerFragmentAdapter.
 */
package com.solrobex.buildvariants.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.Frag1;
import com.solrobex.buildvariants.adapter.Frag2;
import com.solrobex.buildvariants.adapter.ViewPagerFragmentAdapter;

public class CardViewPagerViewHolder extends RecyclerView.ViewHolder {

    private final Context context;
    private final FragmentManager manager;
    private final Button button;
    private final ViewPager viewPager;
    TextView[] dot;
    ViewPagerFragmentAdapter pagerFragmentAdapter;
    LinearLayout layout_dot;

    public CardViewPagerViewHolder(View itemView, FragmentManager manager, Context context) {
        super(itemView);
        this.manager = manager;
        this.context = context;

        button = itemView.findViewById(R.id.button_see_summary);
        viewPager = itemView.findViewById(R.id.viewpager_chart);
        layout_dot = itemView.findViewById(R.id.layout_dot);
        // Leaves a 20 px gap between neighbouring pages while swiping.
        viewPager.setPageMargin(20);

    }

    /**
     * Rebuilds every dot instead of recoloring the old ones. It clears the row, adds one gray
     * bullet per adapter page, then recolors only dot[pos]. pos must be below getCount(), so with
     * the two pages from load() it must be 0 or 1.
     */
    public void addDot(int pos) {
        dot = new TextView[pagerFragmentAdapter.getCount()];
        layout_dot.removeAllViews();
        for (int i = 0; i < dot.length; i++) {
            dot[i] = new TextView(context);
            dot[i].setText(Html.fromHtml("&#9679;"));
            dot[i].setTextSize(15);
            dot[i].setTextColor(context.getResources().getColor(R.color.gray));
            layout_dot.addView(dot[i]);
        }
        dot[pos].setTextColor(context.getResources().getColor(R.color.Transponder_Border_Line_Button));
    }

    public void load() {
        pagerFragmentAdapter = new ViewPagerFragmentAdapter(manager);
        Frag1 frag1 = new Frag1();
        Frag2 frag2 = new Frag2();
        pagerFragmentAdapter.addFrag(frag1, "frag1");
        pagerFragmentAdapter.addFrag(frag2, "frag2");
        viewPager.setAdapter(pagerFragmentAdapter);
        addDot(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                addDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
