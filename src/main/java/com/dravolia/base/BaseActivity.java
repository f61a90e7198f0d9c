/*
 * Base for the app's activities. onCreate runs a fixed sequence: status bar colour, content view
 * from getLayoutId, subclass initViews, then initToolBar. That order means views exist before
 * initViews and the toolbar hook runs last. It also keeps one loading-dialog reference and builds
 * explicit Intents for class-based navigation with optional extras. It forwards toasts to UIUtils,
 * offers EventBus register and unregister helpers, and reports resume and pause to MobclickAgent.
 */
package com.dravolia.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;

import com.dravolia.R;
import com.dravolia.utils.StatusBarUtils;
import com.dravolia.utils.UIUtils;
import com.cy.dialog.BaseDialog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {

	protected BaseDialog baseDialog;

	protected int mScreenWidth;

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		initStatusBar();

		// getLayoutId must return a valid layout resource; initViews runs after this so subclasses
		// can look up views from it.
		setContentView(getLayoutId());

		initViews(savedInstanceState);

		initToolBar();//初始化toolbar,具体实现由子类完成
	}

	protected  void initStatusBar(){
		// Below Lollipop the status bar is left as the theme sets it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtils.setStatusColor(this, false,true, R.color.white);
		}
	}

	public void showLoading(){
		// Each call dismisses any earlier dialog, then creates a new one and replaces the reference,
		// so dismissLoading closes the most recent one.
		dismissLoading();
		baseDialog = new  BaseDialog(this);
		baseDialog.config(R.layout.loading_layout, Gravity.CENTER, BaseDialog.AnimInType.CENTER, true);
		baseDialog.show();
	}

	/**
	 * 关闭当前dialog
	 */
	public void dismissLoading(){
		// With no dialog ever shown the reference is null and this does nothing; the reference is
		// kept after dismissing.
		if (baseDialog != null) {
			baseDialog.dismiss();
		}
	}

	protected void initToolBar()
	{

	}

	/**
	 * 获取当前View的布局Id
	 *
	 * @return
	 */
	public abstract int getLayoutId();

	public void showProgressBar() {

	}


	public void hideProgressBar() {

	}


	/**初始化View
	 * @param savedInstanceState
	 */
	public abstract void initViews(Bundle savedInstanceState);

	/**
	 * 启动目标页面
	 */
	@RequiresApi(api = Build.VERSION_CODES.ECLAIR)
	public void startActivity(Class<?> toClass) {
		startActivity(toClass, null);
	}

	/**
	 * 启动目标页面并返回结果
	 * @param toClass
	 * @param requestCode
	 */
	@RequiresApi(api = Build.VERSION_CODES.ECLAIR)
	public void startActivityForResult(Class<?> toClass, int requestCode) {
		startActivityForResult(toClass, null, requestCode);
	}

	@RequiresApi(api = Build.VERSION_CODES.ECLAIR)
	public void startActivityForResult(Class<?> toClass, Bundle bundle, int requestCode) {
		// An explicit Intent aimed at toClass; extras are copied only when bundle is non-null, so
		// passing null starts the activity with no extras.
		Intent intent = new Intent();
		intent.setClass(this, toClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Resolves to the platform startActivityForResult(Intent, int), so the result comes back
		// to onActivityResult with the same requestCode.
		startActivityForResult(intent, requestCode);
	}

	@RequiresApi(api = Build.VERSION_CODES.ECLAIR)
	public void startActivityRounterForResult(Intent intent, int requestCode) {
		startActivityForResult( intent, requestCode);
	}

	/**
	 * 启动目标页面并携带参数
	 * @param toClass
	 * @param bundle
	 */
	@RequiresApi(api = Build.VERSION_CODES.ECLAIR)
	public void startActivity(Class<?> toClass, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, toClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    public void startActivityForRounter(Intent intent) {
	    startActivity(intent);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    public void startActivityForRounter(Intent intent, Bundle bundle) {
	    // The bundle goes to the platform's options parameter, not into the Intent's extras as in
	    // startActivity(Class, Bundle).
	    startActivity(intent, bundle);
    }

	public void showToast(String msg)
	{
		UIUtils.showToast(this,msg);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void finish() {
		super.finish();
	}

	protected void onStateRefresh() {}

	/**
	 * 注销EventBus
	 */
	protected void unregisterEventBus() {
		// Pairs with registerEventBus; the default bus holds a reference to this activity until it
		// is unregistered.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 注册EventBus
	 */
	protected void registerEventBus() {
		// EventBus expects the registering class to declare subscriber methods, and registering
		// the same object twice is rejected by the bus.
		EventBus.getDefault().register(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		 // Paired with the MobclickAgent.onPause call in onPause, so the analytics SDK sees each
		 // visible period of this activity.
		 MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


}
