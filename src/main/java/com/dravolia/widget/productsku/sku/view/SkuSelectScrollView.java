/*
 * The spec picker keeps three row-indexed lists, keys, values and chips, plus a selected array;
 * setSkuList fills all of them from the skus, then buildRows makes the views and refreshChips
 * colours them. Taps go to onChipClick, which changes selected, recolours every chip and reports
 * to the listener. isOffered and matches test skus against the current picks. setSelectedSku sizes
 * its array from keys, so it needs setSkuList to have run first.
 */
package com.dravolia.widget.productsku.sku.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravolia.widget.productsku.sku.bean.Sku;
import com.dravolia.widget.productsku.sku.bean.SkuAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * Spec list of the picker: one row per attribute key (in the order of the first sku) with a chip
 * for each value. A value is offered only if some sku in stock has it together with the values
 * already picked in the other rows. Picking in every row gives the matching sku.
 */
public class SkuSelectScrollView extends ScrollView {

    /**
     * Chip backgrounds for picked, offered and not-offered values; refreshChips sets the matching
     * text colours beside them.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#16DE9D");
    private static final int COLOR_NORMAL = Color.parseColor("#F2F2F2");
    private static final int COLOR_DISABLED = Color.parseColor("#FAFAFA");

    /**
     * The scroll view's only child; each attribute row is added here as a title and a chip line.
     */
    private final LinearLayout container;
    /**
     * keys, values and chips are parallel: keys[row] names the row, and values[row][col] is the
     * text of chips[row][col].
     */
    private final List<String> keys = new ArrayList<>();
    private final List<List<String>> values = new ArrayList<>();
    private final List<List<TextView>> chips = new ArrayList<>();
    /**
     * selected[row] holds the picked value or null. It is empty until setSkuList sizes it to
     * keys.size().
     */
    private String[] selected = new String[0];
    private List<Sku> skuList = new ArrayList<>();
    private OnSkuListener listener;

    public SkuSelectScrollView(Context context) {
        this(context, null);
    }

    public SkuSelectScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(OnSkuListener listener) {
        this.listener = listener;
    }

    public void setSkuList(List<Sku> list) {
        // A null list is treated as empty and gives no rows. A non-null list is kept as given, not
        // copied.
        skuList = list == null ? new ArrayList<>() : list;
        keys.clear();
        values.clear();
        for (Sku sku : skuList) {
            // Every sku needs a non-null attribute list.
            for (SkuAttribute attribute : sku.getAttributes()) {
                // Keys and values keep the order they first appear in across all skus, without
                // duplicates. For example, skus (color red, size S), (color blue, size S) and
                // (size M, color red) give keys [color, size] and values [[red, blue], [S, M]].
                int index = keys.indexOf(attribute.getKey());
                if (index < 0) {
                    keys.add(attribute.getKey());
                    values.add(new ArrayList<>());
                    index = keys.size() - 1;
                }
                if (!values.get(index).contains(attribute.getValue())) {
                    values.get(index).add(attribute.getValue());
                }
            }
        }
        // Setting a new list drops any picks. Rows are built before refreshChips, which walks the
        // chips list.
        selected = new String[keys.size()];
        buildRows();
        refreshChips();
    }

    public void setSelectedSku(Sku sku) {
        // Unlike a tap, this checks neither stock nor offer and calls no listener. Keys that are
        // not rows are ignored, and a null sku clears every pick.
        selected = new String[keys.size()];
        if (sku != null) {
            for (SkuAttribute attribute : sku.getAttributes()) {
                int index = keys.indexOf(attribute.getKey());
                if (index >= 0) {
                    selected[index] = attribute.getValue();
                }
            }
        }
        refreshChips();
    }

    /**
     * Key of the first row with nothing picked, or "" when every row is picked.
     */
    public String getFirstUnelectedAttributeName() {
        // This also returns "" when there are no rows at all.
        for (int i = 0; i < selected.length; i++) {
            if (selected[i] == null) {
                return keys.get(i);
            }
        }
        return "";
    }

    /**
     * Picked rows are returned in row order as new SkuAttribute objects; unpicked rows are
     * skipped.
     */
    public List<SkuAttribute> getSelectedTag() {
        List<SkuAttribute> list = new ArrayList<>();
        for (int i = 0; i < selected.length; i++) {
            if (selected[i] != null) {
                list.add(new SkuAttribute(keys.get(i), selected[i]));
            }
        }
        return list;
    }

