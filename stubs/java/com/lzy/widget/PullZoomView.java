// Stand-in for com.lzy.widget (PullZoomView and its ExpandLinearLayoutManager), which no registry here serves.
// PullZoomView: the app uses only its two listener types (as field and parameter types of its
// own scroll view), so that is all this holds; nothing calls their methods.
package com.lzy.widget;

public class PullZoomView {

    public abstract static class OnScrollListener {
    }

    public abstract static class OnPullZoomListener {
    }
}
