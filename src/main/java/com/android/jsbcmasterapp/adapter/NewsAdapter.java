package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Article rows (photo, title, summary) of the list set in the public field list.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    private Context context;
    public ArrayList<NewsListBean> list = new ArrayList<NewsListBean>();

    public NewsAdapter(Context context) {
        this.context = context;
    }

    /**
     * The new page's items to add to the shown list: on load-more, those already shown are left
     * out; on refresh, the page replaces the list and comes back whole.
     */
    public ArrayList<NewsListBean> setRefreshData(boolean isLoadMore, ArrayList<NewsListBean> shown, ArrayList<NewsListBean> datas) {
        if (!isLoadMore) {
            return datas;
        }
        HashSet<String> ids = new HashSet<String>();
        for (NewsListBean bean : shown) {
            ids.add(bean.globalId);
        }
        ArrayList<NewsListBean> result = new ArrayList<NewsListBean>();
        for (NewsListBean bean : datas) {
            if (!ids.contains(bean.globalId)) {
                result.add(bean);
            }
        }
        return result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(Res.getLayoutID("news_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewsListBean bean = list.get(position);
        holder.tv_title.setText(bean.title);
        holder.tv_summary.setText(bean.summary);
        ImageLoader.getInstance().displayImage(bean.photo, holder.iv_photo, MyApplication.initDisplayImageOptions(context));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;
        TextView tv_title, tv_summary;

        ViewHolder(View v) {
            super(v);
            iv_photo = (ImageView) v.findViewById(Res.getWidgetID("iv_photo"));
            tv_title = (TextView) v.findViewById(Res.getWidgetID("tv_title"));
            tv_summary = (TextView) v.findViewById(Res.getWidgetID("tv_summary"));
        }
    }
}
