// Stand-in for JVerification one-key login (cn.jiguang.verifysdk): the result listener the app implements.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {

    void onResult(int code, String content, String operator);
}
