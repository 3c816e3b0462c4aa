/*
 * Shows cart items as RecyclerView rows, each with the video title, a Glide thumbnail with a
 * placeholder, and the price after its percentage discount. The remove icon opens a Yes/No dialog.
 * Yes sends the row's adapter position in a Bundle to the RecylerViewItemClick callback, and the
 * callback does the actual removal. No only closes the dialog. The adapter keeps the caller's list
 * reference and reads sizes and items from it directly.
 */
package com.gallavik.ktuonlinestudy.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gallavik.ktuonlinestudy.R;
import com.gallavik.ktuonlinestudy.model.CartResult;
import com.gallavik.ktuonlinestudy.util.RecylerViewItemClick;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

    /*  Global Variable Declaration */
    private String mPageFlag;
    private Context context;
    private List<CartResult> cartSampleList;
    private RecylerViewItemClick mRecylerViewItemClick;

    /**
     * Constructor to set data to variable
     *
     * @param context                Context of the class.
     * @param cartSampleList         List of the cart items.
     * @param pageflag               Page for which adapter is used.
     * @param mRecylerViewItemClick  Click listener to get feedback from adapter
     */
    public CartAdapter(Context context, List<CartResult> cartSampleList, String pageflag, RecylerViewItemClick mRecylerViewItemClick) {
        this.context = context;
        this.cartSampleList = cartSampleList;
        this.mRecylerViewItemClick = mRecylerViewItemClick;
        this.mPageFlag = pageflag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_cart, null);

        CartAdapter.ViewHolder viewHolder = new CartAdapter.ViewHolder(v);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CartResult sampleItem = cartSampleList.get(position);
        String basePrice = sampleItem.getAmount();
        String discount = sampleItem.getDiscount();

        // Both strings must parse as numbers or Double.valueOf throws. Example: amount "199" with
        // discount "15" gives 199 - 199*15/100 = 199 - 29.85 = 169.15, which round then fixes to
        // two places before display.
        double actualPrice = Double.valueOf(basePrice) - (Double.valueOf(basePrice) * Double.valueOf(discount) / 100);

        actualPrice = round(actualPrice, 2);

        // The tag holds the item id, but the remove callback below receives the adapter position
        // instead.
        holder.itemView.setTag(sampleItem.getId());
        holder.pItemname.setText(sampleItem.getVideoTitle());
        holder.pItemprice.setText(String.format(context.getString(R.string.actual_amount), String.valueOf(actualPrice)));
        Glide.with(context)
                .load(sampleItem.getVideoThumbnailS())
                .apply(new RequestOptions().placeholder(R.drawable.ic_placeholder))
                .into(holder.pItemImage);

        holder.itemremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle(context.getString(R.string.confirm));
                alertDialog.setMessage(R.string.remove_product_alert_msg);
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        // This is the position captured when the row was bound, put under the
                        // R.string.id key.
                        bundle.putInt(context.getString(R.string.id), position);
                        mRecylerViewItemClick.onItemClick(bundle);
                    }
                });

                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

    }


    /**
     * Scales by 10^places, rounds half up with Math.round, then scales back. For example,
     * 169.149999 with places 2 becomes 16914.9999, then 16915, then 169.15. A negative places
     * value throws IllegalArgumentException.
     */
    public double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }


    @Override
    public int getItemCount() {
        // The list must be non-null. Since it is the caller's own list, changes to it show only
        // after the adapter is notified.
        return cartSampleList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView pItemname, pItemprice;
        ImageView pItemImage, itemremove;

        /**
         * Looks up the four row views once per holder, so each bind reuses them instead of
         * searching again.
         */
        public ViewHolder(View itemview) {
            super(itemview);
            this.pItemname = itemView.findViewById(R.id.pNametxt);
            this.pItemprice = itemView.findViewById(R.id.pricetxt);
            this.pItemImage = itemView.findViewById(R.id.itemImg);
            this.itemremove = itemView.findViewById(R.id.removeImg);
        }
    }

}
