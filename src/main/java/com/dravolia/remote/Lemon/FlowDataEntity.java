package com.dravolia.remote.Lemon;

import java.util.ArrayList;

/**
 * One page of a list answer (Request.requestFlowWithKey): the items under the list key, whether
 * more pages follow (has_next), has_history and total, and the invite income totals that the
 * invite list carries beside its items.
 */
public class FlowDataEntity<T> {
    private ArrayList<T> items = new ArrayList<>();
    public boolean more;
    public boolean has_history;
    public int total;
    public int total_active_income;
    public int total_unactive_income;
    public int count;

    public ArrayList<T> getItems() {
        return items;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }
}
