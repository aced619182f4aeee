/*
 * A list adapter that pairs a name array with an image-URL array by index. Each row shows
 * cname[pos] as text and loads cimg[pos] into its ImageView through Universal Image Loader, with a
 * row-level progress bar visible while the image loads. getCount sizes the list by cname alone, so
 * cimg needs at least as many entries. getItem and getItemId return fixed placeholders.
 */
package myco.industries.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import myco.industries.R;

public class Certificateadapter extends BaseAdapter {
	
	static RequestParams params = new RequestParams();
	private LayoutInflater mInflater;
	 private Context context;
	 ProgressDialog progressDialog;
	 String[] cname = null;
	 String[] cimg = null;
		SharedPreferences sharedPreferences;
		/**
		 * getInstance returns the library's process-wide loader, which must be initialized with a
		 * configuration before displayImage can be used.
		 */
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		

		/**
		 * options is never assigned here, so displayImage receives null.
		 */
		DisplayImageOptions options;
	public Certificateadapter(Context context,String[] cname,String[] cimg){
		this.context=context;
		this.cname=cname;
		this.cimg=cimg;
	}
	@Override
	public int getCount() {
		
			// A null cname throws here.
			return cname.length;
	}
	
	@Override
	public Object getItem(int position) {
		// Callers get no item data through the adapter interface: getItem returns null and
		// getItemId returns 0 for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is not reused. Each call inflates a fresh row, so the listeners below only
		// ever touch this row's own progress bar.
		final  View rowView = inflater.inflate(R.layout.certificatelist,parent,false);
		final ProgressBar localProgressBar = (ProgressBar)rowView.findViewById(R.id.progressBar);
		final TextView textview1 = (TextView) rowView.findViewById(R.id.certificateTextView);
		final ImageView imageview = (ImageView) rowView.findViewById(R.id.certificateImageView);
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("Loading...");
		textview1.setText(cname[pos]);
		// The spinner is shown when loading starts and hidden on both failure and completion. A
		// failed image therefore leaves an empty ImageView with no spinner.
		imageLoader.displayImage(cimg[pos],imageview,options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						localProgressBar.setProgress(0);
						localProgressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
						localProgressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						localProgressBar.setVisibility(View.GONE);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,int current, int total) {
					}
				});
		
		return rowView;

	}


	
}
