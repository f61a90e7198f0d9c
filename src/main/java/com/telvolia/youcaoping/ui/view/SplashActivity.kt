/*
 * Shows the splash layout and, in initData, reads the stored gender and birth values and resets
 * the mute and tip flags. After the view is set up it waits 1500 ms, then opens the login screen
 * or MainActivity depending on the stored token and profile values.
 */
package com.telvolia.youcaoping.ui.view

import android.os.Handler
import android.text.TextUtils

import com.dravolia.common.BaseActivity
import com.dravolia.config.AppConstant
import com.dravolia.entity.user.LocalUserInfo
import com.dravolia.utils.DataStoreUtil
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.ui.view.setting.login.LoginActivity

class SplashActivity : BaseActivity()
{
	/**
	 * Declared lateinit: it is set in initData and then used by toMainUI and onDestroy.
	 */
	private lateinit var mhandler: Handler
	private var sex: String? = null
	private var birth: String? = null

	override fun getLayoutId(): Int
	{
		return R.layout.activity_splash
	}

	override fun initData()
	{
		mhandler = Handler()
		val instance = DataStoreUtil.getInstance(this)
		sex = instance.getKeyStringValue("gender",AppConstant.unKnowSex)
		birth = instance.getKeyStringValue("birth",AppConstant.unKnowAge)
		instance.saveKey("is_mute",false)
		instance.saveKey("is_mute",false)
        instance.saveKey("not_wifi_tips",false)
        instance.saveKey("is_muted_tips",false)
	}

	override fun afterViewInit()
	{
		toMainUI()
	}


	private fun toMainUI()
	{
		mhandler.postDelayed(object : Runnable
		{
			override fun run()
			{
					// An empty token means no user is signed in, so the user goes straight to
					// login.
					if (TextUtils.isEmpty(LocalUserInfo.getToken()))
					{
						startActi(LoginActivity::class.java)
						finish()
					}else{
						// A token is present but gender or birth still holds its unknown default.
						// The token is removed so the user must go through login again.
						if (AppConstant.unKnowAge==birth||AppConstant.unKnowSex==sex)
						{
							//未完善
							DataStoreUtil.getInstance(this@SplashActivity).removeKey("token")//删除token
							startActi(LoginActivity::class.java)
							finish()
						}else{
							startActi(MainActivity::class.java)
							finish()
						}

					}
				// Removes this runnable from the handler after it has run.
				mhandler.removeCallbacks(this)
			}
		}, 1500)
	}


	override fun onDestroy()
	{
		super.onDestroy()
		// Clears any delayed routing still pending, so leaving during the 1500 ms wait does not
		// start another activity.
		mhandler.removeCallbacksAndMessages(null)
	}
}
