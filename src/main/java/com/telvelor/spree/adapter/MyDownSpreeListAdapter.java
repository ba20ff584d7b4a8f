/*
 * Supplies rows for a list of downloadable apps. Each row shows the app name, an icon, an action
 * button whose image depends on whether the app's package is installed, and a title colour from
 * the stored read state. addData appends and notifies, while clear empties the data and the
 * decoded icons without notifying. Each position keeps one row in a weak map. Icons come from the
 * in-memory cache, then from the disk cache, and otherwise a placeholder is shown and an
 * ImageFetcher task is queued. Binding an installed app also sets its id to "1", which the
 * read-state check then uses.
 */
package com.telvelor.spree.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvelor.spree.R;
import com.telvelor.spree.model.AppDownInfo;
import com.telvelor.spree.util.CacheHelper;
import com.telvelor.spree.util.ImageFetcher;
import com.telvelor.spree.util.ImageUtil;
import com.telvelor.spree.util.PrefsUtil;
import com.telvelor.spree.util.ToolKit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MyDownSpreeListAdapter extends BaseAdapter {

    /** 数据 */
    protected List<AppDownInfo> mAppDownInfos = new ArrayList<AppDownInfo>();

    private Context mContext;

    /**
     * Decoded icons keyed by position, the most recently used only. Only icons loaded from the
     * disk cache are stored here, and clear() and destroy() empty it.
     */
    private HashMap<Integer, Bitmap> bitmapMap;

    // Rows are cached per position instead of recycling convertView
    private WeakHashMap<Integer, View> weakMap;

    /**
     * Reassigned to the current row's button on every getView call, so it refers to the row bound
     * last.
     */
    private ImageView mSpbtn;
    private TextView mSEText;
    private TextView mNubText;

    /**
     * Gets one task for each icon missing on disk; clear() replaces it with a new instance.
     */
    private ImageFetcher mImageFetcher;

    public MyDownSpreeListAdapter(Context context) {
        mContext = context;

        bitmapMap = ImageUtil.newBitmapCache();
        weakMap = new WeakHashMap<Integer, View>();
        mImageFetcher = new ImageFetcher(mContext);
    }

    /**
     * Null is ignored; new apps go after the existing ones.
     */
    public void addData(List<AppDownInfo> list) {
        if (list != null) {
            mAppDownInfos.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    /**
     * The list is not notified, so the caller must add data or notify. Rows cached in weakMap stay
     * and are rebound by position.
     */
    public void clear() {
        mAppDownInfos.clear();
        bitmapMap.clear();
        mImageFetcher = new ImageFetcher(mContext);
    }

    /**
     * Only the decoded icons are dropped.
     */
    public void destroy() {
        bitmapMap.clear();
    }

    @Override
    public int getCount() {
        // Zero when a subclass has set the list to null.
        return mAppDownInfos == null ? 0 : mAppDownInfos.size();
    }

    @Override
    public AppDownInfo getItem(int position) {
        // A position outside 0..size-1 throws, as List.get does.
        return mAppDownInfos == null ? null : mAppDownInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView is ignored; each position reuses the row stored for it in weakMap and inflates
     * one only when none is there.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = weakMap.get(position);
        final ViewHolder holder;
        if (rowView == null) {
            // Inflated without a parent, so the root's layout parameters are not applied from the
            // list.
            rowView = inflater.inflate(R.layout.spree_down_base_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) rowView.findViewById(R.id.spree_list_base_item_image);
            holder.title = (TextView) rowView.findViewById(R.id.spree_list_base_item_title);
            // The button is not kept in the ViewHolder, so both branches look it up again.
            mSpbtn = (ImageView) rowView.findViewById(R.id.spree_btn);

            rowView.setTag(holder);
            // The key is held weakly; once a boxed Integer outside the cached range is collected,
            // the row is inflated again.
            weakMap.put(position, rowView);
        } else {
            holder = (ViewHolder) rowView.getTag();
            mSpbtn = (ImageView) rowView.findViewById(R.id.spree_btn);
        }

        holder.title.setText(getItem(position).getAppName());

        String packageName = getItem(position).getPackageName();
        // Checked on every bind, so the button follows installs and removals made while the list
        // is shown.
        if (ToolKit.isAppInstalled(mContext, packageName)) {
            mSpbtn.setBackgroundResource(R.drawable.spree_linhao);
            // This mutates the model item, and nothing here resets the id, so it stays "1" even if
            // the app is removed later. The read-state check below uses the id, so an installed
            // app with any id is looked up under "1".
            getItem(position).setId("1");
        } else {
            mSpbtn.setBackgroundResource(R.drawable.spree_down_btn);
        }

        // The icon URL is read from the item's url field.
        String thumb = getItem(position).getUrl();

        // First tier: a bitmap already decoded for this position.
        if (bitmapMap.containsKey(position)) {
            holder.image.setImageBitmap(bitmapMap.get(position));
        } else {
            if (thumb != null && !thumb.trim().isEmpty()) {
                File cacheFile = new File(CacheHelper.getImageDir(mContext), ImageUtil.getNameFromUrl(thumb));
                // The file name comes from the URL, and the file is decoded at 110 by 110, the
                // size also given to the fetcher.
                Bitmap bitmap = cacheFile.exists() ? ImageUtil.scaleBitmap(cacheFile.getAbsolutePath(), 110, 110) : null;
                if (bitmap != null) {
                    holder.image.setImageBitmap(bitmap);
                    bitmapMap.put(position, bitmap);
                } else {
                    Map<String, Object> options = new HashMap<String, Object>();
                    options.put("image", thumb);

                    // Shows the placeholder and queues the URL, target file, view and size. A
                    // blank URL leaves the view's current image.
                    holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.list_base_item_bg));
                    mImageFetcher.addTask(options, cacheFile, holder.image, 110, 110);
                }
            }
        }

        // Both branches run, so a cached row never keeps the colour of an earlier bind.
        if (PrefsUtil.getArticleReaded(mContext, getItem(position).getId())) {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.SECONDARY));
        } else {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.PRIMARY));
        }

        return rowView;
    }

    /**
     * getView sets only title and image from this holder.
     */
    private class ViewHolder {
        TextView title;
        TextView content;
        ImageView image;
        ImageView imagebtn;
        TextView credit;
        TextView date;
        LinearLayout linelay;
        TextView leftNum;
        ProgressBar prog;

    }
}
