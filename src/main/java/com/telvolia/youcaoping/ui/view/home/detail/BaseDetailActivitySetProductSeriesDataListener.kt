/*
 * An AnimatorListener whose onAnimationEnd does nothing, shared as one object.
 */
package com.telvolia.youcaoping.ui.view.home.detail

import com.dravolia.utils.AnimatorListener

internal object BaseDetailActivitySetProductSeriesDataListener : AnimatorListener {
    override fun onAnimationEnd() {}
}
