/*
 * Adapts Department items for a Spinner-style widget. The selected value and the dropdown rows
 * both show getDepartmentName in the R.id.payment_name TextView, but each comes from its own
 * layout. The adapter starts empty, so items must be added through ArrayAdapter's add or addAll.
 */
package com.gallavik.ktuonlinestudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gallavik.ktuonlinestudy.R;
import com.gallavik.ktuonlinestudy.model.Department;

public class DepartmentAdapter extends ArrayAdapter<Department> {
    private LayoutInflater mLayoutInflater;
    Context context;

    public DepartmentAdapter(Context context) {
        // Resource 0 gives the base class no layout, which is why both view methods below inflate
        // their own.
        super(context, 0);
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        final ViewHolder viewHolder;

        // New dropdown rows are inflated against parent without attaching and tagged with a
        // ViewHolder; recycled rows reuse the tagged TextView instead of calling findViewById
        // again.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_payment_item, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.mNameView =
                    convertView.findViewById(R.id.payment_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Department item = getItem(position);

        // A null item leaves the recycled row's previous text in place.
        if (item != null) {
            viewHolder.mNameView.setText(item.getDepartmentName());
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Department item = getItem(position);

        // The closed view reuses convertView but looks up the TextView on every call, and it uses
        // item_payment_item_view rather than the dropdown layout.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_payment_item_view, null);
        }
        final TextView txtView = convertView.findViewById(R.id.payment_name);
        txtView.setText(item.getDepartmentName());

        return convertView;
    }

    private static class ViewHolder {
        public TextView mNameView;
    }
}
