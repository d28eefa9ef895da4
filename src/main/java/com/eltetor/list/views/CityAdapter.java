/*
 * Feeds a list of City rows to the ListView and, while being built, fills CityList's positionMap
 * and letters for the index strip. Rows arrive sorted by CityName, so equal names sit together;
 * the first row of each run starts a group, shows that name in a visible header, and is the
 * position the index strip scrolls to.
 */
package com.eltetor.list.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.timemarket.R;

import java.util.HashMap;
import java.util.List;

class CityAdapter extends BaseAdapter{
	
	final CityList owner;
	
	/**
	 * Replaces the owner's positionMap and letters with fresh ones; letters is as long as the list
	 * and holds a name only at group starts, null elsewhere.
	 */
	public CityAdapter(CityList owner,Context context, List arraylist) {
    	this.owner = owner;
        inflater = LayoutInflater.from(context);
        cities = arraylist;
        owner.positionMap = new HashMap();
        owner.letters = new String[arraylist.size()];
        for(int i = 0; i < arraylist.size(); i++) {
            String currentStr = ((City)arraylist.get(i)).getCityName();
            // The first row is compared with a single space, so it starts a group unless its name
            // is a space.
            String previousStr = i-1>=0 ? ((City)arraylist.get(i - 1)).getCityName() : " ";
            if(!previousStr.equals(currentStr)) {
                String name = ((City)arraylist.get(i)).getCityName();
                owner.positionMap.put(name, Integer.valueOf(i));
                owner.letters[i] = name;
            }
        }

    }

    

    public int getCount() {
        return cities.size();
    }

    public Object getItem(int i) {
        return cities.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.citylist_item, null);
            holder = new ViewHolder(this);
            holder.alphaView = (TextView)convertView.findViewById(R.id.alpha);
            holder.nameView = (TextView)convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.nameView.setText(((City)cities.get(position)).getAllNameSort());
        String currentStr = ((City)cities.get(position)).getCityName();
        String previousStr = position-1>=0 ? ((City)cities.get(position - 1)).getCityName() : " ";
        // A recycled row may still show another row's header, so GONE has to be set explicitly
        // when this row does not start a group.
        if(!previousStr.equals(currentStr)) {
            holder.alphaView.setVisibility(View.VISIBLE);
            holder.alphaView.setText(currentStr);
        } else {
            holder.alphaView.setVisibility(View.GONE);
        }
        return convertView;
    }
    private LayoutInflater inflater;
    private List cities;
}
