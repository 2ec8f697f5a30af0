package com.sytenia.calendar.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

import app.calendar.AppResources;

class SetBgItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SetBgActivity activity;

    @Override
    public void onItemClick(AdapterView<?> p1, View p2, int p3, long p4) {

        // Positions start at 0 and file names at 1: position 0 loads assetBgDir + "1.jpg".
        String name = activity.assetBgDir + (p3 + 1) + ".jpg";
        AppResources.background = new BitmapDrawable(AppResources.loadBitmapAsset(activity.getApplicationContext(), name));

        // The full asset path is saved under "key_bg", so the same file can be loaded again later.
        AppResources.putPreference(activity.getApplicationContext(), "key_bg",
                name);


        // The shared background is replaced first, so refreshBackground uses the new drawable.
        activity.refreshBackground();
        activity.refresh();
    }

    SetBgItemClickListener(SetBgActivity activity) {
        this.activity = activity;
    }
}
