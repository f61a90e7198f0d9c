/*
 * Picks which list row's video plays after a scroll. It walks attached RecyclerView children from
 * index 0, calls Jzvd.releaseAllVideos for each row with no player or a clipped one, and starts
 * the first row whose player is fully on screen, then stops. A separate check first starts the top
 * row's player when both visible indexes are 0.
 */
package com.dravolia.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.dravolia.R;
import com.dravolia.ZYApp;
import com.dravolia.widget.JzvdStdVolumeAfterFullscreen;
import com.telvolia.youcaoping.mute.Jzvd;

public class AutoPlayVideoHelper {

    /**
     * firstVisible is read only here; lastVisible also bounds the loop below, where it serves as a
     * child index, not an adapter position.
     */
    public static void autoPlayVideo(Context context,RecyclerView recyclerView, int firstVisible, int lastVisible) {
        //firstVisible是第一个Item，lastVisible是最后一个Item。
        if (firstVisible == 0 && lastVisible == 0 && recyclerView.getChildAt(0) != null) {
            JzvdStdVolumeAfterFullscreen jzvdStdVolumeAfterFullscreen = null;
            if (recyclerView.getChildAt(0) != null) {
                jzvdStdVolumeAfterFullscreen = recyclerView.getChildAt(0).findViewById(R.id.videoplayer);
            }
            if (jzvdStdVolumeAfterFullscreen != null) {
                // Only the normal and paused states trigger startVideo, so a player in any other
                // state is left alone.
                if (jzvdStdVolumeAfterFullscreen.currentState == Jzvd.CURRENT_STATE_NORMAL
                        || jzvdStdVolumeAfterFullscreen.currentState == Jzvd.CURRENT_STATE_PAUSE) {
                    jzvdStdVolumeAfterFullscreen.startVideo();
                }
            }
        }
        // Example: lastVisible 2, child 0 half scrolled off, child 1 fully shown; pass 0 releases
        // all videos, pass 1 starts child 1 and returns, and child 2 is never checked.
        for (int i = 0; i <= lastVisible; i++) {
            if (recyclerView == null || recyclerView.getChildAt(i) == null) {
                return;
            }
            JzvdStdVolumeAfterFullscreen jzvdStdVolumeAfterFullscreen = recyclerView.getChildAt(i).findViewById(R.id.videoplayer);
            if (jzvdStdVolumeAfterFullscreen == null) {
                Jzvd.releaseAllVideos();
                continue;
            }
            Rect rect = new Rect();
            // getLocalVisibleRect gives the player's visible part in its own coordinates, so
            // clipping at the top raises rect.top and clipping at the bottom lowers rect.bottom.
            jzvdStdVolumeAfterFullscreen.getLocalVisibleRect(rect);
            int videoheight = jzvdStdVolumeAfterFullscreen.getHeight();
            // Fully visible means the visible rect's top is 0 and its bottom equals the player
            // height. The first such row wins, and the method returns.
            if (rect.top == 0 && rect.bottom == videoheight) {
                if (jzvdStdVolumeAfterFullscreen.currentState == Jzvd.CURRENT_STATE_NORMAL
                        || jzvdStdVolumeAfterFullscreen.currentState == Jzvd.CURRENT_STATE_PAUSE) {
                    jzvdStdVolumeAfterFullscreen.startVideo();
                    // Setting both the stored show_toast key and ZYApp.mShowToast to "1" makes
                    // later calls in this process skip the data-usage toast even while
                    // getNetworkType keeps reporting true.
                    if(NetWorkUtils.getNetworkType(context)&&!ZYApp.mShowToast.equals("1")){
                        DataStoreUtil.getInstance(context).saveKey("show_toast","1");
                        ZYApp.mShowToast = "1";
                        Toast.makeText(context,"非WIFI环境，请注意流量消耗",Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            Jzvd.releaseAllVideos();
        }
    }
}
