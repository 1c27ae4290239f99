/*
 * Callback for removing an exercise: no data on success, error text through taskFail.
 */
package com.dralatec.happylearn.bridge;

public interface RemoveExerciseView {
    void removeSuccess();
    void taskFail(String errMsg);
}
