/*
 * Lists the user's subjects as RecyclerView cards, each showing the subject name, a formatted
 * total-video count and a Glide image with a placeholder. Each row stores its bind position in the
 * root view's tag. A tap reads that index back, takes the subject from subjectList, and sends the
 * listener a Bundle holding a show-subject-videos page flag and that subject's id. The adapter
 * keeps the caller's list reference, and a null list shows as empty.
 */
package com.gallavik.ktuonlinestudy.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MySubjectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;

    /** The Subject list */
    private List<Subject> subjectList;

    /** The Item click listener. */
    private RecylerViewItemClick mItemClickListener;


    /**
     * Instantiates a new Subject adapter.
     *
     * @param context          the context
     * @param subjectList   the subject list
     * @param itemClickListener the item click listener
     */
    public MySubjectListAdapter(Context context, ArrayList<Subject> subjectList, RecylerViewItemClick itemClickListener) {
        this.context = context;
        this.subjectList = subjectList;
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Inflating against parent with attachToRoot false keeps the row's layout params. There is
        // only one view type, so viewType is not consulted.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_subject_item, parent, false);
        viewHolder = new SubjectViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates SubjectViewHolder.
        SubjectViewHolder mHeaderViewHolder = (SubjectViewHolder) holder;

        final Subject subjectdata = subjectList.get(position);

        // The tag is rewritten on every bind, so a recycled row's click resolves to the position
        // of its latest bind. The subject is then looked up again in subjectList at click time.
        mHeaderViewHolder.root.setTag(position);

        mHeaderViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                Subject subject = subjectList.get(pos);
                Bundle bundle = new Bundle();
                // The page_flag key carries the show_subject_videos string and the select_subject
                // key carries the subject id, both for the listener to read.
                bundle.putString(context.getString(R.string.page_flag), context.getString(R.string.show_subject_videos));
                bundle.putString(context.getString(R.string.select_subject), subject.getSubjectId());
                mItemClickListener.onItemClick(bundle);
            }
        });

        mHeaderViewHolder.txtSubject.setText(subjectdata.getSubjectName());
        String basePrice = subjectdata.getAmount();
        String discount = subjectdata.getDiscount();
        double actualCost = Double.valueOf(basePrice) - ((Double.valueOf(basePrice) * Double.valueOf(discount)) / 100);
        // The total_videos resource is a format string filled with getTotalVideos().
        mHeaderViewHolder.txtTotalVideos.setText(String.format(context.getString(R.string.total_videos), subjectdata.getTotalVideos()));

        Glide.with(context)
                .load(subjectdata.getImage())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_placeholder))
                .into(mHeaderViewHolder.image);
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return subjectList == null ? 0 : subjectList.size();
    }

    /**
     * The subject view holder.
     */
    class SubjectViewHolder extends RecyclerView.ViewHolder {



        /** The Root. */
        LinearLayout root;

        /** The Card view. */
        CardView cardView;

        /** The Img layout. */
        RelativeLayout imgs;

         /** The Image. */
        SquareImageView image;

         /** The Txt subject. */
        TextView txtSubject;

         /** The Txt total videos. */
        TextView txtTotalVideos;

        /**
         * Instantiates a new subject view holder.
         *
         * @param itemView the item view
         */
        SubjectViewHolder(View itemView) {
            // Finds each row view once, so onBindViewHolder can fill them without searching again.
            super(itemView);
            root = itemView.findViewById(R.id.parent);
            cardView = itemView.findViewById(R.id.card_view);
            imgs = itemView.findViewById(R.id.imgs);
            image = itemView.findViewById(R.id.image);
            txtSubject = itemView.findViewById(R.id.txt_subject);
            txtTotalVideos = itemView.findViewById(R.id.txt_total_videos);
        }
    }


}
