/*
 * Feeds a ListView with app entries. Each row shows an item's name and logo, and tapping either
 * install control opens that item's link through an OpenStoreListener. Rows are recycled through a
 * holder kept in each row's tag, so child views are looked up by id only when a row is first
 * inflated. Glide loads logos asynchronously and shows the launcher icon until the image arrives.
 * OpenStoreListener reads the adapter's activity and list when a click happens.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.AppItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import teltara.claptofindphone.R;

public class AppStoreAdapter extends BaseAdapter {
    public Activity activity;
    /**
     * The constructor replaces this empty list with the caller's own list object, not a copy.
     */
    public ArrayList<AppItem> items = new ArrayList<>();

    /**
     * Caches the row's child views so that a recycled row skips findViewById.
     */
    public class StoreViewHolder {
        public ImageView logo;
        public TextView name;
        public TextView install;
        public LinearLayout llinstall;

        public StoreViewHolder() {
        }
    }

    /**
     * The position doubles as the id, so an id follows its slot rather than its item if the list
     * is reordered.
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

    public AppStoreAdapter(Activity activity, ArrayList<AppItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        StoreViewHolder storeViewHolder;
        // A null convertView means no recycled row is available. Inflating with attachToRoot false
        // leaves adding the row to the ListView.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.list_appstore, parent, false);
            storeViewHolder = new StoreViewHolder();
            storeViewHolder.logo = convertView.findViewById(R.id.imglogo);
            storeViewHolder.name = convertView.findViewById(R.id.txtname);
            storeViewHolder.llinstall = convertView.findViewById(R.id.llinstall);
            storeViewHolder.install = convertView.findViewById(R.id.install);
            convertView.setTag(storeViewHolder);
        } else {
            // A recycled row carries the holder that was stored in its tag when it was inflated.
            storeViewHolder = (StoreViewHolder) convertView.getTag();
        }
        storeViewHolder.name.setText(this.items.get(position).name);
        // A TextView must be selected before a marquee ellipsize will scroll it.
        storeViewHolder.name.setSelected(true);
        // New listeners are set on every bind because a recycled row may last have shown a
        // different position.
        storeViewHolder.llinstall.setOnClickListener(new OpenStoreListener(this, position));
        storeViewHolder.install.setOnClickListener(new OpenStoreListener(this, position));
        Glide.with(activity).load(this.items.get(position).logoUrl).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(storeViewHolder.logo);
        return convertView;
    }

    /**
     * Gives OpenStoreListener the activity it needs to start intents and show toasts.
     */
    public static Activity getActivity(AppStoreAdapter adapter) {
        return adapter.activity;
    }
}
