package com.telvolia.youcaoping.mode.data.eb;

/**
 * 关闭评论
 */

public class EBCloseComment {
}
