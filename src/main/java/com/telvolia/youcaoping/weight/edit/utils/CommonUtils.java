package com.telvolia.youcaoping.weight.edit.utils;

import java.io.File;

/**
 * 文件工具
 */
public class CommonUtils {

    /**
     * path 处是否存在文件（null 或 "" 为 false）
     */
    public static boolean fileIsExists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }
}
