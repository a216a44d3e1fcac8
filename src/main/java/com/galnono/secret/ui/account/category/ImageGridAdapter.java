/*
 * Shows image choices in a grid as fixed-size square ImageView cells. Each ImageInfo item is
 * loaded from the app's assets when its type is 0, or from a file when its type is 1. setItems
 * replaces the list by reference and does not notify the grid.
 */
package com.galnono.secret.ui.account.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnono.secret.common.ImageUtils;
import com.galnono.secret.model.ImageInfo;
import com.galnono.secret.ui.base2.BaseActivity;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private List items;
    private Context context;

    private AbsListView.LayoutParams layoutParams;

    public ImageGridAdapter(Context context) {
        this.context = context;
        // The cell side is 60 times BaseActivity.density, truncated to whole pixels. With a
        // density of 1.5, each cell is 90 by 90 pixels.
        layoutParams = new AbsListView.LayoutParams((int) (60 * BaseActivity.density), (int) (60 * BaseActivity.density));
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView still need a non-null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ImageInfo imageInfo = (ImageInfo) items.get(i);
        ImageView imageView = null;
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            // The cast holds because this adapter only ever returns ImageViews.
            imageView = (ImageView) convertView;
        }

        // Any other type sets no drawable, so a recycled cell keeps the image it showed before.
        if (imageInfo.getType() == 0) {
            imageView.setImageDrawable(ImageUtils.loadAssetDrawable(context, imageInfo.getFileName()));
        } else if (imageInfo.getType() == 1) {
            imageView.setImageDrawable(ImageUtils.loadFileDrawable(context, imageInfo.getFileName()));
        }

        return imageView;
    }
}
