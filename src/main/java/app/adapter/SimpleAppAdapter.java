/*
 * Feeds a ListView with app entries that show only a name and a logo, using a second row layout
 * and no click handling. Rows are recycled through a holder kept in each row's tag. Glide loads
 * each logo, with the launcher icon as a placeholder until the image is ready.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.AppItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import teltara.claptofindphone.R;

public class SimpleAppAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<AppItem> items = new ArrayList<>();

    /**
     * Caches the two child views so that a recycled row skips findViewById.
     */
    public class SimpleViewHolder {
        public ImageView logo;
        public TextView name;

        public SimpleViewHolder() {
        }
    }

    /**
     * The position doubles as the id, so ids are not tied to the items themselves.
     */
    public long getItemId(int position) {
        return position;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public SimpleAppAdapter(Activity activity, ArrayList<AppItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleViewHolder simpleViewHolder;
        // The row is inflated only when there is no recycled row. The holder is then stored in the
        // tag so that later binds can reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.list_appstore1, parent, false);
            simpleViewHolder = new SimpleViewHolder();
            simpleViewHolder.logo = convertView.findViewById(R.id.imglogo);
            simpleViewHolder.name = convertView.findViewById(R.id.txtname);
            convertView.setTag(simpleViewHolder);
        } else {
            simpleViewHolder = (SimpleViewHolder) convertView.getTag();
        }
        simpleViewHolder.name.setText(this.items.get(position).name);
        // Selection lets a marquee ellipsize scroll a long name.
        simpleViewHolder.name.setSelected(true);
        // Glide ties the request to the image view, so a recycled row's earlier load is replaced
        // by this one.
        Glide.with(activity).load(this.items.get(position).logoUrl).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(simpleViewHolder.logo);
        return convertView;
    }
}
