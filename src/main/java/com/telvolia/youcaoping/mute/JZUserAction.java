package com.telvolia.youcaoping.mute;

/**
 * User action codes of the player used by the feed (JzvdStdVolumeAfterFullscreen) and by
 * article videos; the codes and onEvent come from the served cn.jzvd player.
 */
public interface JZUserAction extends cn.jzvd.JZUserAction {
}
