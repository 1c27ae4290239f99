/*
 * Requests an email verification code through MailVerCodeNet and reports success or a failure code
 * to a MailVerCodeView. init creates the MailVerCodeNet used by getMailVerCode, so it must run
 * before the request. Both callbacks skip the view when it is null.
 */
package com.dralatec.happylearn.prensenter;

import com.google.gson.JsonObject;
import com.dralatec.happylearn.bridge.MailVerCodeView;
import com.dralatec.happylearn.model.net.MailVerCodeNet;
import com.prirotor.app.engine.net.TaskCallback;

public class MailVerCodePresenter extends BasePresenter
{
    private static final String TAG = MailVerCodePresenter.class.getSimpleName();

    private MailVerCodeView mailVerCodeView;
    private MailVerCodeNet mailVerCodeNet;

    public MailVerCodePresenter(MailVerCodeView mailVerCodeView)
    {
        super(mailVerCodeView);
        this.mailVerCodeView = mailVerCodeView;
    }

    @Override
    public void init()
    {
        mailVerCodeNet = new MailVerCodeNet();
    }

    public void getMailVerCode(String userName,String type) {
        mailVerCodeNet.getMailVerCode(userName, type, new TaskCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                if(mailVerCodeView != null)
                {
                    // Server code 0 means the code was sent. Any other code is forwarded without
                    // the server's message.
                    if(data.get("code").getAsInt() == 0)
                    {
                        mailVerCodeView.getMailVerCodeSuccess();
                    }
                    else
                    {
                        mailVerCodeView.getMailVerCodeFail(data.get("code").getAsInt());
                    }
                }
            }

            @Override
            public void onError(Exception exception) {
                // -200 marks a transport error rather than a server reply, matching the value used
                // by the other presenters here.
                if(mailVerCodeView != null)
                    mailVerCodeView.getMailVerCodeFail(-200);
            }
        });
    }
}
