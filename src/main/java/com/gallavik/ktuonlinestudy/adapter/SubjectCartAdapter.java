/*
 * Shows cart entries in a RecyclerView, each row with the subject name, a discounted price rounded
 * to two decimals and a Glide-loaded image. The price comes from the entry's amount and discount
 * strings and is passed through round, which scales by ten to the number of places before
 * rounding. Tapping the remove icon opens a Yes/No dialog, and only Yes reports the row's position
 * to the supplied click callback in a Bundle, so changing the list is left to the callback's
 * owner.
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
import com.gallavik.ktuonlinestudy.model.SubjectCartResult;
import com.gallavik.ktuonlinestudy.util.RecylerViewItemClick;

import java.util.List;

public class SubjectCartAdapter extends RecyclerView.Adapter<SubjectCartAdapter.ViewHolder> {

    private Context context;
    private List<SubjectCartResult> cartSampleList;
    private RecylerViewItemClick mRecylerViewItemClick;
    private String mPageFlag;

    public SubjectCartAdapter(Context context,
                              List<SubjectCartResult> cartSampleList,
                              String pageflag, RecylerViewItemClick recylerViewItemClick) {
        this.context = context;
        this.cartSampleList = cartSampleList;
        this.mRecylerViewItemClick = recylerViewItemClick;
        this.mPageFlag = pageflag;
    }

    @Override
    public SubjectCartAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the inflater does not apply the layout parameters declared
        // on item_cart's root view.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_cart, null);
        return new SubjectCartAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final SubjectCartResult cartSample = cartSampleList.get(position);
        String amount = cartSample.getAmount();
        String discount = cartSample.getDiscount();
        // Both strings must parse as numbers: Double.valueOf throws NumberFormatException on other
        // text and NullPointerException on null. For example, amount "200" and discount "15" give
        // 200 × 15 / 100 = 30 off, so the price is 170.0.
        Double amount_dob = Double.valueOf(amount);
        Double discount_dob = Double.valueOf(discount);
        Double disc_amount = amount_dob * discount_dob;
        disc_amount = disc_amount / 100;
        Double actual_amount = (amount_dob - disc_amount);
        actual_amount = round(actual_amount, 2);
        // The row tag holds the subject id, not the position.
        holder.itemView.setTag(cartSample.getSubjectId());
        holder.pItemname.setText(cartSample.getSubjectName());
        holder.pItemprice.setText(String.format(context.getString(R.string.actual_amount), String.valueOf(actual_amount)));
        Glide.with(context)
                .load(cartSample.getImage())
                .apply(new RequestOptions().placeholder(R.drawable.ic_placeholder))
                .into(holder.pItemImage);
        holder.itemremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder adb = new AlertDialog.Builder(context);
                adb.setTitle(context.getString(R.string.confirm));
                adb.setMessage(R.string.remove_product_alert_msg);
                adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        Bundle bundle = new Bundle();

                        // The position is the one captured when this row was last bound, and the
                        // Bundle key is read from the id string resource.
                        bundle.putInt(context.getString(R.string.id), position);
                        mRecylerViewItemClick.onItemClick(bundle);
                    }
                });
                adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                adb.show();

            }
        });
    }

    /**
     * Rounds half up to the given number of decimal places by scaling. For example, 170.456 with
     * places 2 becomes 17045.6, Math.round gives 17046, and dividing back gives 170.46. Negative
     * places throw IllegalArgumentException.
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
        // The list passed in must not be null, because its size is read directly.
        return cartSampleList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView pItemname;
        TextView pItemprice;
        ImageView pItemImage;
        ImageView itemremove;

        public ViewHolder(View itemView) {
            super(itemView);
            pItemname = itemView.findViewById(R.id.pNametxt);
            pItemprice = itemView.findViewById(R.id.pricetxt);
            pItemImage = itemView.findViewById(R.id.itemImg);
            itemremove = itemView.findViewById(R.id.removeImg);
        }
    }
}
