/*
 * Fetches banner image lists from several network sources and passes them to an ImageinfoView:
 * imageSuccess on success, imageFail with the exception message on error. School-level code
 * strings map "1" to "junior", "3" to "studyAbroad" and "4" to "primary"; anything else, including
 * "2", maps to "high". Ad and information banners go through set, so only items whose type is "1"
 * reach the view. Mall and member banners pass through unfiltered.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.ImageinfoView;
import com.dralatec.happylearn.model.bean.ImageList;
import com.dralatec.happylearn.model.net.ExchangeMallBannerNet;
import com.dralatec.happylearn.model.net.ImageNet;
import com.dralatec.happylearn.model.net.InformationBannerNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class ImagePresenter
{
    private static final String TAG = ImagePresenter.class.getSimpleName();

    private ImageinfoView mImageinfoView;

    public ImagePresenter(ImageinfoView imageinfoView)
    {
        mImageinfoView = imageinfoView;
    }

    /**
     * 获取广告banner
     * @param type 1=>初中  2=>高中  3=>留学  4=>小学
     */
    public void getBanner(final String type) {
        // Delegates with an empty location string.
        getBanner(type, "");
    }

    /**
     * 获取广告banner
     * @param type 1=>初中  2=>高中  3=>留学  4=>小学
     */
    public void getBanner(final String type, final String location)
    {
        String schoolType ;
        // Example: type "2", or any unmatched value such as "9", falls to the default and becomes
        // "high". A null type makes the string switch throw NullPointerException.
        switch (type) {
            case "1":
                schoolType = "junior";
                break;
            case "3":
                schoolType = "studyAbroad";
                break;
            case "4":
                schoolType = "primary";
                break;
            default:
                schoolType = "high";
                break;
        }
        ImageNet imageNet = new ImageNet();
        imageNet.get(schoolType, location, new TaskCallback<List<ImageList>>() {
            @Override
            public void onSuccess(List<ImageList> data) {
                // set drops banners whose type is not "1" before the view sees them.
                mImageinfoView.imageSuccess(set(data));
            }

            @Override
            public void onError(Exception exception) {
                mImageinfoView.imageFail(exception.getMessage());
            }
        });
    }

    /**
     * 获取资讯banner列表
     */
    public void getDocumentBanner(int installId) {
        InformationBannerNet net = new InformationBannerNet();
        net.get(installId, new TaskCallback<List<ImageList>>() {
            @Override
            public void onSuccess(List<ImageList> data) {
                mImageinfoView.imageSuccess(set(data));
            }

            @Override
            public void onError(Exception exception) {
                mImageinfoView.imageFail(exception.getMessage());
            }
        });
    }

    /**
     * 获取积分商城的banner广告列表
     */
    public void getMallBanner(int moduleType)
    {
        new ExchangeMallBannerNet().get(moduleType, new TaskCallback<List<ImageList>>() {
            @Override
            public void onSuccess(List<ImageList> data) {
                // Unlike getBanner and getDocumentBanner, this list goes to the view without the
                // type filter.
                mImageinfoView.imageSuccess(data);
            }

            @Override
            public void onError(Exception exception)
            {
                mImageinfoView.imageFail(exception.getMessage());
            }
        });
    }

    /**
     * 获取会员广告价格页面
     * @param type 1=>初中  2=>高中  3=>留学  4=>小学
     */
    public void getMemberBanner(final String type) {
        // Same code-to-level mapping as getBanner; a change to one has to be made in both.
        String schoolType ;
        switch (type) {
            case "1":
                schoolType = "junior";
                break;
            case "3":
                schoolType = "studyAbroad";
                break;
            case "4":
                schoolType = "primary";
                break;
            default:
                schoolType = "high";
                break;
        }
        new ExchangeMallBannerNet().getMemberBanner(5,schoolType, new TaskCallback<List<ImageList>>() {
            @Override
            public void onSuccess(List<ImageList> data) {
                mImageinfoView.imageSuccess(data);
            }

            @Override
            public void onError(Exception exception) {
                mImageinfoView.imageFail(exception.getMessage());
            }
        });
    }


    /**
     * 只保留type为"1"的banner
     */
    private List<ImageList> set(List<ImageList> list){
        // Works on a copy, so the caller's list is left unchanged.
        List<ImageList> data = new ArrayList<>();
        data.addAll(list);
        if(data.size()==0)
            return data;
        // Iterates from the end so that removing index i does not shift the indices still to be
        // visited. Example: types ["1","2","1"] check index 2 (kept), index 1 (removed), index 0
        // (kept), giving ["1","1"].
        for(int i=data.size()-1;i>=0;i--) {
            String type = data.get(i).getType();
            // Calling equals on the literal also handles a null type, which counts as not "1" and
            // is removed.
            if(!"1".equals(type))
                data.remove(i);
        }
        return data;
    }

}
