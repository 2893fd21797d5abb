/*
 * Lets the user name a custom location and pick an icon for it as a favorite. onCreate calls init,
 * which reads the CustomLocation from the intent extras, shows its name and fills a gallery with
 * the icon list. On accept, a name of at least three characters and the selected gallery position
 * are written into that location, and an exit event carries it back to the application controller.
 */
package com.prirevio.catalogo.ui.screens;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevio.catalogo.R;
import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.ubika3.model.CustomLocation;
import com.prirevio.catalogo.ui.field.CustomLocationAdapter;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.util.common.Log;

import java.util.ArrayList;

public class CustomLocationFavoriteScreen extends MkActivity {

	/**
	 * Extras key under which the caller must put the CustomLocation parcelable.
	 */
	public static String bundle_addFavorite = "bundle_addFavorite";

	private Gallery galleryIcons;
	private EditText txtFavoriteName;
	private CustomLocation favoriteLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	protected void init() {
		try {

			// Must come before setContentView, because Android rejects window features requested
			// after content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_location_favorite_screen);

			Bundle bundle = getIntent().getExtras();
			// The intent must carry extras holding the location; only Resources.NotFoundException
			// is caught here.
			favoriteLocation = (CustomLocation) bundle.getParcelable(bundle_addFavorite);

			TextView direccion = (TextView) findViewById(R.id.direccion);
			direccion.setText(favoriteLocation.name);

			txtFavoriteName = (EditText) findViewById(R.id.favoriteName);

			galleryIcons = (Gallery) findViewById(R.id.galleryIcons);
			galleryIcons.setAdapter(new ImageAdapter());

		} catch (Resources.NotFoundException e) {
			Log.e("MK", e.toString());
		}
	}

	public void btnAceptarClick(View view) {

		// Names shorter than three characters show a warning and keep the screen open.
		if (txtFavoriteName.getText().length() < 3) {
			showMessage(getString(R.string.aviso), getString(R.string.location_favorite_name), null);
			txtFavoriteName.requestFocus();
		} else {
			favoriteLocation.name = txtFavoriteName.getText().toString();
			// The stored icon index is the gallery position, which indexes the list from
			// CustomLocationAdapter.getIconIds.
			favoriteLocation.iconIndex = galleryIcons.getSelectedItemPosition();

			MKApplicationControllerC.getInstance().mkEventHandler(
					new MKEvent(MKEventTypesC.EXIT_CUSTOM_LOCATION_FAVORITE_SCREEN, favoriteLocation));
		}
	}

	public class ImageAdapter extends BaseAdapter {

		ArrayList<Integer> iconIds;

		public ImageAdapter() {
			iconIds = CustomLocationAdapter.getIconIds(getApplicationContext());
		}

		public int getCount() {
			return iconIds.size();
		}

		public Object getItem(int position) {
			// Items and ids are just positions; the icon resource is looked up in getView.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is made on every call, and 0x00FFFFFF has zero alpha, so its
			// background is transparent.
			ImageView iv = new ImageView(parent.getContext());
			iv.setImageResource(iconIds.get(position));
			iv.setBackgroundColor(0x00FFFFFF);
			return iv;
		}
	};
}
