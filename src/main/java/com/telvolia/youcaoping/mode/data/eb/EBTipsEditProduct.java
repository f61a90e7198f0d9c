package com.telvolia.youcaoping.mode.data.eb;

/**
 * 添加商品，提示
 */

public class EBTipsEditProduct {
}
