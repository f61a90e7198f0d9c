package com.telvolia.youcaoping.videoplayer;

/**
 * User action codes of the player used by the detail, comment and author pages; the codes and
 * onEvent come from the served cn.jzvd player.
 */
public interface JZUserAction extends cn.jzvd.JZUserAction {
}
