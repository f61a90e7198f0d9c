package com.telvolia.youcaoping.mode.data.eb;

/**
 * 跳转资产详情页
 */

public class EBToAssetDetailUI {
}
