/*
 * Shows the detail of one promotion, chosen before launch through the static PROMO_SELECTED. init
 * copies it into promo, then fills the map, texts, phone button and share button, and fires
 * asynchronous events for the images and for extra detail fields. Image results return through
 * setImage and detail results through onDone, and both move to the UI thread before touching
 * views. onDone writes the received legal text and HTML description back into promo and reveals
 * the sections that init hid because they were empty. Calling the number is handled in onClick and
 * sharing in onClickShare.
 */
package com.prirevio.catalogo.ui.screens;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prirevio.util.map.GeoPoint;
import com.prirevio.util.map.MapController;
import com.prirevio.util.map.MapView;
import com.prirevio.util.map.Overlay;
import com.prirevio.util.map.OverlayItem;
import com.prirevio.catalogo.R;
import com.prirevio.catalogo.biz.GetImageAsyncVo;
import com.prirevio.catalogo.biz.GetPromoDetalleAsyncVo;
import com.prirevio.catalogo.biz.IPromoDetalleRequest;
import com.prirevio.catalogo.common.Constants;
import com.prirevio.catalogo.logic.ConfigurationManager;
import com.prirevio.catalogo.logic.IImageRequest;
import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.catalogo.map.MapItemizedOverlay;
import com.prirevio.catalogo.map.WebMapHelper;
import com.prirevio.mobilebanking.core.ConfigurationReader;
import com.prirevio.mobilebanking.core.common.Functions;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.ubika3.model.Promocion;
import com.prirevio.util.common.Log;
import com.prirevio.util.location.Position;
import com.prirevio.util.location.provider.MKLocationManager;

import java.util.List;

/**
 * Pantalla de detalle de ofertas y comercios
 *
 */
public class PlaceDetailsScreen extends MkMapActivity implements IImageRequest, View.OnClickListener, IPromoDetalleRequest {

