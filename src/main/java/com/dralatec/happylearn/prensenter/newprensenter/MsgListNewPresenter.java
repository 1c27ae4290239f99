/*
 * Loads one page of messages and gives the parsed list to a MsgListNewView. getList passes its two
 * ints unchanged to MsgListNewNet. On result code "0", result_info is mapped through Gson into
 * GetMsgListEntity and its msg_list is delivered; any other code goes to requestFail with the
 * server's message.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.google.gson.Gson;
import com.dralatec.happylearn.bridge.newbridge.MsgListNewView;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.bean.newbean.GetMsgListEntity;
import com.dralatec.happylearn.model.bean.newbean.MsgBean;
import com.dralatec.happylearn.model.net.newnet.MsgListNewNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

import org.json.JSONObject;

public class MsgListNewPresenter {
    private MsgListNewView mDataView;

    public MsgListNewPresenter(MsgListNewView msgListNewView) {
        this.mDataView = msgListNewView;
    }

    /**
     * 获取消息列表
     */
    public void getList(int pageSize, int size) {
        // The two arguments are forwarded in the same order; how they select the page is decided
        // by MsgListNewNet.
        new MsgListNewNet().getList(pageSize, size, new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity data) {
                if (data.getResult_code().equals("0")) {
                    try {
                        // A malformed result_info throws here and is reported as code "-200" with
                        // an empty message, the same values a network error produces.
                        JSONObject json = new JSONObject(data.getResult_info().toString());
                        List<MsgBean> msg_list = new Gson().fromJson(json.toString(), GetMsgListEntity.class).msg_list;
                        mDataView.requestListSuccess(msg_list);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mDataView.requestFail("-200", "");
                    }
                } else {
                    mDataView.requestFail(data.getResult_code(), data.getErr_msg());
                }
            }

            @Override
            public void onError(Exception e) {
                if (mDataView != null) {
                    mDataView.requestFail("-200", "");
                }
            }
        });
    }
}
