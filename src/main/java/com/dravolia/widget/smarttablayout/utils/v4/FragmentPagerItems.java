/*
 * Keeps a context and an ordered list of FragmentPagerItem pages. Pages are added only through the
 * Creator, which fills one FragmentPagerItems and hands it back from create.
 */
package com.dravolia.widget.smarttablayout.utils.v4;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of pages for FragmentPagerItemAdapter, built with
 * {@code FragmentPagerItems.with(context).add(title, FragmentClass.class)...create()}.
 */
public class FragmentPagerItems {

    private final Context context;
    /**
     * Page order is the order of add calls, so the i-th add is position i.
     */
    private final List<FragmentPagerItem> items = new ArrayList<>();

    public FragmentPagerItems(Context context) {
        this.context = context;
    }

    public static Creator with(Context context) {
        return new Creator(context);
    }

    public Context getContext() {
        return context;
    }

    public int size() {
        return items.size();
    }

    public FragmentPagerItem get(int position) {
        return items.get(position);
    }

    public static class Creator {
        private final FragmentPagerItems items;

        public Creator(Context context) {
            items = new FragmentPagerItems(context);
        }

        public Creator add(int titleRes, Class<? extends Fragment> clazz) {
            // The title resource is resolved at add time with the context given to with().
            return add(items.getContext().getString(titleRes), clazz);
        }

        public Creator add(CharSequence title, Class<? extends Fragment> clazz) {
            // The fragment class is stored by name, and each page gets its own empty Bundle of
            // arguments.
            items.items.add(new FragmentPagerItem(title, clazz.getName(), new Bundle()));
            return this;
        }

        public FragmentPagerItems create() {
            // Returns the instance the Creator still holds, so an add after create also changes
            // that list.
            return items;
        }
    }
}
