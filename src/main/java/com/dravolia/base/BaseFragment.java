/*
 * Base fragment with lazy loading. onCreateView inflates the layout, and onViewCreated runs
 * initView. lazyLoad fires at most once per instance, because mIsFirstVisible is only ever
 * switched to false. That first call happens right after view creation if the fragment is already
 * shown, or later from onVisible once it is resumed. mActivity caches the host as a BaseActivity
 * for the navigation and toast helpers.
 */
package com.dravolia.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravolia.R;
import com.dravolia.utils.UIUtils;

public abstract class BaseFragment extends Fragment {

	protected boolean mIsFirstVisible=true;
	protected BaseActivity mActivity;
	protected View rootView;

	public abstract int getLayoutResId();

	/**
	 * 初始化view的各控件
	 */
	public abstract void initView(Bundle savedInstanceState);

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// The host must be a BaseActivity, otherwise this cast throws ClassCastException.
		mActivity = (BaseActivity) getActivity();
		rootView = inflater.inflate(getLayoutResId(), null, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(savedInstanceState);
		//此处也可以等同可见页面处理
		boolean isVisible = !isHidden() && getUserVisibleHint();
		// If the fragment is already visible when its view is made, the first load happens here;
		// otherwise onVisible does it later.
		if (isVisible && mIsFirstVisible) {
			lazyLoad();
			mIsFirstVisible = false;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			onVisible();
		} else {
			onInVisible();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// In a ViewPager the hint can arrive before the view exists; isResumed is then false, so
		// onVisible skips lazyLoad and onViewCreated picks it up through getUserVisibleHint.
		if (isVisibleToUser) {
			onVisible();
		} else {
			onInVisible();
		}
	}

	protected void onVisible() {
		if (mIsFirstVisible && isResumed()) {
			lazyLoad();
			mIsFirstVisible = false;
		}
		// Runs on every show, unlike lazyLoad, which runs only for the first one.
		onVisiblePage();
	}

	/**
	 * 延迟加载回调，页面经初始化后，仅在页面可见的时候回调一次
	 */
	protected void lazyLoad() {}

	/**
	 * 页面可见
	 */
	protected void onVisiblePage() {}

	/**
	 * 页面不可见
	 */
	protected void onInVisible() {}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// From here mActivity stays null until the next onAttach or onCreateView.
		mActivity = null;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Set as early as attach so helpers have the host before the view is created.
		mActivity = (BaseActivity)context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mActivity = null;
	}


	public FragmentActivity getSupportActivity() {
		return super.getActivity();
	}

	public Context getApplicationContext() {
		// Tries the cached host first, then getActivity(), and returns null when the fragment has
		// neither.
		return mActivity == null ? (getActivity() == null ? null : getActivity().getApplicationContext()) : mActivity.getApplicationContext();
	}


	protected <T extends View> T getViewById(int viewId){
		// Looks only inside rootView, so it needs onCreateView to have run; the result is an
		// unchecked cast to the requested view type.
		return (T) rootView.findViewById(viewId);
	}

	public void startActivity(Class<?> toClass) {
		startActivity(toClass, null);
	}

	@RequiresApi(api = Build.VERSION_CODES.ECLAIR)
	public void startActivityForRounter(Intent intent) {
		mActivity.startActivity(intent);
	}

	public void startActivityForResult(Class<?> toClass,int requsetCode) {
		startActivityForResult(toClass, null,requsetCode);
	}

	public void startActivityForResult(Class<?> toClass, Bundle bundle, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(mActivity, toClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Fragment's own startActivityForResult, so the result is delivered to this fragment's
		// onActivityResult.
		startActivityForResult(intent,requestCode);
	}

	public void startActivity(Class<?> toClass, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(mActivity, toClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		// The slide transition is applied only on this path, not on the result or Intent-based
		// variants.
		mActivity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
	}

	public void showToast(String msg)
	{
		UIUtils.showToast(mActivity,msg);
	}

}
