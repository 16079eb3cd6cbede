package app.adapter;

import android.app.Activity;
import android.util.SparseBooleanArray;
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

/**
 * Store list rows with a name, a logo and two click targets.
 */
public class AppStoreAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<AppItem> items = new ArrayList<>();

    public class StoreViewHolder {
        public ImageView logo;
        public TextView name;
        public TextView install;
        public LinearLayout llinstall;

        public StoreViewHolder() {
        }
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    /**
     * Holds the caller's list itself, not a copy, so rows read it live.
     */
    public AppStoreAdapter(Activity activity2, ArrayList<AppItem> arrayList) {
        this.activity = activity2;
        this.items = arrayList;
        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        new SparseBooleanArray(arrayList.size());
    }

    /**
     * Recycles convertView through the holder kept in its tag. Inflating with attachToRoot false
     * lets the ListView add the view itself.
     */
    public View getView(final int i, View view, ViewGroup viewGroup) {
        StoreViewHolder storeViewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.list_appstore, viewGroup, false);
            storeViewHolder = new StoreViewHolder();
            storeViewHolder.logo = (ImageView) view.findViewById(R.id.imglogo);
            storeViewHolder.name = (TextView) view.findViewById(R.id.txtname);
            storeViewHolder.llinstall = (LinearLayout) view.findViewById(R.id.llinstall);
            storeViewHolder.install = (TextView) view.findViewById(R.id.install);
            view.setTag(storeViewHolder);
        } else {
            storeViewHolder = (StoreViewHolder) view.getTag();
        }
        storeViewHolder.name.setText(this.items.get(i).name);
        // Selection is what lets a marquee TextView scroll.
        storeViewHolder.name.setSelected(true);
        // New listeners are set on every bind, so a recycled row acts on its current position.
        storeViewHolder.llinstall.setOnClickListener(new OpenStoreListener(this, i));
        storeViewHolder.install.setOnClickListener(new OpenStoreListener(this, i));
        Glide.with(activity).load(this.items.get(i).logoUrl).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(storeViewHolder.logo);
        return view;
    }

    /**
     * Static accessor used by OpenStoreListener.
     */
    public static Activity getActivity(AppStoreAdapter appStoreAdapter) {
        return appStoreAdapter.activity;
    }
}
