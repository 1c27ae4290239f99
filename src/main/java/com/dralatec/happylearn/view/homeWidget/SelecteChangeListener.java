/*
 * Callback carrying a selection flag and position; QuestionFillEmptyView passes 2.
 */
package com.dralatec.happylearn.view.homeWidget;

public interface SelecteChangeListener {
    public void isSelected(boolean selected, int pos);
}
