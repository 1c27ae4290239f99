/*
 * Loads membership options together with grade and department data in one request. getMemberOption
 * runs a MemberOptionTask whose query carries the cached token, the device token and the os flag.
 * Its parse reads the reply with org.json and checks that code is 0. It then parses the "data" and
 * "gradeDepts" array strings with fastjson and packs both lists into one MemberBean for the
 * callback.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.MemberBean;
import com.dralatec.happylearn.model.bean.MemberOptionEntity;
import com.dralatec.happylearn.utils.ACache;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class MemberOptionNet {
    private static final String TAG = "MemberOptionNet";

    public void getMemberOption(TaskCallback<MemberBean> callback) {
        MemberOptionTask task = new MemberOptionTask(HappyLearnApplication.getAppContext(), callback);
        task.execute();
    }


    private class MemberOptionTask extends BaseNetworkTask {

        public MemberOptionTask(Context ctx, TaskCallback<MemberBean> callback) {
            super(ctx);
            setCallback(callback);
        }

        @Override
        public Class getType() {
            // For a plain, non-generic class, TypeToken's getType yields the Class object itself.
            // The cast therefore succeeds and the result equals MemberBean.class.
            Type returnType = new TypeToken<MemberBean>() {
            }.getType();//注明返回数据类型
            return (Class) returnType;

        }

        @Override
        public NetworkRequest buildRequest() {

            String params = "";
            try {
                params = "token=" + URLEncoder.encode(ACache.get(HappyLearnApplication.getAppContext()).getAsString(Constants.TOKEN), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            RequestBuilder builder = getRequestBuilder();
            builder.setHeader(Constants.header);
            // The query reads "?token=<encoded token>&deviceToken=<cached value>&os=android", and
            // only the token is URL-encoded.
            builder.setUrl(HappyLearnApi.MEMBER_OPTION_NEW.getURL() + "?" + params + "&deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN) + "&os=android");
            builder.setMethod(HappyLearnApi.MEMBER_OPTION_NEW.getMethod());
            return builder.build();
        }

        @Override
        public MemberBean parse(NetworkResponse response, String content) throws ParseException {

            Log.i(TAG, "parse: ===" + content);

            MemberBean mBean = new MemberBean();
            try {
                JSONObject mJson = new JSONObject(content);
                // getInt throws JSONException when "code" is missing or not numeric, and the catch
                // below turns that into a ParseException.
                int status = mJson.getInt("code");
                if (status != 0) {
                    // This ParseException is thrown inside the try, so the catch rethrows it as a
                    // new one. Every failure path ends with the same "unknown" message.
                    throw new ParseException("unknown");
                }
                String data = mJson.getString("data");
                // gradeDepts is read from the top level of the reply, beside data rather than
                // inside it. Both are read as strings holding JSON arrays, and a missing key
                // throws JSONException.
                String gradeDepts = mJson.getString("gradeDepts");
                List<MemberOptionEntity> memberList = JSON.parseArray(data, MemberOptionEntity.class);
                List<MemberBean> gradeDeptsList = JSON.parseArray(gradeDepts, MemberBean.class);
                mBean.setMemberOptionList(memberList);
                mBean.setGradeDepts(gradeDeptsList);
                return mBean;
            } catch (Exception e) {

                throw new ParseException("unknown");
            }

        }
    }
}
