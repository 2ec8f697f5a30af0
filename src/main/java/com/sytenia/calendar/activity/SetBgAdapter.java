/*
 * Supplies a grid of background thumbnails in which position p shows the file (p+1).jpg from the
 * activity's bgDir. That gives bgCount - 1 cells: with bgCount 5, four cells show 1.jpg to 4.jpg.
 */
package com.sytenia.calendar.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sytenia.calendar.R;

class SetBgAdapter extends BaseAdapter {
    final SetBgActivity activity;

    SetBgAdapter(SetBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.bgCount - 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every item has the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled views are reused, and both border colours are set below, so a reused cell never
        // keeps an old highlight.
        if (view == null) {
            view = this.activity.getLayoutInflater().inflate(R.layout.set_bg_grid_item, null);
        }

        ImageView img = (ImageView) view.findViewById(R.id.iv_item);

        String fileName = (position + 1) + ".jpg";

        // Highlight the border of the currently selected background.
        if (fileName.equals(activity.bgName))
            view.findViewById(R.id.layout_border).setBackgroundColor(0xffffcc22);
        else
            view.findViewById(R.id.layout_border).setBackgroundColor(0xff99a9bb);

        // Each bind decodes the full file on the calling thread.
        Bitmap bitmap = BitmapFactory.decodeFile(activity.bgDir + fileName);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        img.setImageDrawable(bd);
        return view;
    }
}
