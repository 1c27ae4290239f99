/*
 * Loads one page of a ranking list for a caller-given resource and returns it as a RankingBean.
 * getParams turns the caller's uri into "<uri>/rank" followed by token, page and size query
 * fields. MallTask appends this and "&os=android" to the RANKING_LIST_URL base, and parse unwraps
 * the envelope's data.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.RankingBean;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/*
* 排行榜
* */

public class RankingListNet {

    private static final String TAG = "RankingListNet";

    /**
     * uri is a path piece placed after the RANKING_LIST_URL base, not a full address. page and
     * size go into the query unchanged, with no range check here.
     */
    public void getList(String uri,int page, int size,  TaskCallback<RankingBean> callback) {
        MallTask task = new MallTask(HappyLearnApplication.getAppContext(), getParams(uri,page,size), callback);
        task.execute();
    }

    private String getParams(String CurrentUri,int page,int size){
        String token = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        CurrentUri += "/rank";
        StringBuilder builder = new StringBuilder();
        String pg = "&page="+page;
        String pgSize = "&size="+size;
        // Example: uri "class/3", page 1 and size 20 give
        // "class/3/rank?token=<token>&page=1&size=20".
        builder.append(CurrentUri+"?token=")
                .append(token)
                .append(pg)
                .append(pgSize);
        return builder.toString();
    }


    private class MallTask extends BaseNetworkTask<RankingBean>{
        String params;

        public MallTask(Context context,String params, TaskCallback<RankingBean> callback) {
            super(context);
            this.setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setMethod(HappyLearnApi.RANKING_LIST_URL.getMethod())
                    .setUrl(HappyLearnApi.RANKING_LIST_URL.getURL()+params+"&os=android")
                    .build();
        }

        @Override
        public Class<RankingBean> getType() {
            return null;
        }

        @Override
        public RankingBean parse(NetworkResponse response, String result) throws ParseException {
            Log.d(TAG, "response-->" + result);
            BaseJson baseJson = mGson.fromJson(result, BaseJson.class);
            // A reply that did not parse, or any nonzero code, becomes a ParseException carrying
            // the server message or "UnKouwn".
            if (baseJson == null || baseJson.getCode()!=0) {
                throw new ParseException(baseJson == null ? "UnKouwn" : baseJson.getMessage());
            }
            // Only the data field becomes the RankingBean, so the callback never sees the
            // envelope's code or message.
            return mGson.fromJson(baseJson.getData(), RankingBean.class);
        }
    }


}