	/**
	 * Static handoff set by the caller before this screen starts; if it is still null, onCreate
	 * skips init and no layout is ever set.
	 */
	static public Promocion PROMO_SELECTED;
	protected ImageView imageView;
	protected Button btnTelephone;
	protected String phoneNumber;
	protected Promocion promo;
	protected RatingBar ratingBar;
	/**
	 * Target height passed to scaleImage for the main promotion image.
	 */
	protected static int IMG_HEIGHT = 56;
	private ImageView iconImagen1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(PROMO_SELECTED!=null)
			init();
	}

	// Muestra el mapa web de la promocion
	private void showWebMap() {
		WebMapHelper wmh = new WebMapHelper(promo);
		wmh.showWebMap(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected void init(){
		try{

			// Must come before setContentView, because Android rejects window features requested
			// after content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.placedetails_screen);

			// The first child of the content frame is the root of the inflated layout, and its
			// header text shows the module name.
			View v = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
			TextView txt = (TextView) v.findViewById(R.id.text_mobile_banking);
			txt.setText(MKApplicationControllerC.getInstance().getModuleName());

			// Stays 0 unless both the branch and the user position are known, which leaves the
			// distance label unset further down.
			double distance = 0;
			promo = PROMO_SELECTED;

	        /* Layout con MAPA */
			MapView mapView = (MapView) findViewById(R.id.mapview);
	        mapView.setBuiltInZoomControls(true);

	        // A zero latitude or a zero longitude counts as having no coordinates, so the else
	        // branch hides the map block.
	        if ((promo.getSucursal().getLatitud() != 0) && (promo.getSucursal().getLongitud() != 0)) {
				List<Overlay> mapOverlays = mapView.getOverlays();
				Drawable promoIcon = this.getResources().getDrawable(R.drawable.bubble_promo);
				MapItemizedOverlay promoItemizedoverlay = new MapItemizedOverlay(promoIcon, this);
				// Coordinates become integer microdegrees: for example, latitude -34.6037 gives
				// (int)(-34603700.0) = -34603700, and the cast drops anything finer than a
				// millionth of a degree.
				GeoPoint promoPoint = new GeoPoint((int) (promo.getSucursal().getLatitud() * 1E6), (int) (promo.getSucursal().getLongitud() * 1E6));
				OverlayItem promoPosition = new OverlayItem(promoPoint, promo.getName(), promo.getSucursal().getDireccion().toString().trim());
				promoItemizedoverlay.addOverlay(promoPosition);
				mapOverlays.add(promoItemizedoverlay);

				// The user marker is added only when the combined location is not EMPTY_POSITION.
				Position myPosition = MKLocationManager.getInstance().getCombinedLocation();
				if (!myPosition.equals(Position.EMPTY_POSITION)) {
					Drawable meIcon = this.getResources().getDrawable(R.drawable.bubble_me);
					MapItemizedOverlay meItemizedoverlay = new MapItemizedOverlay(meIcon, this);
					GeoPoint myPoint = new GeoPoint((int) (myPosition.getLat() * 1E6), (int) (myPosition.getLng() * 1E6));
					OverlayItem myPositionItem = new OverlayItem(myPoint, "MI UBICACION", "=)");
					meItemizedoverlay.addOverlay(myPositionItem);
					mapOverlays.add(meItemizedoverlay);
				}

				MapController controller = mapView.getController();
				// The map is centred on the branch, not on the user.
				controller.setCenter(promoPoint);

				if (myPosition.equals(Position.EMPTY_POSITION)) {
					controller.setZoom(16);
				} else {
					// Distance is computed only when the user position is known, and it feeds the
					// label that is filled at the distance > 0 check.
					distance = Functions.getDistances(promo.getSucursal().getLatitud(), promo.getSucursal().getLongitud(),
							myPosition.getLat(), myPosition.getLng());
					controller.setZoom(16);
				}
			} else { // El comercio no tiene coordenadas validas
				findViewById(R.id.inc_mapview).setVisibility(View.GONE);
				findViewById(R.id.inc_mapview_line).setVisibility(View.GONE);
			}

			// Vista para la imagen de la promocion seleccionada
			imageView = (ImageView) findViewById(R.id.image);

			TextView nombre = (TextView) findViewById(R.id.name);
			TextView direccion = (TextView) findViewById(R.id.adress);
			TextView descrip1 = (TextView) findViewById(R.id.descrip1);
			TextView descrip2 = (TextView) findViewById(R.id.descrip2);
			TextView dist = (TextView) findViewById(R.id.distance);
			TextView txtHtmlDesc = (TextView) findViewById(R.id.htmlDesc);
			TextView txtHtmlLegal = (TextView) findViewById(R.id.htmlLegales);

			if (!Functions.isEmpty(promo.getName()))
				nombre.setText(promo.getName().trim());

			if (!Functions.isEmpty(promo.getSucursal().getDireccion().toString().trim()))
				direccion.setText(promo.getSucursal().getDireccion().toString().trim());

			if (!Functions.isEmpty(promo.getDescription()))
				descrip1.setText(promo.getDescription().trim());

			// An empty second description removes its view with GONE instead of leaving a blank
			// line.
			if (!Functions.isEmpty(promo.getDescription2()))
				descrip2.setText(promo.getDescription2().trim());
			else {
				View loutDesc2 = findViewById(R.id.descrip2);
				loutDesc2.setVisibility(View.GONE);
			}

			// TELEFONO
			btnTelephone = (Button) findViewById(R.id.telephone);

			// The number is used only when the layout starts with the button GONE; a button that
			// is visible in the layout goes to the else branch and is hidden.
			if (!Functions.isEmpty(promo.getSucursal().getTelefono())
					&& btnTelephone.getVisibility() == View.GONE) {

				// The cleaned number is kept in phoneNumber for onClick, while the button label
				// shows the raw text; a cleaned number shorter than 3 characters leaves the button
				// hidden.
				phoneNumber = Functions.cleanPhoneNumber(promo.getSucursal().getTelefono());
				if (!Functions.isEmpty(phoneNumber) && phoneNumber.length() >= 3) {
					btnTelephone.setVisibility(View.VISIBLE);
					btnTelephone.setText(promo.getSucursal().getTelefono());
					btnTelephone.setOnClickListener(this);
				}
			} else
				btnTelephone.setVisibility(View.GONE);

			if (distance > 0) {
				dist.setText(Functions.distanceToString(distance));
				// The content description replaces the "km" and "mts" abbreviations with
				// spelled-out unit words for screen readers.
				dist.setContentDescription(Functions.distanceToString(distance).replace("km", "kil\ufffdmetros").replace("mts", "metros"));
			}

			if (promo.allowRanking())
				createRankingControl();

			// Here the HTML is flattened to plain text through toString(), whereas onDone sets the
			// formatted Spanned.
			if (!Functions.isEmpty(promo.getDescHtml()))
				txtHtmlDesc.setText(Html.fromHtml(promo.getDescHtml()).toString().trim());
			else {
				// An empty HTML description hides the whole container, which onDone can make
				// visible again.
				View loutHtmlDesc = findViewById(R.id.loutHtmlDesc);
				loutHtmlDesc.setVisibility(View.GONE);
			}

			if (!Functions.isEmpty(promo.getLegal()))
				txtHtmlLegal.setText(Html.fromHtml(promo.getLegal()));
			else
				txtHtmlLegal.setVisibility(View.GONE);

			// Picks between the small and big thumbnail URLs for this device; an empty result
			// skips the image request.
			String imgUrl = com.prirevio.catalogo.common.Functions.chooseImageSize(getApplicationContext(), promo.getThumbnailSmall(), promo.getThumbnailBig());

			if (!Functions.isEmpty(imgUrl)) {
				GetImageAsyncVo vo = new GetImageAsyncVo();
				vo.setUrl(imgUrl);
				vo.setListener(this);

				// The image arrives later through setImage, with this activity as listener.
				MKApplicationControllerC.getInstance().mkEventHandler( new MKEvent(MKEventTypesC.GET_IMAGE_ASYNC, vo) );
			}

			// Extra detail fields are requested only when the promotion allows details and the
			// PROMO_FIELDS_ON_DETAILS setting, or its default, is not empty; the reply comes back
			// in onDone.
			boolean isPromoFieldsInDetailsEmpty = Functions.isEmpty(ConfigurationReader.getStringValue("PROMO_FIELDS_ON_DETAILS", Constants.CONFIG_PROMO_FIELDS_ON_DETAILS_DEFAULT));

			if( promo.allowDetails() && !isPromoFieldsInDetailsEmpty ) {
				GetPromoDetalleAsyncVo vo = new GetPromoDetalleAsyncVo();
				vo.idPromocion = Integer.toString(promo.getId());
				vo.listener = this;
				MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GET_PROMOCION_DETALLE_REQUEST, vo));
			}

			createSharer();

			loadImagen1();


		}catch(Resources.NotFoundException e){
			// Only resource lookup failures are caught and logged here; other exceptions propagate
			// out of init and onCreate.
			Log.e("MK", e.toString());
		}
	}

	/**
	 * Second image, requested only when the PROMO_IMAGEN1_DETAIL setting is true and the promotion
	 * has an image1 URL; otherwise its view is hidden. setImage tells its result apart by that
	 * URL.
	 */
	private void loadImagen1() {
		iconImagen1 = (ImageView)findViewById(R.id.imagen1);
		boolean isImg1EnableInDetailConfig = ConfigurationReader.getBooleanValue("PROMO_IMAGEN1_DETAIL", false);
		boolean isImg1NotEmpty = !Functions.isEmpty(promo.getImage1());
		if (isImg1EnableInDetailConfig && isImg1NotEmpty ){
			GetImageAsyncVo vo = new GetImageAsyncVo();
			vo.setUrl(promo.getImage1());
			vo.setListener(this);
			MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GET_IMAGE_ASYNC, vo));
		}else{
			iconImagen1.setVisibility(View.GONE);
		}
	}

	/**
	 * Empty hook called from init when the promotion allows ranking; subclasses can override it to
	 * build the rating UI.
	 */
	protected void createRankingControl(){
	}

	/**
	 * View work is posted with runOnUiThread, so it runs on the UI thread whichever thread calls
	 * back, and failed loads are ignored. A name equal to the image1 URL fills iconImagen1
	 * unscaled; any other name is scaled to IMG_HEIGHT and shown in the main image view.
	 */
	@Override
	public void setImage(final Integer position, final String name, final Bitmap image, boolean success) {
		if( success ){

			try {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ImageView icon;
						Bitmap img = image;

						if (name.equals(promo.getImage1()))
							icon = iconImagen1;
						else {
							icon = imageView;
							img = Functions.scaleImage(image, -1, IMG_HEIGHT);
						}
						icon.setImageBitmap(img);
					}
				});
			} catch (Exception ex) {
				Log.e("MK", "PlaceDetailsScreen.setImage: " + ex.getMessage());
			}
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * ACTION_CALL dials the cleaned number directly; any failure, such as a missing call
	 * permission, is caught and logged.
	 */
	@Override
	public void onClick(View view) {
		try {
			if( view.equals(btnTelephone) ){
				String url = "tel:" + phoneNumber;
				Log.d("MK", "Llamando a: " + url);

				startActivity( new Intent(Intent.ACTION_CALL, Uri.parse(url) ));
			}
		} catch (Exception ex) {
			Log.e("MK", ex.getMessage());
		}
	}

	/**
	 * Registers this activity again as current with the application controller when it is reused
	 * with a new intent.
	 */
	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		MKApplicationControllerC.getInstance().setCurrentActivity(this);
	}


	protected void createSharer(){
		// The share button keeps its layout state unless both the PlaceDetailsScreen.Share.Enable
		// setting and promo.allowShare() are true.
		boolean isShareEnabled = ConfigurationManager.getInstance().getBooleanValue("PlaceDetailsScreen.Share.Enable", false);

		if( isShareEnabled && promo.allowShare()  ) {

			Button share = (Button) findViewById(R.id.share);
			share.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * onClick al boton share
	 * @param view
	 */
	public void onClickShare(View view){
		// Hands the whole current promo to the controller as a SHARE_PROMO event.
		MKApplicationControllerC.getInstance().mkEventHandler( new MKEvent(MKEventTypesC.SHARE_PROMO, promo) );
	}

	/**
	 * Only non-empty fields are merged into this.promo. Inside the Runnable, promo refers to the
	 * parameter rather than the field, and each non-empty field makes its hidden section visible
	 * again.
	 */
	@Override
	public void onDone(Promocion promo) {
		if( !Functions.isEmpty(promo.getLegal()) )
			this.promo.setLegal(promo.getLegal());

		if( !Functions.isEmpty(promo.getDescHtml()) )
			this.promo.setDescHtml(promo.getDescHtml());

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if( !Functions.isEmpty(promo.getLegal()) ){
					TextView txtHtmlLegal = (TextView) findViewById(R.id.htmlLegales);
					txtHtmlLegal.setText(Html.fromHtml(promo.getLegal()));
					txtHtmlLegal.setVisibility(View.VISIBLE);
				}

				if( !Functions.isEmpty(promo.getDescHtml()) ){

					View loutHtmlDesc = findViewById(R.id.loutHtmlDesc);
					loutHtmlDesc.setVisibility(View.VISIBLE);

					TextView txtHtmlDesc = (TextView) findViewById(R.id.htmlDesc);
					txtHtmlDesc.setText(Html.fromHtml(promo.getDescHtml().trim()));
				}
			}
		});

	}

	/**
	 * Callback for the other Promocion model type; nothing is done with it.
	 */
	@Override
	public void onDone(com.prirevio.catalogo.model.Promocion promo) {

	}
}
