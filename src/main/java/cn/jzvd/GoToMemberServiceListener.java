/*
 * Callback interface with two navigation hooks, one taking an int type.
 */
package cn.jzvd;

public interface GoToMemberServiceListener {
    void goToMemberServiceActivity();

    void goToAdvertActivity(int type);
}
