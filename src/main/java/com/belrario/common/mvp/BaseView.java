/*
 * View side of the MVP pair, given its presenter of type T.
 */
package com.belrario.common.mvp;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
