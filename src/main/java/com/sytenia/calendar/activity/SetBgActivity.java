/*
 * Lets the user choose a background image, either from bundled images or from a picture picked
 * elsewhere. onCreate copies up to bgCount asset images into the app's data directory and shows
 * them in a two-column grid. It then calls refresh, which reads the stored background name and
 * redraws the grid. A picked picture arrives in onActivityResult, becomes the shared
 * AppResources.background, is saved under "key_bg", and is pushed to every open screen by
 * refreshBackground. onCreate also stores the app's version code and name in preferences.
 */
package com.sytenia.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import app.calendar.AppResources;

import com.sytenia.calendar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SetBgActivity  extends TopActivity {

	Button leftButton;
	Button rightButton;

	FrameLayout contentLayout;

	View bgLayout;
	GridView gridView;

	String bgDir;
	/**
	 * Upper limit on bundled images; copyAssetBgs lowers it to the number of images copied in
	 * sequence.
	 */
	int bgCount = 50;
	String assetBgDir = "bg/";
	String assetBg2Dir = "bg2/";

	View.OnClickListener clickListener = new SetBgClickListener(this);
	String bgName = "";

	AdapterView.OnItemClickListener itemClickListener = new SetBgItemClickListener(this);

	BaseAdapter adapter = new SetBgAdapter(this);

	/**
	 * Keeps only the part of the saved "key_bg" path after its last slash, so "a/b/7.jpg" gives
	 * "7.jpg"; a path with no slash, or with its only slash at index 0, leaves bgName empty.
	 */
	void loadBgName(){
		bgName = "";
		String bgPath = (String) AppResources.getPreference(getApplicationContext(), "key_bg", "");
		if( null != bgPath ){
			int lastIndex = bgPath.lastIndexOf("/");
			if( lastIndex >0 && lastIndex < bgPath.length() ){
				bgName = bgPath.substring(lastIndex + 1);
			}
		}
	}

	public void copyAssetBgs(){

		bgDir = "data/data/" + getPackageName() + "/bg2/";
		FileOutputStream os;

		File dir = new File(bgDir);
		if( ! dir.exists() ){
			dir.mkdirs();
		}

		int i =0 ;

		// Copies bg2/0.jpg, bg2/1.jpg and so on; files already present are skipped, so later runs
		// only fill gaps.
		for( ; i < bgCount; ++i ){

			String bgFilename = i + ".jpg";
			File bgFile = new File(bgDir + bgFilename);

			if( bgFile.exists() ){
				continue;
			}

			String assetPath = assetBg2Dir + bgFilename;
			String bgPath = bgDir + bgFilename;

			InputStream is = null;
			boolean result = false;
			os = null;

			try {
				is = getAssets().open(assetPath);
				os = new FileOutputStream(bgPath);
				byte[] buffer = new byte[4 * 1024];
				// Streams the asset in 4 KB chunks until read returns zero or less.
				for( int count = is.read(buffer) ; count > 0 ; count = is.read(buffer)){
					os.write(buffer, 0, count);
				}

				os.flush();
				result=true;

			} catch (IOException e) {
				e.printStackTrace();
			}

			if( os != null ){
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if( is != null ){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Stop at the first asset that cannot be copied; the rest count as missing.
			if( ! result ){
				break;
			}

		}

		// i is the index of the first asset that failed, or bgCount if every file was present or
		// copied; e.g. a failure at 12.jpg leaves bgCount at 12.
		bgCount = i;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Uri uri = (data == null)?null:data.getData();

		Bitmap bitmap = null;
		try {

			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only a non-null bitmap after rotation is stored; otherwise the error toast asks the user
		// to pick again.
		bitmap = AppResources.rotateIfLandscape(bitmap);

		if(bitmap != null){
			AppResources.background = new BitmapDrawable(bitmap);
			// The URI string, not the bitmap, is what persists across restarts.
			AppResources.putPreference(getApplicationContext(), "key_bg", uri.toString() );
			refreshBackground();
		}else{
			Toast.makeText(getApplicationContext(), "图片错误!请重新选择。", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.more_layout_sub );

		bgLayout = findViewById( R.id.bg_layout );
		bgLayout.setBackground(AppResources.background);

		leftButton = (Button) findViewById( R.id.bar_top_btn_l );
		leftButton.setOnClickListener( clickListener );

		rightButton = (Button) findViewById( R.id.bar_top_btn_r );
		rightButton.setOnClickListener( clickListener );
		findViewById( R.id.bar_top_title );

		contentLayout = (FrameLayout) findViewById( R.id.bar_mid_content );

		copyAssetBgs();

		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.set_bg_layout, null);

		gridView = (GridView)v.findViewById(R.id.gv_set_bg);
		gridView.setNumColumns(2);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);

		contentLayout.addView(v);

		refresh();

    	// A failed package lookup leaves the code at 0 and the name empty before both are written.
    	String versionName = "";
    	int versionCode = 0;
    	Context context = this.getApplicationContext();
    	try{
    		final PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
    		versionName = pi.versionName;
    		versionCode = pi.versionCode;
        }
        catch (Exception e)
        {
            versionName = "";
        }

    	AppResources.putPreference(context,  "key_version_code", versionCode);
    	AppResources.putPreference(context,  "key_version_name", versionName);
	}

	void refresh(){
		loadBgName();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
