/*
 * Contract for the model layer: requestData takes an int source, and getList exposes the items of
 * type T.
 */
package com.evlario.wusylibrary.base;

import java.util.List;

/**
 * MVP中Modle层的接口
 */
public interface IBaseMVPModle<T> {
    List<T> getList();

    void requestData(int source);
}
