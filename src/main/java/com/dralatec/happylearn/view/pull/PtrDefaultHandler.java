/*
 * Callback that PtrFrameLayout fires when a released pull starts a refresh.
 */
package com.dralatec.happylearn.view.pull;

/**
 * 下拉超过刷新距离松手后回调，刷新完成后调用 refreshComplete。
 */
public interface PtrDefaultHandler {
    void onRefreshBegin(PtrFrameLayout frame);
}
