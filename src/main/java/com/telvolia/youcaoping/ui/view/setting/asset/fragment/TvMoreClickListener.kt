/*
 * Stateless click listener whose onClick ignores every tap it receives.
 */
package com.telvolia.youcaoping.ui.view.setting.asset.fragment

import android.view.View

internal object TvMoreClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }

}
