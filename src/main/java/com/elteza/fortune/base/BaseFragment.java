/*
 * Base for fragments that creates their layout once and reuses it. onCreate calls initParams and
 * then initListeners, onCreateView inflates only on the first call, and onViewCreated binds
 * ButterKnife to the root and calls initViews.
 */
package com.elteza.fortune.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.trello.rxlifecycle2.components.RxFragment;

public abstract class BaseFragment extends RxFragment {
    protected View rootView;

    /**
     * 获取布局ID
     * @return 布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化布局
     * @param rootView 根布局
     */
    protected abstract int initViews(View rootView);

    /**
     * 准备参数
     */
    protected abstract int initParams();

    /**
     * 监听器
     */
    protected abstract int initListeners();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On later calls the cached view is first detached from its old parent, since a view can
        // have only one parent and adding it to a new container would throw IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is the view returned by onCreateView, so it matches view; fields are rebound
        // each time the view is recreated.
        ButterKnife.bind(this, rootView);
        initViews(view);
    }
}
