package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.subscription.adapter.AllSubScriptionFragmentRightAdapter.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Article rows (photo, title, summary) of the list set in the public field list.
 */
public class NewsAdapter extends RecyclerView.Adapter<ViewHolder> {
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
}
