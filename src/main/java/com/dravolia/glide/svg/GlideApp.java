package com.dravolia.glide.svg;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * Entry point for GlideRequests (typed requests such as as(PictureDrawable.class) for SVG).
 * Written by hand: the app has no annotation-generated Glide module, so Glide.with() hands out plain
 * RequestManagers. with() therefore gives one GlideRequests bound to the application, like
 * Glide.with(applicationContext): it is always started and its loads are not tied to an activity.
 */
public final class GlideApp {

    private static GlideRequests requests;

    private GlideApp() {
    }

    @NonNull
    public static synchronized GlideRequests with(@NonNull Context context) {
        if (requests == null) {
            Context application = context.getApplicationContext();
            requests = new GlideRequests(Glide.get(application), new ApplicationLifecycle(), new NoChildren(), application);
        }
        return requests;
    }

    /**
     * The application never stops, so a listener is started as soon as it is added.
     */
    private static final class ApplicationLifecycle implements Lifecycle {
        @Override
        public void addListener(@NonNull LifecycleListener listener) {
            listener.onStart();
        }

        @Override
        public void removeListener(@NonNull LifecycleListener listener) {
        }
    }

    private static final class NoChildren implements RequestManagerTreeNode {
        @NonNull
        @Override
        public Set<RequestManager> getDescendants() {
            return Collections.emptySet();
        }
    }
}