    private void buildRows() {
        container.removeAllViews();
        // chips is rebuilt with the rows so its indices stay aligned with values.
        chips.clear();
        int pad = dp(8);
        for (int row = 0; row < keys.size(); row++) {
            TextView title = new TextView(getContext());
            title.setText(keys.get(row));
            title.setTextColor(Color.parseColor("#333333"));
            title.setPadding(pad, pad, pad, pad / 2);
            container.addView(title);

            // Each row's chips sit in their own sideways scroller, so a long row scrolls instead
            // of wrapping.
            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            scroll.setHorizontalScrollBarEnabled(false);
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setPadding(pad, 0, pad, pad);
            scroll.addView(line);
            container.addView(scroll);

            List<TextView> rowChips = new ArrayList<>();
            for (int col = 0; col < values.get(row).size(); col++) {
                TextView chip = new TextView(getContext());
                chip.setText(values.get(row).get(col));
                chip.setGravity(Gravity.CENTER);
                chip.setPadding(dp(12), dp(6), dp(12), dp(6));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = pad;
                // The click looks the value up by row and column when it happens.
                final int r = row;
                final int c = col;
                chip.setOnClickListener(v -> onChipClick(r, c));
                line.addView(chip, lp);
                rowChips.add(chip);
            }
            chips.add(rowChips);
        }
    }

    private void onChipClick(int row, int col) {
        String value = values.get(row).get(col);
        SkuAttribute attribute = new SkuAttribute(keys.get(row), value);
        // Tapping the picked value always unpicks it, even if that value is no longer offered.
        if (value.equals(selected[row])) {
            selected[row] = null;
            refreshChips();
            if (listener != null) {
                listener.onUnselected(attribute);
            }
            return;
        }
        // Values that are not offered are ignored silently. A new pick replaces the row's earlier
        // pick.
        if (!isOffered(row, value)) {
            return;
        }
        selected[row] = value;
        refreshChips();
        // matchingSku runs after the recolour, so the listener sees the chips already updated.
        Sku sku = matchingSku();
        if (listener != null) {
            if (sku != null) {
                listener.onSkuSelected(sku);
            } else {
                listener.onSelect(attribute);
            }
        }
    }

    /**
     * Returns null until every row has a pick. Then it returns the first sku in list order that
     * has all the picks; stock is not checked here.
     */
    private Sku matchingSku() {
        for (String s : selected) {
            if (s == null) {
                return null;
            }
        }
        for (Sku sku : skuList) {
            if (matches(sku, -1, null)) {
                return sku;
            }
        }
        return null;
    }

    /**
     * True if some sku in stock has this value in this row and the picked values of the other rows.
     */
    private boolean isOffered(int row, String value) {
        // Stock is read from getStockQuantity, not isInStock. For example, with color red picked,
        // size M is offered only if some sku with stock above zero has both size M and color red.
        for (Sku sku : skuList) {
            if (sku.getStockQuantity() > 0 && matches(sku, row, value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * row and value override that one row's pick; matches(sku, -1, null) tests the picks alone.
     * Rows without a pick are skipped, so with no picks every sku matches.
     */
    private boolean matches(Sku sku, int row, String value) {
        for (int i = 0; i < keys.size(); i++) {
            String want = i == row ? value : selected[i];
            if (want == null) {
                continue;
            }
            boolean found = false;
            for (SkuAttribute attribute : sku.getAttributes()) {
                if (keys.get(i).equals(attribute.getKey()) && want.equals(attribute.getValue())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * The picked state is checked first, so a picked chip stays highlighted even when no stocked
     * sku fits it any more. Each chip scans the whole sku list.
     */
    private void refreshChips() {
        for (int row = 0; row < chips.size(); row++) {
            for (int col = 0; col < chips.get(row).size(); col++) {
                TextView chip = chips.get(row).get(col);
                String value = values.get(row).get(col);
                // Each chip gets a new drawable on each refresh, so no chips share a background.
                GradientDrawable bg = new GradientDrawable();
                bg.setCornerRadius(dp(4));
                if (value.equals(selected[row])) {
                    bg.setColor(COLOR_SELECTED);
                    chip.setTextColor(Color.WHITE);
                } else if (isOffered(row, value)) {
                    bg.setColor(COLOR_NORMAL);
                    chip.setTextColor(Color.parseColor("#333333"));
                } else {
                    bg.setColor(COLOR_DISABLED);
                    chip.setTextColor(Color.parseColor("#BBBBBB"));
                }
                chip.setBackground(bg);
            }
        }
    }

    /**
     * Converts dp to pixels by screen density and truncates. For example, at density 2.0, dp(8)
     * gives 16.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
