/*
 * Wraps a list of CollectionInfo items. Its name is the same as java.util.Collections, so a file
 * that uses both must qualify one of them.
 */
package com.telvolia.youcaoping.mode.data.setting;

import java.util.List;

/**
 * 收藏
 * */
public class Collections {
    public List<CollectionInfo>items;
}
