/*
 * Loads membership purchase options through MemberOptionNet and passes the MemberBean, or a
 * failure code, to a MemberOptionView. init creates the MemberOptionNet, so it must run before
 * getMemberOption. Both callbacks skip the view when it is null.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.MemberOptionView;
import com.dralatec.happylearn.model.bean.MemberBean;
import com.dralatec.happylearn.model.net.MemberOptionNet;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 会员开通选项
 *
 */
public class MemberOptionPresenter extends BasePresenter {
    private static final String TAG = MemberOptionPresenter.class.getSimpleName();
    private MemberOptionView memberOptionView;
    private MemberOptionNet memberOptionNet;

    public MemberOptionPresenter(MemberOptionView memberOptionView)
    {
        super(memberOptionView);
        this.memberOptionView = memberOptionView;
    }

    @Override
    public void init()
    {
        memberOptionNet = new MemberOptionNet();
    }

    public void getMemberOption(){
        memberOptionNet.getMemberOption(new TaskCallback<MemberBean>() {
            @Override
            public void onSuccess(MemberBean data) {
                if(memberOptionView != null)
                {
                    memberOptionView.getMemberOptionSuccess(data);
                }
            }

            @Override
            public void onError(Exception exception) {
                // Every error maps to -200; the exception message is not forwarded.
                if(memberOptionView != null)
                    memberOptionView.getMemberOptionFail(-200);
            }
        });

    }
}
