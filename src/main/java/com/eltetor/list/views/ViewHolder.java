/*
 * Caches a row's header and name views, stored as the row's tag.
 */
package com.eltetor.list.views;

import android.widget.TextView;

class ViewHolder {
	final CityAdapter adapter ;
    ViewHolder(CityAdapter adapter){
    	this.adapter = adapter ;
    }
	TextView alphaView;
	TextView nameView;
}
