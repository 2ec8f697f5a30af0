/*
 * Applies the tapped background. It loads asset (position+1).jpg, which matches the grid's
 * numbering, makes it the shared AppResources.background, saves its asset path under "key_bg",
 * then redraws the activity.
 */
package com.sytenia.calendar.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

import app.calendar.AppResources;

class SetBgItemClickListener implements AdapterView.OnItemClickListener {
    final SetBgActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String name = activity.assetBgDir + (position + 1) + ".jpg";
        AppResources.background = new BitmapDrawable(AppResources.loadBitmapAsset(activity.getApplicationContext(), name));

        // The preference holds the full asset path, not only the file name.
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
