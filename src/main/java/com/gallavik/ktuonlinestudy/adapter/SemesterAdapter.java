/*
 * Adapts Semester items for a Spinner-style widget, showing getSemesterName in the
 * R.id.payment_name TextView. The closed view and the dropdown rows come from different layouts.
 * The adapter is constructed empty and is filled through ArrayAdapter's add or addAll.
 */
package com.gallavik.ktuonlinestudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gallavik.ktuonlinestudy.R;
import com.gallavik.ktuonlinestudy.model.Semester;

public class SemesterAdapter extends ArrayAdapter<Semester> {
    private LayoutInflater mLayoutInflater;
    Context context;

    public SemesterAdapter(Context context) {
        // Passing resource 0 leaves the base class without a layout, so both view methods here
        // inflate their own.
        super(context, 0);
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        final ViewHolder viewHolder;

        // Only new dropdown rows are inflated, against parent without attaching, and given a
        // ViewHolder tag; recycled rows reuse the TextView stored in that tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_payment_item, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.mNameView =
                    convertView.findViewById(R.id.payment_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Semester item = getItem(position);

        // A null item from getItem keeps whatever text the recycled row showed before.
        if (item != null) {
            viewHolder.mNameView.setText(item.getSemesterName());
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Semester item = getItem(position);

        // The closed view recycles convertView, but it repeats the TextView lookup every call and
        // uses item_payment_item_view rather than the dropdown layout.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_payment_item_view, null);
        }
        final TextView txtView = convertView.findViewById(R.id.payment_name);
        txtView.setText(item.getSemesterName());

        return convertView;
    }

    private static class ViewHolder {
        public TextView mNameView;
    }
}
