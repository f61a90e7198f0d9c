/*
 * Callback for a loaded Bitmap; the default implementation ignores it.
 */
package com.dravolia.glide

import android.graphics.Bitmap

interface DownLoadBitmapListener {
    fun onResourceReady(bitmap: Bitmap) {}
}
