/*
 * Base for presenters that holds its view weakly, rejects a null view at construction and requires
 * subclasses to define init; deinit does nothing unless overridden.
 */
package com.dralatec.happylearn.prensenter;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<T> {

    private WeakReference<T> iView;

    public BasePresenter(T t){
        if(t==null){
            throw new IllegalArgumentException("Init BasePresenter error");
        }
        iView = new WeakReference<T>(t);
    }

    protected T getView(){return iView.get();}

    public abstract void init();

    public void deinit(){}
}
