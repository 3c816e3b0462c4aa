/*
 * Lists subjects with their name, total video count, discounted price and image, and reports every
 * tap through one callback as a Bundle. A tap on the row sends the show_subject_videos page flag
 * with the subject id. A tap on Buy Now, which is shown only when the subject has no active
 * purchase, sends the subject_purchase flag, the subject id and the computed price. Both listeners
 * read the position back from the view tag set at bind time, so a recycled view always acts on the
 * position of its latest bind. The price is computed with the same percentage formula twice: once
 * for display and once when Buy Now is tapped.
 */
package com.gallavik.ktuonlinestudy.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gallavik.ktuonlinestudy.R;
import com.gallavik.ktuonlinestudy.model.Subject;
import com.gallavik.ktuonlinestudy.util.RecylerViewItemClick;
import com.gallavik.ktuonlinestudy.util.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class SubjectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Subject> subjectList;
    private RecylerViewItemClick mItemClickListener;

    public SubjectListAdapter(Context context, ArrayList<Subject> subjectList, RecylerViewItemClick recylerViewItemClick) {
        this.context = context;
        this.subjectList = subjectList;
        this.mItemClickListener = recylerViewItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Inflated against the parent without attaching, so RecyclerView can add the view itself
        // while the layout parameters still resolve.
        View viewCat = LayoutInflater.from(context).inflate(R.layout.item_subject_item, parent, false);
        viewHolder = new SubjectViewHolder(viewCat);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // SubjectViewHolder is the only holder this adapter creates, so the cast always holds.
        final SubjectViewHolder subjectHolder = (SubjectViewHolder) holder;

        Subject subject = subjectList.get(position);
        subjectHolder.root.setTag(position);
        subjectHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local position shadows the bound parameter and is read from the tag at
                // click time.
                int position = (int) view.getTag();
                Subject subjectItem = subjectList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString(context.getString(R.string.page_flag), context.getString(R.string.show_subject_videos));
                bundle.putString(context.getString(R.string.select_subject), subjectItem.getSubjectId());
                mItemClickListener.onItemClick(bundle);
            }
        });
        subjectHolder.txtSubject.setText(subject.getSubjectName());
        // Visibility is set in both branches so that a recycled row does not keep the previous
        // subject's button state.
        if (subject.getActivepurchase()) {
            subjectHolder.btnBuyNow.setVisibility(View.GONE);
        } else {
            subjectHolder.btnBuyNow.setVisibility(View.VISIBLE);
        }
        subjectHolder.btnBuyNow.setTag(position);
        subjectHolder.btnBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                Subject subjectItem = subjectList.get(position);
                String amount = subjectItem.getAmount();
                String discount = subjectItem.getDiscount();
                Double amount_dob = Double.valueOf(amount);
                Double discount_dob = Double.valueOf(discount);
                Double disc_amount = amount_dob * discount_dob;
                disc_amount = disc_amount / 100;
                // Left unrounded, unlike the cart. Amount "200" with discount "15" gives 170.0,
                // which String.valueOf sends as "170.0".
                double actual_amount = (amount_dob - disc_amount);

                Bundle bundle = new Bundle();
                bundle.putString(context.getString(R.string.page_flag), context.getString(R.string.subject_purchase));
                bundle.putString(context.getString(R.string.subject_id), subjectItem.getSubjectId());
                // The actual_amount string resource serves both as this Bundle key and, below, as
                // the display format pattern.
                bundle.putString(context.getString(R.string.actual_amount), String.valueOf(actual_amount));
                mItemClickListener.onItemClick(bundle);
            }
        });
        String amount = subject.getAmount();
        String discount = subject.getDiscount();
        Double amount_dob = Double.valueOf(amount);
        Double discount_dob = Double.valueOf(discount);
        Double disc_amount = amount_dob * discount_dob;
        disc_amount = disc_amount / 100;
        Double actual_amount = (amount_dob - disc_amount);
        // The format pattern takes the unrounded price string as its argument, so the digits shown
        // are whatever String.valueOf produces for the double.
        subjectHolder.txtPrice.setText(String.format(context.getString(R.string.actual_amount), String.valueOf(actual_amount)));
        // The total video count is inserted through the total_videos format string.
        subjectHolder.txtTotalVideos.setText(String.format(context.getString(R.string.total_videos), subject.getTotalVideos()));
        Glide.with(context)
                .load(subject.getImage())
                .apply(new RequestOptions().placeholder(R.drawable.ic_placeholder))
                .into(subjectHolder.image);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return (subjectList == null) ? 0 : subjectList.size();
    }

    class SubjectViewHolder extends RecyclerView.ViewHolder {

        LinearLayout root;
        Button btnBuyNow;
        CardView cardView;
        RelativeLayout imgs;
        SquareImageView image;
        TextView txtSubject, txtPrice, txtTotalVideos;


        SubjectViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.parent);
            btnBuyNow = itemView.findViewById(R.id.btn_buy_now);
            cardView = itemView.findViewById(R.id.card_view);
            imgs = itemView.findViewById(R.id.imgs);
            image = itemView.findViewById(R.id.image);
            txtSubject = itemView.findViewById(R.id.txt_subject);
            txtPrice = itemView.findViewById(R.id.txt_price);
            txtTotalVideos = itemView.findViewById(R.id.txt_total_videos);
        }
    }
}
