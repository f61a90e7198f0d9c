package com.dravolia.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * MVP fragment for the Java refresh lists, with ButterKnife binding and a ViewModel step. Once the
 * view exists the order is: bind views, initData, bindViewModel, initView, liveDataObserve,
 * aftertView, so initView can use bound views and aftertView can already request data through the
 * observed ViewModel. The presenter is made in onCreate and let go in onDestroy.
 */
public abstract class BaseViewRefreshStateFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment
        implements MvpView {

    protected P presenter;

    private Unbinder unbinder;

    public abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initView(View view);

    protected abstract void aftertView();

    /**
     * 获取ViewModel
     */
    protected void bindViewModel() {
    }

    /**
     * 监听ViewModel的数据
     */
    protected void liveDataObserve() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initData();
        bindViewModel();
        initView(view);
        liveDataObserve();
        aftertView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView(getRetainInstance());
    }

    /**
     * Starts the activity with the bundle as extras (none when null), as BaseFragment.startActi.
     */
    protected void startActi(Bundle bundle, Class<?> activity) {
        Intent intent = new Intent(getContext(), activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
