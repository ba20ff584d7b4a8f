/*
 * Supplies rows for gift entries. An entry with a remaining count shows its title, its content, a
 * "left/total" label and a progress bar of claimed units, with one button image. An entry without
 * a remaining count shows its title and card serial number, hides the progress group and uses
 * another button image. addData appends and notifies, while clear empties the data and the decoded
 * images without notifying. Rows are kept per position in a weak map. Images come from the
 * in-memory cache, then the disk cache, or else a placeholder and an ImageFetcher task; the title
 * colour follows the stored read state.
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
import com.telvelor.spree.model.SpreeItemInfo;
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

public class SpreeListBaseAdapter extends BaseAdapter {

    /** 数据 */
    protected List<SpreeItemInfo> mspreeItemInfo = new ArrayList<SpreeItemInfo>();

    /**
     * Used for inflation, resources, the image cache directory and the read-state lookup.
     */
    private Context mContext;

    /**
     * Decoded gift images keyed by position, the most recently used only. It is filled only from
     * the disk cache and emptied by clear() and destroy().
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
     * Gets one task for each image missing on disk; clear() replaces it with a new instance.
     */
    private ImageFetcher mImageFetcher;

    public SpreeListBaseAdapter(Context context) {
        mContext = context;

        bitmapMap = ImageUtil.newBitmapCache();
        weakMap = new WeakHashMap<Integer, View>();
        mImageFetcher = new ImageFetcher(mContext);
    }

    /**
     * Null is ignored; new entries go after the existing ones.
     */
    public void addData(List<SpreeItemInfo> list) {
        if (list != null) {
            mspreeItemInfo.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    /**
     * The list is not notified; rows cached in weakMap are kept and are rebound by position after
     * new data arrives.
     */
    public void clear() {
        mspreeItemInfo.clear();
        bitmapMap.clear();
        mImageFetcher = new ImageFetcher(mContext);
    }

    /**
     * Only the decoded images are dropped.
     */
    public void destroy() {
        bitmapMap.clear();
    }

    @Override
    public int getCount() {
        // Zero when a subclass has set the list to null.
        return mspreeItemInfo == null ? 0 : mspreeItemInfo.size();
    }

    @Override
    public SpreeItemInfo getItem(int position) {
        // A position outside 0..size-1 throws, as List.get does.
        return mspreeItemInfo == null ? null : mspreeItemInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow order, not entries.
        return position;
    }

    /**
     * convertView is ignored; each position reuses the row stored for it in weakMap and inflates
     * one only when none is there.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        System.out.println("------------------SpreeListBaseAdapter.getView------------------");

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = weakMap.get(position);
        final ViewHolder holder;
        if (rowView == null) {
            // Inflated without a parent, so the root's layout parameters are not applied from the
            // list.
            rowView = inflater.inflate(R.layout.spree_base_item, null);
            holder = new ViewHolder();
            holder.linelay = (LinearLayout) rowView.findViewById(R.id.spree_num_pro);
            holder.image = (ImageView) rowView.findViewById(R.id.spree_list_base_item_image);
            holder.title = (TextView) rowView.findViewById(R.id.spree_list_base_item_title);
            holder.leftNum = (TextView) rowView.findViewById(R.id.spree_SYNUM);
            holder.prog = (ProgressBar) rowView.findViewById(R.id.ProgressBar);
            holder.content = (TextView) rowView.findViewById(R.id.spree_list_base_item_description);
            // The button is not kept in the ViewHolder, so both branches look it up again.
            mSpbtn = (ImageView) rowView.findViewById(R.id.spree_btn);
            rowView.setTag(holder);
            // The key is held weakly; if a boxed Integer outside the cached range is collected,
            // the row is inflated again.
            weakMap.put(position, rowView);
        } else {
            holder = (ViewHolder) rowView.getTag();
            mSpbtn = (ImageView) rowView.findViewById(R.id.spree_btn);
        }
        // An empty or null count selects the card-number branch below.
        String leftNum = getItem(position).getLeftNum();

        // A gift with a remaining count shows progress; otherwise it shows the received card number
        if (leftNum != null && !leftNum.isEmpty()) {
            // Both counts must be decimal integer strings. A null or non-numeric total throws
            // NumberFormatException and aborts the bind.
            int max = Integer.parseInt(getItem(position).getTotalNum());
            int left = Integer.parseInt(leftNum);
            holder.title.setText(getItem(position).getTitle());
            holder.leftNum.setText(getItem(position).getLeftNum() + "/" + getItem(position).getTotalNum());
            holder.content.setText(getItem(position).getGiftcontent());
            ToolKit.getStrTime(getItem(position).getStarttime());
            ToolKit.getStrTime(getItem(position).getEndtime());
            // Made visible again because the other branch hides the group and this row may have
            // been bound that way before.
            holder.linelay.setVisibility(View.VISIBLE);
            holder.leftNum.setVisibility(View.VISIBLE);
            holder.prog.setMax(max);
            // Progress counts claimed units. For total "100" and left "30", max is 100, progress
            // is 70 and the label reads "30/100".
            holder.prog.setProgress(max - left);
            holder.leftNum.setText(getItem(position).getLeftNum() + "/" + getItem(position).getTotalNum());
            mSpbtn.setBackgroundResource(R.drawable.spree_linhao);
        } else {
            holder.title.setText(getItem(position).getTitle());
            getItem(position).getEndtime();
            String cardno = getItem(position).getSerialno();
            // A null serial number is shown as "null" after the label, through string
            // concatenation.
            holder.content.setText("卡号：" + cardno);
            // GONE also removes the group from the layout, so it takes no space.
            holder.linelay.setVisibility(View.GONE);
            mSpbtn.setBackgroundResource(R.drawable.fuzhi);
        }

        // The gift image URL; a blank value leaves the view's current image untouched.
        String thumb = getItem(position).getImage();

        // First tier: a bitmap already decoded for this position.
        if (bitmapMap.containsKey(position)) {
            holder.image.setImageBitmap(bitmapMap.get(position));
        } else {
            if (thumb != null && !thumb.trim().isEmpty()) {
                File cacheFile = new File(CacheHelper.getImageDir(mContext), ImageUtil.getNameFromUrl(thumb));
                // The file name is derived from the URL and the file is decoded at 110 by 110, the
                // same size given to the fetcher.
                Bitmap bitmap = cacheFile.exists() ? ImageUtil.scaleBitmap(cacheFile.getAbsolutePath(), 110, 110) : null;
                if (bitmap != null) {
                    holder.image.setImageBitmap(bitmap);
                    bitmapMap.put(position, bitmap);
                } else {
                    Map<String, Object> options = new HashMap<String, Object>();
                    options.put("image", thumb);

                    // Shows the placeholder, then queues the URL, target file, view and size with
                    // the fetcher.
                    holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.list_base_item_bg));
                    mImageFetcher.addTask(options, cacheFile, holder.image, 110, 110);
                }
            }
        }

        // Read state is keyed by the entry's content id, and both branches run so a cached row
        // never keeps an earlier colour.
        if (PrefsUtil.getArticleReaded(mContext, getItem(position).getContentid())) {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.SECONDARY));
        } else {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.PRIMARY));
        }

        return rowView;
    }

    /**
     * getView fills title, content, image, leftNum, prog and linelay from this holder.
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
