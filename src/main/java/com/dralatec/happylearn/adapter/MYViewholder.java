/*
 * Wraps one RecyclerView row and caches its child views by id, so each id is looked up once. The
 * setters cast the found view to TextView or ImageView, so the id must point to such a view. Image
 * loads go through Glide with a center crop followed by a rounded-corner transform.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dralatec.happylearn.view.homeWidget.GlideRoundTransform;

/**
 * BaseRecyAdapter 的通用 ViewHolder：按 id 缓存子视图，并提供设置文字、颜色、图片、可见性的便捷方法。
 */
public class MYViewholder extends RecyclerView.ViewHolder {
    public View convertView;
    /**
     * Cache keyed by view id and filled lazily by getView.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public MYViewholder(View itemView) {
        super(itemView);
        convertView = itemView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        // A missing id is looked up again on every call, because the stored null is read back as a
        // miss.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }

    public void setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }

    /**
     * false 时为 GONE。
     */
    public void setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * false 时为 INVISIBLE，仍占位置。
     */
    public void setVisibleIn(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 居中裁剪，4dp 圆角。
     */
    public void GlideImageFour(int viewId, String url) {
        glideRound(viewId, url, 4);
    }

    public void GlideImageFour2(int viewId, String url) {
        GlideImageFour(viewId, url);
    }

    /**
     * 居中裁剪，圆角半径取尺寸资源 radiusRes。
     */
    public void GlideImageR(int radiusRes, int viewId, String url) {
        float density = itemView.getResources().getDisplayMetrics().density;
        // The pixel size is turned back into dp for the transform: 12 px at density 3.0 gives 4
        // dp.
        glideRound(viewId, url, Math.round(itemView.getResources().getDimensionPixelSize(radiusRes) / density));
    }

    private void glideRound(int viewId, String url, int radiusDp) {
        // Uses the application context, so the Glide load is tied to the application rather than
        // to an activity's lifecycle.
        Context context = itemView.getContext().getApplicationContext();
        Glide.with(context).load(url)
                .transform(new CenterCrop(context), new GlideRoundTransform(context, radiusDp))
                .into((ImageView) getView(viewId));
    }
}
