/*
 * Loads an information article's detail and a long-image link, reporting both to an
 * InformationView. getInformationDetail forwards the parsed InformationDetailJson or the error
 * message, and skips the callbacks when the view is null. getLongImgDetail parses the response
 * data as a JSON object and passes on its resource_link string. Parse failures and network errors
 * from getLongImgDetail are not reported to the view.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.InformationView;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.InformationDetailJson;
import com.dralatec.happylearn.model.net.InformationDetailNet;
import com.dralatec.happylearn.model.net.LongImgNet;
import com.prirotor.app.engine.net.TaskCallback;

import org.json.JSONObject;

public class InformationDetailPresenter
{
    private static final String TAG = InformationDetailPresenter.class.getSimpleName();

    private InformationView mInformationView;

    public InformationDetailPresenter(InformationView mInformationView) {
        this.mInformationView = mInformationView;
    }

    public void getInformationDetail(String id) {
        InformationDetailNet net = new InformationDetailNet();
        net.get(id, new TaskCallback<InformationDetailJson>() {
            @Override
            public void onSuccess(InformationDetailJson data) {
               if(mInformationView != null)
                   mInformationView.getInformationSuccess(data);
            }

            @Override
            public void onError(Exception exception) {
                if(mInformationView != null)
                    mInformationView.getInformationFail(exception.getMessage());
            }
        });
    }
    public void getLongImgDetail(){
        LongImgNet longImgNet = new LongImgNet();
        longImgNet.getImg(new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                try{
                    // The data payload is turned into a string and parsed again as JSON. A missing
                    // resource_link makes getString throw; the empty catch absorbs it, so
                    // getDetailImgSuccess is not called.
                    JSONObject json = new JSONObject(data.getData().toString());
                    String link = json.getString("resource_link");
                    mInformationView.getDetailImgSuccess(link);
                }catch (Exception e){

                }
            }

            @Override
            public void onError(Exception exception) {

            }
        });
    }
}
