/*
 * Feeds a list popup from TypeString items, showing each item's name on a CheckedTextView together
 * with its checked flag. A null list shows zero rows. The adapter keeps the list it was given
 * rather than a copy.
 */
package com.example.lsq.developmentandproduction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.model.TypeString;

import java.util.ArrayList;

/**
 * Rows of a list popup: each name with its checked state.
 */
public class PopListAdapter extends BaseAdapter {
    private ArrayList<TypeString> list;
    private Context context;

    public PopListAdapter(ArrayList<TypeString> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Needs a non-null list; getCount returns 0 for null, so no position is requested in that
        // case.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given. A reused row is refilled, so both the text
        // and the checked state must be set every time.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_list, parent, false);
        }
        CheckedTextView tvName = (CheckedTextView) convertView.findViewById(R.id.tv_pop_name);
        tvName.setText(list.get(position).getName());
        tvName.setChecked(list.get(position).isChecked());
        return convertView;
    }
}
