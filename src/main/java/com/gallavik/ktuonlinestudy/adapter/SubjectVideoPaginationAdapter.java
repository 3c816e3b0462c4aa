/*
 * Shows a paged list of videos mixed with section header rows, plus a loading row at the end while
 * more pages are fetched. Each Result chooses its own row type through getSection, except that the
 * last position becomes the loading row while isLoadingAdded is set. addLoadingFooter appends a
 * placeholder Result and sets the flag, and removeLoadingFooter clears the flag and drops the last
 * element, so the two calls must be paired with nothing added in between. Tapping a video stores
 * its id in Constant.LATEST_IDD and then starts SubjectVideoDetailActivity.
 */
package com.gallavik.ktuonlinestudy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gallavik.ktuonlinestudy.R;
import com.gallavik.ktuonlinestudy.SubjectVideoDetailActivity;
import com.gallavik.ktuonlinestudy.model.Result;
import com.gallavik.ktuonlinestudy.util.Constant;
import com.gallavik.ktuonlinestudy.util.RecylerViewItemClick;

import java.util.ArrayList;
import java.util.List;

public class SubjectVideoPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type numbers returned by getItemViewType and matched in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int VIEW_ITEM = 1;
    private static final int VIEW_SECTION = 0;
    private static final int VIEW_LOADING = 2;
    private Context context;
    private List<Result> resultList;
    private RecylerViewItemClick mItemClickListener;
    /**
     * Set only between addLoadingFooter and removeLoadingFooter; while it is set, the final list
     * element is treated as the footer rather than as data.
     */
    private boolean isLoadingAdded = false;

    public SubjectVideoPaginationAdapter(Context activity, ArrayList<Result> resultList, RecylerViewItemClick recylerViewItemClick) {
        this.context = activity;
        this.resultList = resultList;
        this.mItemClickListener = recylerViewItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        // Any view type other than the three constants leaves the holder null.
        switch (viewType) {
            case VIEW_ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case VIEW_SECTION:
                View viewCat = inflater.inflate(R.layout.item_section, parent, false);
                viewHolder = new SectionViewHolder(viewCat);
                break;
            case VIEW_LOADING:
                View viewLoading = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(viewLoading);
                break;
        }

        return viewHolder;
    }

    /**
     * Builds the video row holder from listrow_video, inflated through the adapter's own context.
     */
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = LayoutInflater.from(context).inflate(R.layout.listrow_video, parent, false);
       viewHolder=new ExperiencesViewHolder(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        // The loading type has no case here, so the footer row stays as inflated from
        // item_progress with nothing bound.
        switch (viewType) {
            case VIEW_ITEM:
                ExperiencesViewHolder experiencesHolder =(ExperiencesViewHolder)holder;
                final Result videoResult = resultList.get(position);
                experiencesHolder.name.setText(videoResult.getVideoTitle());
                experiencesHolder.txt_category.setText(videoResult.getModuleName());
                // The price view is hidden on every video row, although its text is still set
                // below.
                experiencesHolder.txtPrice.setVisibility(View.GONE);
                // A free value of "0", compared ignoring case, marks a priced video, and any other
                // value shows the free label. For example, amount "200" and discount "15" set the
                // text from 170.0. A null free value would throw here.
                if (videoResult.getFree().equalsIgnoreCase("0")) {
                    String amount = videoResult.getAmount();
                    String discount = videoResult.getDiscount();
                    Double amount_dob = Double.valueOf(amount);
                    Double discount_dob = Double.valueOf(discount);
                    Double disc_amount = amount_dob * discount_dob;
                    disc_amount = disc_amount / 100;
                    Double actual_amount = (amount_dob - disc_amount);
                    experiencesHolder.txtPrice.setText(String.format(context.getString(R.string.actual_amount), String.valueOf(actual_amount)));
                } else {
                    experiencesHolder.txtPrice.setText(R.string.free);
                }
                Glide.with(context)
                        .load(videoResult.getVideoThumbnailB())
                        .apply(new RequestOptions().placeholder(R.drawable.ic_placeholder))
                        .into(experiencesHolder.imgv_latetst);
                experiencesHolder.parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id is handed over through this static field rather than an Intent
                        // extra, so it must be assigned before the activity starts.
                        Constant.LATEST_IDD = videoResult.getVideoId();
                        Intent mainIntent = new Intent(context, SubjectVideoDetailActivity.class);
                        context.startActivity(mainIntent);
                    }
                });
                break;
            case VIEW_SECTION:

                final Result result = resultList.get(position);
                SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                // The section header's text comes from the Result's module id.
                sectionViewHolder.title_section.setText(result.getModuleId());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return (resultList == null) ? 0 : resultList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 21 elements and the footer added, position 20 is VIEW_LOADING and
        // positions 0 to 19 follow getSection. The placeholder Result is never asked getSection
        // while the flag is set.
        return (position == resultList.size() - 1 && isLoadingAdded) ? VIEW_LOADING : resultList.get(position).getSection() ? VIEW_SECTION : VIEW_ITEM;
    }


    /**
     * Appends and notifies only the new last position, so existing rows are not rebound.
     */
    public void add(Result mc) {
        resultList.add(mc);
        notifyItemInserted(resultList.size() - 1);
    }

    /**
     * Sends one insert notification per element, in list order.
     */
    public void addAll(List<Result> mcList) {
        for (Result mc : mcList) {
            add(mc);
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The placeholder carries no data; only its position as the last element matters.
        add(new Result());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Removes whatever element is last, so this must follow addLoadingFooter with no add in
        // between. On an empty list the index is -1 and remove throws.
        int position = resultList.size() - 1;
        resultList.remove(position);
        notifyItemRemoved(position);
    }

    public Result getItem(int position) {
        return resultList.get(position);
    }

    class ExperiencesViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout parent;
        public ImageView imgv_latetst;
        public TextView name, txt_category, txtPrice, txt_view;

        ExperiencesViewHolder(View v) {
            super(v);
            parent = v.findViewById(R.id.parent);
            imgv_latetst = v.findViewById(R.id.image);
            name = v.findViewById(R.id.text_title);
            txtPrice = v.findViewById(R.id.text_price);
            txt_category = v.findViewById(R.id.text_cat);
            txt_view=v.findViewById(R.id.text_view_noofviews);
        }
    }
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;

        public SectionViewHolder(View v) {
            super(v);
            title_section = v.findViewById(R.id.title_section);
        }
    }

}
