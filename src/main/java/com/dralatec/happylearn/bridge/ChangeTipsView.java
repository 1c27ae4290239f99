/*
 * Single callback signalling that a tips change succeeded; it declares no failure path.
 */
package com.dralatec.happylearn.bridge;

public interface ChangeTipsView {

    void changeTipsSuccess();
}
