/*
 * Requests the membership configuration list from get_mem_conf_list for the logged-in user.
 * getMemVipDesc builds a body from the cached user id and token plus the version and os fields. It
 * then starts a TaskNet holding that body and the callback. The task POSTs the body and passes the
 * reply, parsed into a BaseJsonEntity, to the callback.
 */
package com.dralatec.happylearn.model.net.newnet;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.BaseNetworkTask;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.NetworkTask;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/*
获得会员描述
 */
public class MemVipDescNet {
    private static final String TAG= "MemVipDescNet";
    public void getMemVipDesc(TaskCallback<BaseJsonEntity> callback){
        // getParams runs first, so a missing cached UID throws before any task is created.
        TaskNet netTask = new TaskNet(HappyLearnApplication.getAppContext(), getParams(), callback);
        netTask.execute();
    }

    /**
     * UID must be cached as an Integer, otherwise the cast or unboxing throws. For uid 42, the
     * result is &version_id=1.0&user_id=42&token=…&os=android.
     */
    private String getParams(){

        int uid = ((Integer) ACache.get().getAsObject(Constants.UID)).intValue();
        String strUid = "&user_id=" + StringUtils.URLEconer(String.valueOf(uid));
        String strToken ="&token=" + StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        String strVersion = "&version_id=1.0";
        // Despite the name strChannel_id, this variable carries the os field, and no channel_id is
        // sent.
        String strChannel_id = "&os=android";
        return strVersion+ strUid + strToken + strChannel_id;
    }

    private class TaskNet extends BaseNetworkTask {
        String params;
        public TaskNet(Context context,String params,TaskCallback<BaseJsonEntity> callback){
            super(context);
            this.setCallback(callback);
            this.params = params;
        }
        @Override
        public Class getType() {
            return BaseJsonEntity.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            NetworkTask.RequestBuilder builder = getRequestBuilder();
            // The operation name is in the query string, and user_id, token, version and os are in
            // the POST body.
            builder.setMethod(Request.Method.POST).setUrl("http://api.service.example/index/get_mem_conf_list?operation_type=get_mem_conf_list").setPostBody(params);
            return builder.build();
        }

        @Override
        public BaseJsonEntity parse(NetworkResponse response, String content) throws ParseException {
            Log.i(TAG, "parse: ====="+content);
            return new Gson().fromJson(content,BaseJsonEntity.class);
        }
    }
}
