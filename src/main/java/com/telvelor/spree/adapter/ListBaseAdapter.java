/*
 * Supplies rows for a list of articles. Each row shows a title, a published text, a thumbnail, and
 * a title colour taken from the stored read state. Callers append pages with addData, which
 * notifies the attached list, while clear empties the data and the decoded thumbnails without
 * notifying. getView builds one row per position and keeps it in a weak map. Thumbnails come from
 * the in-memory cache first, then from the disk cache, and otherwise a placeholder is shown and an
 * ImageFetcher task is queued.
 */
package com.telvelor.spree.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelor.spree.R;
import com.telvelor.spree.model.ArticleInfo;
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

public class ListBaseAdapter extends BaseAdapter {

    /** 数据 */
    protected List<ArticleInfo> mArticleInfos = new ArrayList<ArticleInfo>();

    /**
     * Used for inflation, resources, the image cache directory and the read-state lookup.
     */
    private Context mContext;

    /**
     * Decoded thumbnails keyed by list position, the most recently used only. It is filled only
     * when a thumbnail is read from the disk cache, and emptied by clear() and destroy().
     */
    private HashMap<Integer, Bitmap> bitmapMap;

    // Rows are cached per position instead of recycling convertView
    private WeakHashMap<Integer, View> weakMap;

    /**
     * Gets one task for each thumbnail not found on disk; clear() replaces it with a new instance.
     */
    private ImageFetcher mImageFetcher;

    public ListBaseAdapter(Context context) {
        mContext = context;

        bitmapMap = ImageUtil.newBitmapCache();
        weakMap = new WeakHashMap<Integer, View>();
        mImageFetcher = new ImageFetcher(mContext);
    }

    /**
     * Null is ignored. Otherwise items are appended after the existing ones, so earlier positions
     * keep their items and their cached rows.
     */
    public void addData(List<ArticleInfo> list) {
        if (list != null) {
            mArticleInfos.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Nothing is notified here, so the list redraws only after addData or an explicit notify. Rows
     * cached in weakMap are kept and are rebound by position.
     */
    public void clear() {
        mArticleInfos.clear();
        bitmapMap.clear();
        mImageFetcher = new ImageFetcher(mContext);
    }

    /**
     * Only the decoded thumbnails are dropped; the article list and the cached rows stay.
     */
    public void destroy() {
        bitmapMap.clear();
    }

    @Override
    public int getCount() {
        // Zero when a subclass has set the list to null.
        return mArticleInfos == null ? 0 : mArticleInfos.size();
    }

    @Override
    public ArticleInfo getItem(int position) {
        // A position outside 0..size-1 throws, as List.get does.
        return mArticleInfos == null ? null : mArticleInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list is cleared and
        // refilled in another order.
        return position;
    }

    /**
     * convertView is ignored. The row for a position is looked up in weakMap and is inflated only
     * when absent, so each position keeps its own view.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        System.out.println("------------------ListBaseAdapter.getView------------------");

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = weakMap.get(position);
        final ViewHolder holder;
        if (rowView == null) {
            // Inflated without a parent, so the layout's root layout parameters are not applied
            // from the list.
            rowView = inflater.inflate(R.layout.list_base_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) rowView.findViewById(R.id.list_base_item_image);
            holder.title = (TextView) rowView.findViewById(R.id.list_base_item_title);
            holder.published = (TextView) rowView.findViewById(R.id.list_base_item_published);
            rowView.setTag(holder);
            // WeakHashMap holds keys weakly, and boxed Integers outside the small cached range can
            // be collected. The entry then disappears and the row is inflated again on the next
            // bind.
            weakMap.put(position, rowView);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.title.setText(getItem(position).getTitle());
        ToolKit.getString(mContext, "Search");
        holder.published.setText(getItem(position).getPublished());

        String thumb = getItem(position).getThumb();

        // First tier: a bitmap already decoded for this position.
        if (bitmapMap.containsKey(position)) {
            holder.image.setImageBitmap(bitmapMap.get(position));
        } else {
            if (thumb != null && !thumb.trim().isEmpty()) {
                // The file name is derived from the URL, so a file the fetcher writes here is
                // found on a later bind.
                File cacheFile = new File(CacheHelper.getImageDir(mContext), ImageUtil.getNameFromUrl(thumb));
                // Decoded at 110 by 110, the same size passed to the fetcher.
                Bitmap bitmap = cacheFile.exists() ? ImageUtil.scaleBitmap(cacheFile.getAbsolutePath(), 110, 110) : null;
                if (bitmap != null) {
                    holder.image.setImageBitmap(bitmap);
                    bitmapMap.put(position, bitmap);
                } else {
                    Map<String, Object> options = new HashMap<String, Object>();
                    options.put("image", thumb);

                    // Shows the placeholder, then hands the URL, target file, view and size to the
                    // fetcher. A blank thumb skips all of this and leaves the view's current
                    // image.
                    holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.list_base_item_bg));
                    mImageFetcher.addTask(options, cacheFile, holder.image, 110, 110);
                }
            }
        }

        // Both branches set the colour because a cached row keeps the colour from its last bind.
        if (PrefsUtil.getArticleReaded(mContext, getItem(position).getContentid())) {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.SECONDARY));
        } else {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.PRIMARY));
        }

        return rowView;
    }

    /**
     * Holds the child views found once at inflation, stored as the row's tag.
     */
    private class ViewHolder {
        TextView title;
        TextView published;
        TextView description;
        ImageView image;
    }
}
