/*
 * Shows a list of promotions in which each list position is a row of one or two Promocion items,
 * not a single item. The constructor and notifyDataSetChanged group the items into rows, getCount
 * and getItemViewType work on those rows, and getView fills one shared layout by making the
 * section for the row's type visible. Images are requested through an application event that
 * carries this adapter as listener, and fieldMap ties each request id to its ImageView until
 * setImage puts the bitmap in on the hosting screen's UI thread. Tapping a promotion posts a
 * selection event carrying it.
 */
package com.prirevio.catalogo.ui.field;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevio.catalogo.R;
import com.prirevio.catalogo.biz.GetImageAsyncVo;
import com.prirevio.catalogo.logic.ConfigurationManager;
import com.prirevio.catalogo.logic.IImageRequest;
import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.catalogo.model.Promocion;
import com.prirevio.catalogo.ui.screens.PromocionesScreen;
import com.prirevio.mobilebanking.core.ConfigurationReader;
import com.prirevio.mobilebanking.core.common.Functions;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.util.common.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class PromotionFieldAdapter extends ArrayAdapter<Promocion>
		implements IImageRequest {

	/**
	 * Row kinds returned by getItemViewType; they must stay within 0..2 because getViewTypeCount
	 * reports 3.
	 */
	private static final int TYPE_STANDARD = 0;
	private static final int TYPE_DESTAQUE_HALF = 1;
	private static final int TYPE_DESTAQUE_FULL = 2;

	/**
	 * Field initializers run after the super constructor, so getContext already returns the
	 * adapter's context here.
	 */
	protected LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
			Context.LAYOUT_INFLATER_SERVICE);
	protected Context context;
	protected ArrayList<Promocion> items;
	protected ArrayList<ArrayList<Promocion>> rows;
	/**
	 * Maps a request id, which is the view's hashCode, to the ImageView waiting for that image.
	 */
	protected HashMap<Integer, ImageView> fieldMap;

	/**
	 * Image URL shown in an empty slot of a half-width row, read once from configuration in the
	 * constructor.
	 */
	private String emptyImgUrl;

	public PromotionFieldAdapter(Context context, int textViewResourceId,
			ArrayList<Promocion> items) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;

		fieldMap = new HashMap<Integer, ImageView>();
		emptyImgUrl = ConfigurationManager.getInstance()
				.getValue("PromocionesScreen.FillerImage.Url");

		// Rows must exist before the list first calls getCount.
		generateListRows(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = null;
		try {

			// A fresh layout is inflated on every call and convertView is ignored, so no
			// visibility or listener state carries over from another row.
			vi = inflater.inflate(R.layout.promo_field, null);

			int viewType = getItemViewType(position);
			// Position indexes rows, not items, so one position may hold two promotions.
			ArrayList<Promocion> row = rows.get(position);

			switch (viewType) {
			case TYPE_STANDARD:
				buildStandardRow(vi, row.get(0));
				break;

			case TYPE_DESTAQUE_HALF:
				buildDestaqueHalfRow(vi, row.get(0), row.get(1));
				break;

			case TYPE_DESTAQUE_FULL:
				buildDestaqueRow(vi, row.get(0));
				break;
			}
			

			// Odd positions get the alternate background only when the flag is on, which stripes
			// every second row.
			if (ConfigurationReader.getBooleanValue("PROMOCIONES_LIST_ALT_BG", false) && position % 2 != 0) {
				vi.setBackgroundResource(R.drawable.selector_list_even);
			}
			

			return vi;

		} catch (Exception e) {
			// On failure the view built so far is returned, or null if inflation itself failed.
			Log.e("MK", "PromotionFieldAdapter.getView " + e.getMessage());
		}
		return vi;
	}

	private void buildStandardRow(View convertView, Promocion promo) {
		convertView.findViewById(R.id.promo_standard).setVisibility(View.VISIBLE);

		TextView txtName = (TextView) convertView.findViewById(R.id.name);
		TextView txtAdress = (TextView) convertView.findViewById(R.id.adress);
		TextView txtDist = (TextView) convertView.findViewById(R.id.dist);
		TextView txtDesc = (TextView) convertView.findViewById(R.id.desc);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.thumbnail);
		// The placeholder is set before the request because setImage reads its intrinsic size to
		// scale the thumbnail.
		imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.camera));

		txtName.setText(promo.getName().trim());
		txtDesc.setText(promo.getDescription());

		txtAdress.setText(promo.getAddress().trim());

		// A negative distance counts as unknown and hides the field.
		if (promo.getDistance() >= 0) {
			txtDist.setText(Functions.distanceToString(promo.getDistance()));
			// The accessibility description uses full unit words in place of the abbreviations
			// shown on screen.
			txtDist.setContentDescription(Functions.distanceToString(promo.getDistance()).replace("km", "kil\ufffdmetros").replace("mts", "metros"));
		} else
			txtDist.setVisibility(View.GONE);

		// Both thumbnail URLs go to chooseImageSize with the context, and its result is the one
		// requested.
		String imgUrl = com.prirevio.catalogo.common.Functions.chooseImageSize(context, promo.getThumbnailSmall(),
				promo.getThumbnailBig());
		getImage(imageView, imgUrl);

		
		convertView.setOnClickListener(getOnClickListener(promo));

		// The extra icon is loaded only when the flag is on and the promotion has a value; with
		// the flag on and no value it is hidden.
		if (ConfigurationReader.getBooleanValue("PROMO_IMAGEN1_LIST", false)) {
			ImageView iconImagen1 = (ImageView) convertView.findViewById(R.id.imagen1);
			if (!Functions.isEmpty(promo.getImagen1())) {
				getImage(iconImagen1, promo.getImagen1());
			} else {
				iconImagen1.setVisibility(View.GONE);
			}
		}
	}

	private void buildDestaqueRow(View convertView, Promocion promo) {

		convertView.findViewById(R.id.promo_destaque_full).setVisibility(View.VISIBLE);

		ImageView imageView = (ImageView) convertView.findViewById(R.id.imgDestaque);
		getImage(imageView, promo.getDestaqueImg());

		convertView.setOnClickListener(getOnClickListener(promo));

	}

	private void buildDestaqueHalfRow(View convertView, Promocion promo1, Promocion promo2) {

		convertView.findViewById(R.id.promo_destaque_half).setVisibility(View.VISIBLE);

		ImageView imageView1 = (ImageView) convertView.findViewById(R.id.imgHalf1);
		ImageView imageView2 = (ImageView) convertView.findViewById(R.id.imgHalf2);
		// Listeners are cleared first so that a slot with no promotion cannot be tapped.
		imageView1.setOnClickListener(null);
		imageView2.setOnClickListener(null);

		// Empty slots fall back to the filler image; an empty filler URL sends no request for that
		// slot.
		String imgUrl1 = emptyImgUrl, imgUrl2 = emptyImgUrl;

		convertView.setBackgroundColor(convertView.getResources().getColor(R.color.background));

		if (promo1 != null) {
			imgUrl1 = promo1.getDestaqueImg();
			imageView1.setOnClickListener(getOnClickListener(promo1));
			imageView1.setBackgroundDrawable(convertView.getResources().getDrawable(R.drawable.selector_list));

		} else {
			imageView1.setBackgroundDrawable(null);
		}
		
		if (promo2 != null) {
			imgUrl2 = promo2.getDestaqueImg();
			imageView2.setOnClickListener(getOnClickListener(promo2));
			imageView2.setBackgroundDrawable(convertView.getResources().getDrawable(R.drawable.selector_list));

		} else {
			imageView2.setBackgroundDrawable(null);
		}

		getImage(imageView1, imgUrl1);
		getImage(imageView2, imgUrl2);

	}

	@Override
	public void setImage(final Integer requestId, String url, final Bitmap image, boolean success) {
		if (success) {
			// The view update is posted to the UI thread of the hosting PromocionesScreen, so the
			// constructor's context must be that screen; a failed request leaves its map entry and
			// the current drawable untouched.
			Runnable returnRes = new Runnable() {

				public void run() {

					// Takes out the view registered under this request id in getImage.
					ImageView imageView = fieldMap.remove(requestId);

					// Only the standard thumbnail is fitted: it is scaled to the placeholder's
					// intrinsic height, and if that comes out wider than the placeholder, the
					// original is scaled to the intrinsic width instead; e.g. with a 60x60
					// placeholder, a height-60 result 90 wide is replaced by the width-60 one.
					if (imageView.getId() == R.id.thumbnail) {
						// Fit the bitmap into the placeholder's intrinsic size
						Drawable currDra = imageView.getDrawable();
						Bitmap imageScaled = Functions.scaleImage(image, -1, currDra.getIntrinsicHeight());
						if (imageScaled.getWidth() > currDra.getIntrinsicWidth())
							imageScaled = Functions.scaleImage(image, currDra.getIntrinsicWidth(), -1);
						imageView.setImageBitmap(imageScaled);
					} else {
						imageView.setImageBitmap(image);
					}

				}
			};

			((PromocionesScreen) context).runOnUiThread(returnRes);
		}
	}

	@Override
	public int getCount() {
		// One count per row, so a pair of half-width promotions counts once.
		return rows.size();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		int itemViewType = TYPE_STANDARD;
		ArrayList<Promocion> row = rows.get(position);

		// Any two-slot row is half type even with a null slot; a single promotion with destaque 2
		// is full width; anything else is standard.
		if (row.size() == 2)
			itemViewType = TYPE_DESTAQUE_HALF;
		else if (row.get(0).getDestaque() == 2)
			itemViewType = TYPE_DESTAQUE_FULL;

		return itemViewType;
	}

	// Half-width highlighted promos are paired into two-slot rows by alignment; the rest take a row each
	private void generateListRows(ArrayList<Promocion> items) {
		// Only the last row is ever filled in. Example for destaque 1 items: alignment 2 starts
		// [null,B], then alignment 1 fills it to [A,B]; alignment 0 takes slot 1, then slot 0, of
		// the last row, else starts [C,null]. Any other promotion in between starts its own row,
		// leaving the earlier slot null for the filler.
		rows = new ArrayList<ArrayList<Promocion>>();

		for (Promocion currentPromo : items) {
			if (currentPromo.getDestaque() == 1) {
				if (currentPromo.getAlignment() == 1) {
					if (rows.size() > 0 && rows.get(rows.size() - 1).size() == 2
							&& rows.get(rows.size() - 1).get(0) == null)
						rows.get(rows.size() - 1).set(0, currentPromo);
					else
						rows.add(createRow(currentPromo, null, true));
				} else if (currentPromo.getAlignment() == 2) {
					if (rows.size() > 0 && rows.get(rows.size() - 1).size() == 2
							&& rows.get(rows.size() - 1).get(1) == null)
						rows.get(rows.size() - 1).set(1, currentPromo);
					else
						rows.add(createRow(null, currentPromo, true));
				} else if (currentPromo.getAlignment() == 0) {
					if (rows.size() > 0 && rows.get(rows.size() - 1).size() == 2
							&& rows.get(rows.size() - 1).get(1) == null)
						rows.get(rows.size() - 1).set(1, currentPromo);
					else if (rows.size() > 0 && rows.get(rows.size() - 1).size() == 2
							&& rows.get(rows.size() - 1).get(0) == null)
						rows.get(rows.size() - 1).set(0, currentPromo);
					else
						rows.add(createRow(currentPromo, null, true));

				}
			} else
				rows.add(createRow(currentPromo, null, false));

		}
	}

	/**
	 * isDouble makes a two-slot row even when one slot is null, and getItemViewType relies on that
	 * size.
	 */
	private ArrayList<Promocion> createRow(Promocion item1, Promocion item2, boolean isDouble) {
		ArrayList<Promocion> row = new ArrayList<Promocion>();
		row.add(item1);
		if (isDouble)
			row.add(item2);

		return row;
	}

	/**
	 * Each tap posts a selection event carrying the promotion bound when the row was built.
	 */
	private View.OnClickListener getOnClickListener(final Promocion selectedPromo) {

		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.PROMOTION_SELECTED, selectedPromo));
			}
		};
	}

	/**
	 * An empty URL sends no request, so the view keeps its current drawable. A later request for
	 * the same view replaces its map entry, and the entry leaves the map when its image arrives.
	 */
	private void getImage(ImageView view, String url) {
		if (!Functions.isEmpty(url)) {
			// The view's hashCode serves as both the map key and the request id returned to
			// setImage.
			fieldMap.put(view.hashCode(), view);
			GetImageAsyncVo vo = new GetImageAsyncVo();
			vo.setRequestId(view.hashCode());
			vo.setUrl(url);
			vo.setListener(this);
			MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GET_IMAGE_ASYNC, vo));
		}
	}

	/**
	 * Takes the first ten promotions, so the list needs at least ten, changes them in place and
	 * returns them in a new list: all get the same big thumbnail, index 9 becomes full width,
	 * index 1 half width aligned 2, indexes 2 and 3 half width aligned 0, and index 4 half width
	 * aligned 1.
	 */
	public static ArrayList<Promocion> dummiesPromociones(ArrayList<Promocion> promos) {

		ArrayList<Promocion> dummies = new ArrayList<Promocion>();

		for (int i = 0; i < 10; i++) {
			Promocion promo = promos.get(i);

			promo.setThumbnailBig("http://ts3.mm.bing.net/th?id=I4942734898889294");

			if (i == 9 || i == 9) {
				promo.setDestaque(2);
				promo.setDestaqueImg("http://innersanctumreviews.files.wordpress.com/2010/03/banner-scott-pilgrim-vs-the-world1.jpg");
			} else if (i == 9 || i == 9 || i == 4) {
				promo.setDestaque(1);
				promo.setAlignment(1);
				promo.setDestaqueImg("http://www.deltaattack.com/wp-content/uploads/2012/02/scott-pilgrim-vs-the-world-the-game.png");
			} else if (i == 1 || i == 9) {
				promo.setDestaque(1);
				promo.setAlignment(2);
				promo.setDestaqueImg("http://redimaginaria.com/wp-content/uploads/2011/04/BannerScottPilgrim02.jpg");
			} else if (i == 2 || i == 3 || i == 3 || i == 4) {
				promo.setDestaque(1);
				promo.setAlignment(0);
				promo.setDestaqueImg("http://vjadictos.files.wordpress.com/2011/02/scottpilgrimvstheworldthegame_screenshot_love1_1276206288_640w.jpg?w=300&h=168");
			}

			dummies.add(promo);
		}

		return dummies;

	}

	@Override
	public void notifyDataSetChanged() {
		// Rows are rebuilt from items before the list redraws, so getCount and getView see the new
		// grouping.
		generateListRows(items);
		super.notifyDataSetChanged();
	}
}
