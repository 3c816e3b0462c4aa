/*
 * Shows videos stored on the device as rows with a title, category, view count, a price or a free
 * label, and a thumbnail loaded from a file under the app's files directory. Tapping a row opens
 * OfflineVideoDetailActivity with the video's id in the "id" extra. Items can be appended one at a
 * time or in bulk, and each insert is notified separately.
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
import com.gallavik.ktuonlinestudy.OfflineVideoDetailActivity;
import com.gallavik.ktuonlinestudy.R;
import com.gallavik.ktuonlinestudy.database.Videos;
import com.gallavik.ktuonlinestudy.util.RecylerViewItemClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoOfflineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Videos> resultList;
    private RecylerViewItemClick mItemClickListener;


    public VideoOfflineAdapter(Context activity, ArrayList<Videos> resultList, RecylerViewItemClick recylerViewItemClick) {
        this.context = activity;
        this.resultList = resultList;
        this.mItemClickListener = recylerViewItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType is not overridden, so every position uses the single video row layout
        // and viewType is ignored.
        RecyclerView.ViewHolder viewHolder = getViewHolder(parent, inflater);
        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = LayoutInflater.from(context).inflate(R.layout.listrow_video, parent, false);
        viewHolder = new ExperiencesViewHolder(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ExperiencesViewHolder experiencesHolder = (ExperiencesViewHolder) holder;
        final Videos videoResult = resultList.get(position);

        experiencesHolder.name.setText(videoResult.getVideoname());
        experiencesHolder.txt_category.setText(videoResult.getVideocatname());
        experiencesHolder.txt_view.setText(videoResult.getVideoview());

        // "0" marks a priced video. The price is amount − amount × discount / 100 and is not
        // rounded, so "200" and "15" give 170.0. Either string failing to parse as a number
        // throws.
        if (videoResult.getVideofree().equalsIgnoreCase("0")) {
            String amount = videoResult.getVideoamount();
            String discount = videoResult.getVideodiscount();
            Double amount_dob = Double.valueOf(amount);
            Double discount_dob = Double.valueOf(discount);
            Double disc_amount = amount_dob * discount_dob;
            disc_amount = disc_amount / 100;
            Double actual_amount = (amount_dob - disc_amount);
            experiencesHolder.txtPrice.setText(String.format(context.getString(R.string.actual_amount), String.valueOf(actual_amount)));
        } else {
            experiencesHolder.txtPrice.setText(R.string.free);
        }

        String image_url = videoResult.getImagepath();
        // The image path is relative to the app files directory; with no path, a recycled row's
        // previous thumbnail is cleared.
        if (image_url != null) {
            // The error drawable also covers a path whose file is missing or cannot be decoded.
            Glide.with(context).load(new File(context.getFilesDir(), image_url))
                    .apply(new RequestOptions().placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder))
                    .into(experiencesHolder.imgv_latetst);
        } else {
            Glide.with(context).clear(experiencesHolder.imgv_latetst);
        }
        experiencesHolder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(context, OfflineVideoDetailActivity.class);
                // The id travels as an Intent extra under "id", whereas the online list passes its
                // video id through a static field.
                mainIntent.putExtra("id",videoResult.getVid());
                context.startActivity(mainIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (resultList == null) ? 0 : resultList.size();
    }

    public void add(Videos mc) {
        // Only the new last position is notified, so rows already on screen are not rebound.
        resultList.add(mc);
        notifyItemInserted(resultList.size() - 1);
    }

    public void addAll(List<Videos> mcList) {
        // Sends one insert notification per element, in list order.
        for (Videos mc : mcList) {
            add(mc);
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public Videos getItem(int position) {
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
            txt_view = v.findViewById(R.id.text_view_noofviews);
        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

}
