package com.prirevio.catalogo.ui.field;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.prirevio.util.location.geocoder.GooglePlaceMark;

/**
 * Lists the geocoder's places in the address field's dropdown, one row (a TextView layout) with
 * each place's name. The screen asks the geocoder for the typed text, so every place given is
 * shown: the filter lets all of them through.
 */
public class AutoCompleteAdapter extends ArrayAdapter<GooglePlaceMark> {

	private final GooglePlaceMark[] items;

	public AutoCompleteAdapter(Context context, int viewResourceId, GooglePlaceMark[] items) {
		super(context, viewResourceId, items);
		this.items = items;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				results.values = items;
				results.count = items.length;
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				notifyDataSetChanged();
			}
		};
	}
}
