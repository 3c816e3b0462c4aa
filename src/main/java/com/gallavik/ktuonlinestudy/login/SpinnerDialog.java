/*
 * Builds a new list dialog from the stored items on each showSpinnerDialog call and colors its
 * views with whatever the setters stored before that call. Typing in the search box filters a copy
 * of the list. Tapping a row hands the chosen text and its position in the full list to the bound
 * listener, then closes the dialog. The dialog field is replaced on every show, and the row and
 * close handlers dismiss whichever dialog it holds when they fire.
 */
package com.gallavik.ktuonlinestudy.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.ktuonlinestudy.R;

import java.util.ArrayList;

/**
 * A searchable pick-list dialog. It keeps the items list it was given, so items added to that
 * list later are shown the next time it opens; the search field filters what is shown.
 */
public class SpinnerDialog {
    private final Activity context;
    private final ArrayList<String> items;
    private final String dialogTitle;
    private KTU_OnSpinerItemClick onSpinerItemClick;
    private AlertDialog alertDialog;
    /**
     * These are read only while the dialog is built, so a setter called after showSpinnerDialog
     * affects the next opening; an unset color is 0, which as ARGB is fully transparent.
     */
    private int titleColor, searchIconColor, searchTextColor, itemColor, itemDividerColor, closeColor;

    public SpinnerDialog(Activity activity, ArrayList<String> items, String dialogTitle) {
        this.context = activity;
        this.items = items;
        this.dialogTitle = dialogTitle;
    }

    public void bindOnSpinnerListener(KTU_OnSpinerItemClick onSpinerItemClick) {
        this.onSpinerItemClick = onSpinerItemClick;
    }

    public void showSpinnerDialog() {
        View view = context.getLayoutInflater().inflate(R.layout.spinner_dialog, null);
        TextView title = view.findViewById(R.id.spinerTitle);
        ImageView searchIcon = view.findViewById(R.id.searchIcon);
        EditText searchBox = view.findViewById(R.id.searchBox);
        ListView listView = view.findViewById(R.id.list);
        TextView close = view.findViewById(R.id.close);

        title.setText(dialogTitle);
        title.setTextColor(titleColor);
        searchIcon.setColorFilter(searchIconColor);
        searchBox.setTextColor(searchTextColor);
        close.setTextColor(closeColor);
        listView.setDivider(new ColorDrawable(itemDividerColor));
        // This must follow setDivider, which resets the height from the drawable; a ColorDrawable
        // has no intrinsic height of its own.
        listView.setDividerHeight(1);

        // Filtering replaces the adapter's contents, so the adapter works on a copy and the
        // caller's list stays whole.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, R.id.text1, new ArrayList<>(items)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextColor(itemColor);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            String item = adapter.getItem(position);
            // The position counts only the filtered rows, so indexOf maps the text back to the
            // full list. With Civil, Mechanical and Computer shown and "co" typed, the one row
            // left is Computer at position 0, and it reports index 2. Equal strings report the
            // first match.
            onSpinerItemClick.onClick(item, items.indexOf(item));
            alertDialog.dismiss();
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // ArrayAdapter's default filter keeps items whose text, or any space-separated
                // word in it, starts with the typed text, ignoring case; empty text restores every
                // item.
                adapter.getFilter().filter(editable.toString());
            }
        });
        close.setOnClickListener(v -> alertDialog.dismiss());

        alertDialog = new AlertDialog.Builder(context).setView(view).create();
        alertDialog.show();
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public void setSearchIconColor(int color) {
        searchIconColor = color;
    }

    public void setSearchTextColor(int color) {
        searchTextColor = color;
    }

    public void setItemColor(int color) {
        itemColor = color;
    }

    public void setItemDividerColor(int color) {
        itemDividerColor = color;
    }

    public void setCloseColor(int color) {
        closeColor = color;
    }
}
