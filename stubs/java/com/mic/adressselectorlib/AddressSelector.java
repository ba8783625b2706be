/*
 * Stand-in for the address-selector library's AddressSelector view (com.mic.adressselectorlib,
 * not served on Maven Central). A row of level tabs over the entries of the current level.
 * Tapping an entry records its name on the tab, moves on to the next tab (up to the tab amount)
 * and hands the entry to the OnItemClickListener, which then loads the next level with
 * setCities/setTabShow. Tapping an earlier tab goes back to it through the OnTabSelectedListener.
 */
package com.mic.adressselectorlib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AddressSelector extends LinearLayout {
    private final LinearLayout tabRow, itemList;
    private final List<Tab> tabs = new ArrayList<>();
    private String[] names = new String[0];
    private int current;
    private OnItemClickListener itemClickListener;
    private OnTabSelectedListener tabSelectedListener;

    public AddressSelector(Context context) {
        this(context, null);
    }

    public AddressSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabRow = new LinearLayout(context);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(context);
        itemList = new LinearLayout(context);
        itemList.setOrientation(VERTICAL);
        scroll.addView(itemList);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        setTabAmount(3);
    }

    /** The number of levels. */
    public void setTabAmount(int amount) {
        tabRow.removeAllViews();
        tabs.clear();
        names = new String[amount];
        current = 0;
        for (int i = 0; i < amount; i++) {
            final Tab tab = new Tab(getContext(), i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
            tabs.add(tab);
            tabRow.addView(tab);
        }
        setTabShow();
    }

    /** The entries shown under the current tab. */
    public void setCities(List<? extends CityInterface> cities) {
        itemList.removeAllViews();
        if (cities == null) {
            return;
        }
        for (final CityInterface city : cities) {
            TextView item = new TextView(getContext());
            item.setText(city.getCityName());
            item.setTextSize(16);
            item.setPadding(32, 24, 32, 24);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(city);
                }
            });
            itemList.addView(item);
        }
    }

    /** Shows the tabs up to the current one, each with its picked name or 请选择. */
    public void setTabShow() {
        for (Tab tab : tabs) {
            int i = tab.getIndex();
            tab.setVisibility(i <= current ? VISIBLE : GONE);
            tab.setText(names[i] == null ? "请选择" : names[i]);
            tab.setTextColor(i == current ? Color.rgb(0xE5, 0x39, 0x35) : Color.DKGRAY);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    private void pick(CityInterface city) {
        int index = current;
        names[index] = city.getCityName();
        for (int i = index + 1; i < names.length; i++) names[i] = null;
        if (current < names.length - 1) current++;
        setTabShow();
        if (itemClickListener != null) itemClickListener.itemClick(this, city, index);
    }

    private void selectTab(Tab tab) {
        boolean same = tab.getIndex() == current;
        current = tab.getIndex();
        setTabShow();
        if (tabSelectedListener == null) return;
        if (same) tabSelectedListener.onTabReselected(this, tab);
        else tabSelectedListener.onTabSelected(this, tab);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(AddressSelector selector, Tab tab);

        void onTabReselected(AddressSelector selector, Tab tab);
    }

    /** One level's tab. */
    public static class Tab extends TextView {
        private final int index;

        Tab(Context context, int index) {
            super(context);
            this.index = index;
            setGravity(Gravity.CENTER);
            setPadding(32, 24, 32, 24);
        }

        public int getIndex() {
            return index;
        }
    }
}
