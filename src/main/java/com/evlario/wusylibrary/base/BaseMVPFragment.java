/*
 * Adds a presenter to BaseFragment, created in onAttach so that createPresenter can already use
 * the attached context, plus toast and error-log helpers.
 */
package com.evlario.wusylibrary.base;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * MVP的Fragment基类，Fragment得到Context后创建Presenter
 */
public abstract class BaseMVPFragment<V extends IBaseMVPView, P extends BaseMVPPresenter<V>> extends BaseFragment {
    private P mPresenter;

    protected abstract P createPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The null check keeps the same presenter when the fragment is detached and attached
        // again, instead of creating a new one.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
    }

    public P getmPresenter() {
        return mPresenter;
    }

    /**
     * getContext() returns null while the fragment is not attached, so this should only be called
     * while it is attached.
     */
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showLogError(String message) {
        Log.e(getClass().getSimpleName(), message);
    }
}
