/*
 * Fetches the member VIP description list and reports it to a MemVipDescView. MemVipDescNet
 * performs the request and calls back with a BaseJsonEntity. A result code of "0" leads to parsing
 * result_info into GetMemVipDescEntity and passing on its mem_conf_list. Any other code is
 * forwarded together with the server's error message.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import com.google.gson.Gson;
import com.dralatec.happylearn.bridge.newbridge.MemVipDescView;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.bean.newbean.GetMemVipDescEntity;
import com.dralatec.happylearn.model.bean.newbean.MemVipDescBean;
import com.dralatec.happylearn.model.net.newnet.MemVipDescNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

import org.json.JSONObject;

public class MemVipDescPresenter {
    private MemVipDescView mDataView;

    public MemVipDescPresenter(MemVipDescView memVipDescView) {
        this.mDataView = memVipDescView;
    }

    /**
     * 获取Vip Desc列表
     */
    public void getMemVipDesc() {
        new MemVipDescNet().getMemVipDesc(new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity data) {
                if (data.getResult_code().equals("0")) {
                    try {
                        // result_info is turned into a JSONObject and back into a string before
                        // Gson maps it; a failure in either step lands in the catch and is
                        // reported as code "-200" with an empty message.
                        JSONObject json = new JSONObject(data.getResult_info().toString());
                        List<MemVipDescBean> mem_conf_list = new Gson().fromJson(json.toString(), GetMemVipDescEntity.class).mem_conf_list;
                        mDataView.memVipDescSuccess(mem_conf_list);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mDataView.memVipDescFail("-200", "");
                    }
                } else {
                    mDataView.memVipDescFail(data.getResult_code(), data.getErr_msg());
                }
            }

            @Override
            public void onError(Exception e) {
                if (mDataView != null) {
                    // Transport errors use the same "-200" code as parse errors, so the view
                    // receives the same values for both.
                    mDataView.memVipDescFail("-200", "");
                }
            }
        });
    }
}
