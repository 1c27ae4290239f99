// Stand-in for JVerification one-key login (cn.jiguang.verifysdk): the auth page event listener the app implements.
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {

    void onEvent(int cmd, String msg);
}
