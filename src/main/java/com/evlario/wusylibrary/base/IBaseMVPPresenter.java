/*
 * Contract for presenters, giving access to their view and model; BaseMVPPresenter is abstract and
 * leaves both methods to its subclasses.
 */
package com.evlario.wusylibrary.base;

/**
 * MVP中Presenter层的接口
 */
public interface IBaseMVPPresenter {
    IBaseMVPView getMVPView();

    IBaseMVPModle getModle();
}
