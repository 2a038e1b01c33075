/*
 * Adds a presenter to BaseActivity, created through createPresenter before the base onCreate runs,
 * plus log helpers tagged with the concrete class name.
 */
package com.evlario.wusylibrary.base;

import android.os.Bundle;
import android.util.Log;

/**
 * MVP的Activity基类，init()之前创建Presenter
 */
public abstract class BaseMVPActivity<V extends IBaseMVPView, P extends BaseMVPPresenter<V>> extends BaseActivity {
    private P mPresenter;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which runs findView and init; swapping the two lines
        // would give those methods a null getmPresenter().
        mPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    public P getmPresenter() {
        return mPresenter;
    }

    public void showLogInfo(String message) {
        Log.i(getClass().getSimpleName(), message);
    }

    public void showLogError(String message) {
        Log.e(getClass().getSimpleName(), message);
    }
}
