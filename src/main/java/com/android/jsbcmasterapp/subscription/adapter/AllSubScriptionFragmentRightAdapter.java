/*
 * Binds a list of publishers to RecyclerView rows. Each row shows the photo through the shared
 * image loader, the title, and the summary if the layout has one. Tapping a row starts
 * LocalMatrixDetailActivity for that row's publisherId. Subclasses reuse all the binding and
 * change only layoutId in their constructor. ViewHolder finds its views by resource name, so any
 * layout with matching ids fits.
 */
package com.android.jsbcmasterapp.subscription.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.subscription.LocalMatrixDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Publisher rows (photo, title, summary); a tap opens the publisher's detail.
 */
public class AllSubScriptionFragmentRightAdapter extends RecyclerView.Adapter<AllSubScriptionFragmentRightAdapter.ViewHolder> {
    protected Context context;
    /**
     * Read in every onCreateViewHolder, so a subclass constructor can replace it before any row is
     * created.
     */
    protected int layoutId = Res.getLayoutID("publish_item");
    private ArrayList<PubLishBean> list = new ArrayList<PubLishBean>();

    public AllSubScriptionFragmentRightAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null clears the list.
     */
    public void setData(ArrayList<PubLishBean> list) {
        // The given list is kept as the same object, so later changes to it show only after
        // another setData or notify call.
        this.list = list == null ? new ArrayList<PubLishBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PubLishBean bean = list.get(position);
        holder.tv_title.setText(bean.title);
        // Layouts without a tv_summary view leave this null, so the summary is skipped.
        if (holder.tv_summary != null) {
            holder.tv_summary.setText(bean.summary);
        }
        ImageLoader.getInstance().displayImage(bean.photo, holder.iv_photo, MyApplication.initDisplayImageOptions(context));
        // A new listener is set on every bind, so a recycled row opens the publisher it now shows
        // and not the one it first held.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalMatrixDetailActivity.start(context, bean.publisherId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * A row with a photo, a title and (where the layout has it) a summary.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_photo;
        public TextView tv_title, tv_summary;

        public ViewHolder(View v) {
            super(v);
            iv_photo = (ImageView) v.findViewById(Res.getWidgetID("iv_photo"));
            tv_title = (TextView) v.findViewById(Res.getWidgetID("tv_title"));
            tv_summary = (TextView) v.findViewById(Res.getWidgetID("tv_summary"));
        }
    }
}
