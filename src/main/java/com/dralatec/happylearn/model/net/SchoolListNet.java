/*
 * Fetches the schools that match a certification status and a province, city and county, and
 * passes them to the caller's TaskCallback as a List<SchoolInfo>. getList turns those values and
 * the cached session token into a query string. It then starts a private BaseNetworkTask subclass
 * that appends the string to the SCHOOL_LIST endpoint URL. The task's parse unwraps the BaseJson
 * envelope and converts only its data element into the list.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.SchoolInfo;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class SchoolListNet {

    private static final String TAG = "SchoolListNet";

    /**
     * Each call builds a new task and reads the token once, so a token that changes later does not
     * affect a request already built.
     */
    public void getList(int certificationStatus, String province, String city, String area, TaskCallback<List<SchoolInfo>> callback) {
        Task task = new Task(HappyLearnApplication.getAppContext(), getParams(certificationStatus, province, city, area), callback);
        task.execute();
    }

    /**
     * The result starts with '?'. For example, status 1, province P, city C and area A give
     * ?token=…&status=1&province=P&city=C&county=A&page=1&size=1000&os=android. Only the token is
     * URL-encoded, so province, city and area must already be safe to put in a URL. The area is
     * sent under the key county. The page is fixed at 1 and the size at 1000, so no results past
     * the first 1000 are requested.
     */
    private String getParams(int certificationStatus, String province, String city, String area) {
        String token = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        String status = "&status=" + certificationStatus;
        String provinceStr = "&province=" + province;
        String cityStr = "&city=" + city;
        String areaStr = "&county=" + area;
        String page = "&page=" + 1;
        String size = "&size=" + 1000;
        String os = "&os=" + "android";
        return "?token=" + token + status + provinceStr + cityStr + areaStr + page + size + os;
    }

    private class Task extends BaseNetworkTask<List<SchoolInfo>> {

        /**
         * Holds the query string from getParams, which buildRequest appends verbatim to the
         * endpoint URL.
         */
        String params;

        public Task(Context ctx, String params, TaskCallback<List<SchoolInfo>> callback) {
            super(ctx);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setMethod(HappyLearnApi.SCHOOL_LIST.getMethod())
                    .setUrl(HappyLearnApi.SCHOOL_LIST.getURL() + params)
                    .build();
        }

        @Override
        public List<SchoolInfo> parse(NetworkResponse response, String json) throws ParseException {
            Log.d(TAG, "response-->" + json);
            BaseJson result = mGson.fromJson(json, BaseJson.class);
            if (result == null || result.getCode() != 0) {
                throw new ParseException(result==null?"UnKouwn":result.getMessage());
            }

            JsonElement ar = result.getData();
            // The TypeToken keeps the element type SchoolInfo, which a plain List class would lose
            // to erasure.
            return mGson.fromJson(ar,new TypeToken<List<SchoolInfo>>() {}.getType());
    }

        /**
         * Returns null, because parse builds the typed list itself through the TypeToken.
         */
        @Override
        public Class<List<SchoolInfo>> getType() {
            return null;
        }
    }
}
