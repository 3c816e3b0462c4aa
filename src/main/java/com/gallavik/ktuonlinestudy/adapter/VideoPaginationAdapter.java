/*
 * Shows a paged list of video results in a RecyclerView with three row kinds: section headers,
 * video items and a progress footer. getItemViewType picks the kind for each position from the
 * footer flag and each Result's section flag, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills video rows with title, module, price and thumbnail and header rows with a
 * title. Callers grow the list through add or addAll and use addLoadingFooter and
 * removeLoadingFooter to append and drop a blank trailing entry. Tapping a video stores its id in
 * a shared static field and opens VideoDetailActivity.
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
import com.gallavik.ktuonlinestudy.VideoDetailActivity;
import com.gallavik.ktuonlinestudy.model.Result;
import com.gallavik.ktuonlinestudy.util.Constant;
import com.gallavik.ktuonlinestudy.util.RecylerViewItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter de mostrar os dados
 */

public class VideoPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int VIEW_ITEM = 1;
    private static final int VIEW_LOADING = 2;
    private static final int VIEW_SECTION = 0;
    private List<Result> resultList;
    private Context context;

    private RecylerViewItemClick mItemClickListener;
    /**
     * True while the last list entry is the placeholder added by addLoadingFooter; getItemViewType
     * checks it only at the final position.
     */
    private boolean isLoadingAdded = false;

    /**
     * The list is kept by reference, so add and removeLoadingFooter also change the caller's list.
     */
    public VideoPaginationAdapter(Context context,ArrayList<Result> resultList,RecylerViewItemClick mItemClickListener) {
        this.context = context;
        this.resultList=resultList;
        this.mItemClickListener=mItemClickListener;

    }
    /**
     * Inflates one layout per view type: listrow_video through getViewHolder, item_progress for
     * the footer and item_section for headers.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case VIEW_LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
            case VIEW_SECTION:
                View v3 = inflater.inflate(R.layout.item_section, parent, false);
                viewHolder = new SectionViewHolder(v3);
                break;
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {

        View v1 = LayoutInflater.from(context).inflate(R.layout.listrow_video,parent,false);
        ExperiencesViewHolder  mViewHolder = new ExperiencesViewHolder(v1);
        return mViewHolder;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        switch (getItemViewType(position)) {
            case VIEW_ITEM :{
                final ExperiencesViewHolder videoViewHolder= (ExperiencesViewHolder) holder;
                final Result videoResult=resultList.get(position);

                // Set data response to fields
                videoViewHolder. name.setText(videoResult.getVideoTitle());
                videoViewHolder.txt_category.setText(videoResult.getModuleName());

                // A free flag of "0" marks a paid video, whose price is the amount less a
                // percentage discount. For amount "200" and discount "10" this gives 200 -
                // 200*10/100 = 180.0, shown as "180.0" in the actual_amount format. Both strings
                // go through Double.valueOf, so a null or non-numeric value throws.
                if(videoResult.getFree().equalsIgnoreCase("0"))
                {
                    String amount = videoResult.getAmount();
                    String discount = videoResult.getDiscount();
                    Double amt = Double.valueOf(Double.valueOf(amount) -(Double.valueOf(amount)*Double.valueOf(discount)/100));
                    videoViewHolder.txtPrice.setText(String.format(context.getString(R.string.actual_amount),String.valueOf(amt)));
                }
                else
                {
                    videoViewHolder.txtPrice.setText(R.string.free);
                }
                Glide.with(context).load(videoResult.getVideoThumbnailB()).apply(new RequestOptions()
                        .placeholder(R.drawable.ic_placeholder))
                        .into(videoViewHolder.imgv_latetst);

                //Listeners
                videoViewHolder.parent.setOnClickListener(new View.OnClickListener() {
                    // The id travels in the static Constant.LATEST_IDD rather than as an Intent
                    // extra, so it is set before the detail activity is started.
                    @Override
                    public void onClick(View v) {
                        // Set Video ClikedId to Video Detailst Activity
                        Constant.LATEST_IDD=videoResult.getVideoId();

                        // Open Detailst
                        Intent intent=new Intent(context, VideoDetailActivity.class);
                        context.startActivity(intent);
                    }
                });
            }
            break;
            // Header rows are Results with the section flag set and show their module id as the
            // title; footer rows get no binding.
            case VIEW_SECTION:{
                Result result = resultList.get(position);
                SectionViewHolder vhSection = (SectionViewHolder) holder;
                vhSection.title_section.setText(result.getModuleId());
            }
            break;

        }

    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (resultList == null) ? 0 : resultList.size();
    }

    @Override
    public int getItemViewType(int position) {

        int i;
        // The footer check comes first because the footer entry is a blank Result, so its section
        // flag is not read while isLoadingAdded is true.
        if (position == resultList.size() - 1 && isLoadingAdded)
            i = VIEW_LOADING;
        else if (resultList.get(position).getSection())
            i = VIEW_SECTION;
        else
            i = VIEW_ITEM;
        return i;
    }

    /**
     * Appends to the shared list and reports the exact new index, so only that row is inserted.
     */
    public void add(Result mc) {
        resultList.add(mc);
        notifyItemInserted(resultList.size() - 1);
    }

    /**
     * Each element is added on its own, producing one insert notification per item.
     */
    public void addAll(List<Result> mcList) {
        for (Result result : mcList) {
            add(result);
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

	/*
   ADD FOOTER LOADING
   */

    public void addLoadingFooter() {
        // Sets the flag and appends a blank Result so that the last position renders as the
        // progress row.
        isLoadingAdded = true;
        add(new Result());
    }
    /**
     * Expects the footer to be the last entry: it clears the flag and removes whatever sits at the
     * final index.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = resultList.size() - 1;
        resultList.remove(position);
        notifyItemRemoved(position);
    }

    public Result getItem(int position) {
        return resultList.get(position);
    }


    /**
     * Holder for the progress footer; it keeps no view references because nothing is bound to it.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);

        }
    }

    /**
     * Holds the views of one listrow_video row, looked up once when the holder is created.
     */
    class ExperiencesViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgv_latetst;
        public LinearLayout parent;
        public TextView name;
        public TextView txtPrice;
        public TextView txt_category;
        public TextView txt_view;

        ExperiencesViewHolder(View v)
        {
            super(v);
            parent=v.findViewById(R.id.parent);
            imgv_latetst=v.findViewById(R.id.image);
            name=v.findViewById(R.id.text_title);
            txtPrice=v.findViewById(R.id.text_price);
            txt_category=v.findViewById(R.id.text_cat);
            txt_view=v.findViewById(R.id.text_view_noofviews);
        }
    }


    /**
     * Holder for a section header row and its title_section text.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;

        public SectionViewHolder(View v) {
            super(v);
            title_section = v.findViewById(R.id.title_section);

        }
    }
}
