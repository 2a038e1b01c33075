package com.evlario.wusylibrary.base;

/**
 * Presenter基类
 */
public abstract class BaseMVPPresenter<V extends IBaseMVPView> implements IBaseMVPPresenter {
}
