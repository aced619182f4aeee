/*
 * An adapter for navigation-drawer rows, each showing the icon resource and title of the
 * NavDrawerItem at that position. getView reuses convertView when one is given and inflates
 * drawer_list_item otherwise, then fills the icon and title views. The item list is held by
 * reference, not copied, so getCount reflects its current size.
 */
package myco.industries.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import myco.industries.R;

public class NavDrawerListAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<NavDrawerItem> navDrawerItems;
	/**
	 * These fields keep only the most recently bound row's views, since each getView call
	 * overwrites them.
	 */
	RelativeLayout drawerListLayout;
	ImageView imgIcon;
	TextView txtTitle;
	private ListView listView;
	
	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems,ListView listView){
		this.context = context;
		this.navDrawerItems = navDrawerItems;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position,View convertView, ViewGroup parent) {
		
		
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the row root's layout parameters are not resolved
			// against the list.
			convertView = mInflater.inflate(R.layout.drawer_list_item, null);
		}
		
        imgIcon = (ImageView) convertView.findViewById(R.id.icons);
        txtTitle = (TextView) convertView.findViewById(R.id.title);
        drawerListLayout = (RelativeLayout) convertView.findViewById(R.id.drawer_layout);
        
       
        // getIcon is used as a drawable resource id, so it must return a valid resource.
        imgIcon.setImageResource(navDrawerItems.get(position).getIcon());        
        
        txtTitle.setText(navDrawerItems.get(position).getTitle());
        
        return convertView;
	}

}
