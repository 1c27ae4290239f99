// Stand-in for the WeChat SDK's response (com.tencent.mm.sdk): the result code WeChat hands back (0 paid, -2 cancelled).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;
}
