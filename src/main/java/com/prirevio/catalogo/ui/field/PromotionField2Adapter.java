/*
 * Builds promotion list rows from Promocion items in one of several layouts, requests each row's
 * images asynchronously and applies them when they arrive. getView inflates a fresh promo_field
 * layout for each row and fills it according to the view type fixed at construction. Image
 * requests go through the application controller with this adapter as listener, and the target
 * ImageView waits in fieldMap until setImage takes it back on the UI thread. A row click either
 * opens a single promotion or, for a promotion with several branches, starts a branch search and
 * stores the branch count in a static field that buildHeaderSuc later copies into the header's
 * promotion.
 */
package com.prirevio.catalogo.ui.field;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevio.catalogo.R;
import com.prirevio.catalogo.biz.BusquedaVO;
import com.prirevio.catalogo.biz.GetImageAsyncVo;
import com.prirevio.catalogo.logic.ConfigurationManager;
import com.prirevio.catalogo.logic.IImageRequest;
import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.catalogo.ui.screens.FilterScreen;
import com.prirevio.catalogo.ui.screens.MkActivity;
import com.prirevio.mobilebanking.core.ConfigurationReader;
import com.prirevio.mobilebanking.core.common.Functions;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.ubika3.model.Promocion;
import com.prirevio.util.common.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class PromotionField2Adapter extends ArrayAdapter<Promocion> implements IImageRequest {

	/**
	 * getItemViewType returns only 0 to 2, which stays within getViewTypeCount; TYPE_SUCURSALES
	 * serves only as a getView layout choice and a search parameter.
	 */
	private static final int TYPE_DESTAQUE_FULL = 2;
	private static final int TYPE_DESTAQUE_HALF = 1;
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_SUCURSALES = 4;

	/**
	 * Holds the last row built and is shared across getView calls; the catch returns it, so a
	 * failure yields whatever was built up to that point.
	 */
	private View mView;
	private int viewType;
	private String emptyImgUrl;
	protected LayoutInflater inflater;
	protected ArrayList<Promocion> items;
	protected Context context;
	/**
	 * Pending image requests, mapping a view's hash code to that view; getImage adds entries and
	 * setImage removes them.
	 */
	protected HashMap<Integer, ImageView> fieldMap;
	/**
	 * Static, so the count stored by a click is kept until a branch header is built, possibly by
	 * another adapter instance.
	 */
	private static int cantidadSucursales;

	/**
	 * typeView picks the layout for every row, and the inflater is fetched once and reused.
	 */
	public PromotionField2Adapter(Context context, int textViewResourceId, ArrayList<Promocion> items, int typeView) {
		super(context, textViewResourceId, items);
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.items = items;
		this.fieldMap = new HashMap<Integer, ImageView>();

		this.viewType = typeView;

		// This is the filler shown in a half highlight slot that has no promotion.
		this.emptyImgUrl = ConfigurationManager.getInstance().getValue("PromocionesScreen.FillerImage.Url");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {

			// convertView is ignored and a new layout is inflated on each call, so no state from a
			// recycled row carries over.
			mView = inflater.inflate(R.layout.promo_field, null);
			// Only the standard and branch types fill the layout; any other type returns it
			// unfilled.
			switch (viewType) {
			case TYPE_STANDARD:
				mView = buildStandardRow(mView, items.get(position));
				break;
			case TYPE_SUCURSALES:
				mView = buildSucursalRow(mView, items.get(position));
				break;
			}
			if (ConfigurationReader.getBooleanValue("PROMOCIONES_LIST_ALT_BG", false)) {
				// With the option on, odd positions (1, 3, 5 and so on) get the alternate
				// background selector.
				if (position % 2 != 0) {

				    mView.setBackgroundResource(R.drawable.selector_list_even);

				} 
			}
			return mView;
		} catch (Exception e) {
			Log.e("MK", "PromotionFieldAdapter.getView " + e.getMessage());

		}
		return mView;
	}

	/*
	 * Row type for sucursales
	 */
	private View buildSucursalRow(View v, Promocion promo) {
		if (v == null) {
			v = inflater.inflate(R.layout.promo_field, null);
		}

		v.findViewById(R.id.promo_standard).setVisibility(View.VISIBLE);

		// Busco elementos para setear

		TextView txtName = (TextView) v.findViewById(R.id.name);
		TextView txtAdress = (TextView) v.findViewById(R.id.adress);
		TextView txtDist = (TextView) v.findViewById(R.id.dist);
		TextView txtDesc = (TextView) v.findViewById(R.id.desc);
		ImageView imageView = (ImageView) v.findViewById(R.id.thumbnail);

		Drawable thumb = context.getResources().getDrawable(R.drawable.camera);
		imageView.setImageDrawable(thumb);
		// Branch rows hide the image, name and description, leaving only the address and distance.
		imageView.setVisibility(View.GONE);
		txtName.setText(promo.getName().trim());
		txtName.setVisibility(View.GONE);
		txtDesc.setVisibility(View.GONE);
		txtAdress.setTextSize(14);
		txtAdress.setGravity(Gravity.CENTER_VERTICAL);
		if (promo.getSucursal() != null) {
			txtAdress.setText(promo.getSucursal().getDireccionCompleta().toString().trim());
		}
		// A negative distance hides the field; the spoken description spells out the unit
		// abbreviations.
		if (promo.getDistance() >= 0) {
			txtDist.setText(Functions.distanceToString(promo.getDistance()));
			txtDist.setContentDescription(Functions.distanceToString(promo.getDistance()).replace("km", "kilómetros").replace("mts", "metros"));
		} else {
			txtDist.setVisibility(View.GONE);
		}

		v.setOnClickListener(getOnClickListener(promo));

		if (ConfigurationReader.getBooleanValue("PROMO_IMAGEN1_LIST", false)) {
			ImageView iconImagen1 = (ImageView) v.findViewById(R.id.imagen1);
			if (!Functions.isEmpty(promo.getImage1())) {
				getImage(iconImagen1, promo.getImage1());
			} else {
				iconImagen1.setVisibility(View.GONE);
			}
		}
		// Setting the count to zero makes the click listener, which reads the count at click time,
		// open this promotion instead of starting another branch search.
		promo.setCantidad(0);
		return v;
	}

	/*
	 * Standard row type
	 */
	private View buildStandardRow(View v, Promocion promo) {
		if (v == null) {
			v = inflater.inflate(R.layout.promo_field, null);
		}

		v.findViewById(R.id.promo_standard).setVisibility(View.VISIBLE);

		// Busco elementos para setear
		TextView txtName = (TextView) v.findViewById(R.id.name);
		TextView txtAdress = (TextView) v.findViewById(R.id.adress);
		TextView txtDist = (TextView) v.findViewById(R.id.dist);
		TextView txtDesc = (TextView) v.findViewById(R.id.desc);

		ImageView imageView = (ImageView) v.findViewById(R.id.thumbnail);

		Drawable thumb = context.getResources().getDrawable(R.drawable.camera);
		imageView.setImageDrawable(thumb);
		txtName.setText(promo.getName().trim());
		txtDesc.setText(promo.getDescription());

		String adress = null;
		// Without a branch the address stays null.
		if (promo.getSucursal() != null) {
			adress = promo.getSucursal().getDireccion().toString();
		}

		if (promo.getDistance() >= 0) {
			txtDist.setText(Functions.distanceToString(promo.getDistance()));
			txtDist.setContentDescription(Functions.distanceToString(promo.getDistance()).replace("km", "kilómetros").replace("mts", "metros"));
		} else {
			txtDist.setVisibility(View.GONE);
		}

		// The count includes the branch already shown, so the text names only the rest: a count of
		// 3 gives the address plus " y 2 sucursales más...", and a count of 2 gives " y 1 sucursal
		// más...".
		int cantidad = promo.getCantidad();
		if (cantidad > 1) {
			cantidad--;
			String cantidadStr;
			if (cantidad == 1) {
				cantidadStr = "1 sucursal más...";
			} else {
				cantidadStr = cantidad + " sucursales más...";
			}

			txtAdress.setText(adress.trim() + " y " + cantidadStr);

		} else {
			txtAdress.setText(adress);
		}

		// The camera drawable set above is a placeholder; setImage later uses its size when
		// scaling the downloaded thumbnail.
		String imgUrl = com.prirevio.catalogo.common.Functions.chooseImageSize(context, promo.getThumbnailSmall(), promo.getThumbnailBig());
		getImage(imageView, imgUrl);

		v.setOnClickListener(getOnClickListener(promo));

		if (ConfigurationReader.getBooleanValue("PROMO_IMAGEN1_LIST", false)) {
			ImageView iconImagen1 = (ImageView) v.findViewById(R.id.imagen1);
			if (!Functions.isEmpty(promo.getImage1())) {
				getImage(iconImagen1, promo.getImage1());
			} else {
				iconImagen1.setVisibility(View.GONE);
			}
		}
		return v;
	}

	/*
	 * Seteo cantidad sucursales
	 */
	private void setCantidadSuc(Promocion promo, TextView txtCantSucursales) {

		// Uses the same counting rule as the standard row; INVISIBLE rather than GONE keeps the
		// label's space when there is nothing to show.
		int cantidad = promo.getCantidad();
		if (cantidad > 1) {
			txtCantSucursales.setVisibility(View.VISIBLE);
			cantidad--;
			if (cantidad == 1) {
				txtCantSucursales.setText("1 sucursal más...");
			} else {
				txtCantSucursales.setText(cantidad + " sucursales más...");
			}

		} else {
			txtCantSucursales.setVisibility(View.INVISIBLE);
		}
	}

	/*
	 * Header para seccion sucursales
	 * 
	 * (view y promocion) -> view
	 */
	private View buildHeaderSuc(View v, Promocion promo) {

		// Busco elementos para setear
		TextView txtName = (TextView) v.findViewById(R.id.name);
		TextView txtDesc = (TextView) v.findViewById(R.id.desc);
		ImageView imageView = (ImageView) v.findViewById(R.id.thumbnail);
		Drawable thumb = context.getResources().getDrawable(R.drawable.camera);
		imageView.setImageDrawable(thumb);
		txtName.setText(promo.getName().trim());
		txtDesc.setText(promo.getDescription());
		// Copies the count stored by the last multi-branch click into this promotion.
		promo.setCantidad(cantidadSucursales);
		String imgUrl = com.prirevio.catalogo.common.Functions.chooseImageSize(context, promo.getThumbnailSmall(), promo.getThumbnailBig());
		getImage(imageView, imgUrl);

		if (ConfigurationReader.getBooleanValue("PROMO_IMAGEN1_LIST", false)) {
			ImageView iconImagen1 = (ImageView) v.findViewById(R.id.imagen1);
			if (!Functions.isEmpty(promo.getImage1())) {
				getImage(iconImagen1, promo.getImage1());
			} else {
				iconImagen1.setVisibility(View.GONE);
			}
		}

		return v;
	}

	/*
	 * Row con destaque full
	 */
	private void buildDestaqueRow(View v, Promocion promo) {
		// Shows the full-width highlight section of promo_field, and a click anywhere on the row
		// opens the promotion.
		v.findViewById(R.id.promo_destaque_full).setVisibility(View.VISIBLE);
		ImageView imageView = (ImageView) v.findViewById(R.id.imgDestaque);
		getImage(imageView, promo.getDestaqueImg());
		v.setOnClickListener(getOnClickListener(promo));
	}

	/*
	 * Row con destaque half
	 */
	private void buildDestaqueHalfRow(View v, Promocion promo1, Promocion promo2) {
		v.findViewById(R.id.promo_destaque_half).setVisibility(View.VISIBLE);
		ImageView imageView1 = (ImageView) v.findViewById(R.id.imgHalf1);
		ImageView imageView2 = (ImageView) v.findViewById(R.id.imgHalf2);
		// Listeners and backgrounds are reset first, so an empty slot is left with no click target
		// or selector.
		imageView1.setOnClickListener(null);
		imageView2.setOnClickListener(null);
		// An empty slot falls back to the configured filler image.
		String imgUrl1 = emptyImgUrl;
		String imgUrl2 = emptyImgUrl;

		v.setBackgroundColor(v.getResources().getColor(R.color.background));
		if (promo1 != null) {
			imgUrl1 = promo1.getDestaqueImg();
			imageView1.setOnClickListener(getOnClickListener(promo1));
			imageView1.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.selector_list));

		} else {
			imageView1.setBackgroundDrawable(null);

		}

		if (promo2 != null) {
			imgUrl2 = promo2.getDestaqueImg();
			imageView2.setOnClickListener(getOnClickListener(promo2));
			imageView2.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.selector_list));

		} else {
			imageView2.setBackgroundDrawable(null);

		}

		getImage(imageView1, imgUrl1);
		getImage(imageView2, imgUrl2);

	}

	@Override
	public void setImage(final Integer requestId, String url, final Bitmap image, boolean success) {
		// A failed download changes nothing: the placeholder stays and the view stays in fieldMap.
		if (success) {
			// The view change is posted through the activity's UI thread, so context must be an
			// MkActivity.
			Runnable returnRes = new Runnable() {
				public void run() {
					ImageView iview = fieldMap.remove(requestId);
					// Chequeo el caso particular para las imagenes de la lista,
					// para no deformarla
					if (iview.getId() == R.id.thumbnail) {
						Drawable currDra = iview.getDrawable();
						Bitmap imageScaled = Functions.scaleImage(image, -1, currDra.getIntrinsicHeight());
						if (imageScaled.getWidth() > currDra.getIntrinsicWidth()) {
							imageScaled = Functions.scaleImage(image, currDra.getIntrinsicWidth(), -1);
						}
						iview.setImageBitmap(imageScaled);
					} else {
						iview.setImageBitmap(image);
					}
				}
			};
			((MkActivity) context).runOnUiThread(returnRes);	
		}

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {

		// The type depends on the whole list, not on the position. Exactly two items means a half
		// highlight pair; otherwise the first item's destaque flag decides the type for every row.
		if (items.size() == 2) {
			return TYPE_DESTAQUE_HALF;
		}

		return items.get(0).getDestaque() == 1 ? TYPE_DESTAQUE_FULL : TYPE_STANDARD;

	}

	private View.OnClickListener getOnClickListener(final Promocion selectedPromo) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count is read at click time, so later changes such as the reset in
				// buildSucursalRow take effect.
				if (selectedPromo.getCantidad() > 1) {
				    // The count is kept for the header of the branch list that this request leads
				    // to.
				    cantidadSucursales = selectedPromo.getCantidad();
					// Requests the first page of ungrouped branches for this promotion, to be
					// shown with the branch row type.
					BusquedaVO busquedaVO = new BusquedaVO();
					busquedaVO.setSingleSearch(Boolean.FALSE);
					busquedaVO.setPage(1);
					busquedaVO.setPromocionId(String.valueOf(selectedPromo.getId()));
					busquedaVO.setViewType(TYPE_SUCURSALES);
					busquedaVO.setGroupBy(FilterScreen.NOT_GROUP_BY);
					MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GET_PROMOCIONES2_REQUEST, busquedaVO));
				} else {
					MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.PROMOTION_SELECTED, selectedPromo));
				}

			}
		};
	}

	/**
	 * Results come back through setImage, with the view's hash code as the request id.
	 */
	private void getImage(ImageView view, String url) {
		if (!Functions.isEmpty(url)) {
			// The entry is keyed by the view's hashCode, so a view has one entry and repeated
			// requests overwrite it; it leaves the map when its image arrives. Empty URLs send no
			// request.
			fieldMap.put(view.hashCode(), view);
			GetImageAsyncVo vo = new GetImageAsyncVo();
			vo.setRequestId(view.hashCode());
			vo.setUrl(url);
			vo.setListener(this);
			MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GET_IMAGE_ASYNC, vo));
		}
	}

	/**
	 * Changes and returns the first ten promotions passed in, so the list must hold at least ten.
	 * Each gets the same big thumbnail. Index 4 gets destaque 1 with alignment 1, index 1 gets
	 * alignment 2, indices 2 and 3 get alignment 0, and index 9 gets destaque 2. Indices 0 and 5
	 * to 8 keep their destaque.
	 */
	public static ArrayList<Promocion> dummiesPromociones(ArrayList<Promocion> promos) {
		ArrayList<Promocion> dummies = new ArrayList<Promocion>();
		for (int i = 0; i < 10; i++) {
			Promocion promo = promos.get(i);
			promo.setThumbnailBig("http://ts3.mm.bing.net/th?id=I4942734898889294");

			if (i != 9 && i != 9) {
				if (i == 9 || i == 9 || i == 4) {
					promo.setDestaque(1);
					promo.setAlineacion(1);
					promo.setDestaqueImg("http://www.deltaattack.com/wp-content/uploads/2012/02/scott-pilgrim-vs-the-world-the-game.png");
				} else if (i == 1 || i == 9) {
					promo.setDestaque(1);
					promo.setAlineacion(2);
					promo.setDestaqueImg("http://redimaginaria.com/wp-content/uploads/2011/04/BannerScottPilgrim02.jpg");
				} else if (i == 2 || i == 3 || i == 3 || i == 4) {
					promo.setDestaque(1);
					promo.setAlineacion(0);
					promo.setDestaqueImg("http://images-a.example/2011/02/scottpilgrimvstheworldthegame_screenshot_love1_1276206288_640w.jpg?w=300&h=168");
				}

			} else {
				promo.setDestaque(2);
				promo.setDestaqueImg("http://images-b.example/2010/03/banner-scott-pilgrim-vs-the-world1.jpg");
			}

			dummies.add(promo);
		}

		return dummies;

	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Fills a caller-supplied header view from the item at the given position, and also stamps
	 * that item with the stored branch count.
	 */
	public View populateHeaderSucursales(View view, int position) {

		// setear todos los valores para campo cantidad sucursales

		return this.buildHeaderSuc(view, items.get(position));

	}

	/**
	 * Removes the item from the list the superclass also holds, but sends no notification; call
	 * notifyDataSetChanged afterwards to redraw.
	 */
	public void remove(int position) {
		this.items.remove(position);

	}
}
