/*
 * Builds the main menu screen from the static list clasificadorValores. It keeps only entries
 * whose isPrincipal() is true and lays them out as stacked buttons or as banner rows, depending on
 * the integer setting "MainScreen.Layout". Button and banner images are requested by posting
 * GET_IMAGE_ASYNC events with this screen as listener. The bitmaps come back through setImage,
 * which uses the URL to find the views registered in fieldMap or mapUrl_Button and updates them on
 * the UI thread. A click posts CLASIFICADOR_VALOR_SELECTED for the entry tied to the pressed view,
 * and back opens a confirmation that can post CLOSE_APP. clasificadorValores must be set before
 * onCreate runs, because either builder enumerates it.
 */
package com.prirevio.catalogo.ui.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevio.catalogo.R;
import com.prirevio.catalogo.biz.GetImageAsyncVo;
import com.prirevio.catalogo.logic.ConfigurationManager;
import com.prirevio.catalogo.logic.IImageRequest;
import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.catalogo.model.ClasificadorValor;
import com.prirevio.mobilebanking.core.common.Functions;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.mobilebanking.core.logic.events.MKEventTypes;
import com.prirevio.util.common.Log;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Clase MainScreen, mantiene los botones que conforman el Menu principal
 * 
 */
public class MainScreen extends MkActivity implements IImageRequest {
	/**
	 * Rebuilt on every dialogExit call, so it only holds the most recent exit dialog.
	 */
	private AlertDialog.Builder builder; // dialogo de salida de la aplicacion
	/**
	 * Static, so it is shared by every MainScreen instance; both builders read it and skip entries
	 * whose isPrincipal() is false.
	 */
	public static Vector<ClasificadorValor> clasificadorValores;
	/**
	 * In resource-image mode the key is the clickable ImageView itself; for remote icons it is the
	 * hidden icon inside the inflated row, which clickListener looks up through R.id.icono.
	 */
	private Hashtable<ImageView, ClasificadorValor> mapButtonCV;
	/**
	 * Maps an icon URL to every icon view waiting for it, so entries sharing one URL all receive
	 * the same downloaded bitmap.
	 */
	private HashMap<String, ArrayList<ImageView>> fieldMap;
	/**
	 * Target height for remote button icons, passed to Functions.scaleImage with width -1.
	 */
	private final int IMG_HEIGHT = 56;
	/**
	 * Created by showLoading and dismissed in onPause.
	 */
	private ProgressDialog loadingDialog;

	private RelativeLayout mButtonsLayout;
	private RelativeLayout mParentLayout;
	/**
	 * Read in onCreate and sent as the payload of GO_BROWSER_CONTACT by contactClick.
	 */
	private String contactUrl;

	/**
	 * setImage compares each incoming URL with this value to decide whether the bitmap belongs to
	 * the banner.
	 */
	private String bannerUrl;
	/**
	 * Both stay 0 until setImage shows the first complete banner button, then hold that unfocus
	 * image's intrinsic size.
	 */
	private int banner_height;
	private int banner_width;

	/**
	 * Construye la pantalla principal y solicita las imagenes de los botones
	 * y del banner.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.main);
			
			// First child of the content frame, which is the root inflated from R.layout.main.
			View v = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
			
			TextView txtHeader = (TextView) v.findViewById(R.id.text_mobile_banking);
			if (txtHeader != null)
				txtHeader.setText(getString(R.string.mainScreenTittle));

			// Values 0, 1 and 2 all build the plain button list, 3 builds banner rows, and any
			// other value builds no menu buttons.
			int layoutMode = ConfigurationManager.getInstance().getIntValue("MainScreen.Layout");
			
			switch (layoutMode) {
			case 0:
			case 1:
			case 2:
				createMainButtons();
				break;
			case 3:
				createMainButtonsBanner();
				break;
			default:
				break;
			}
			
			

			// The contact button is added only when this setting is non-empty, pinned to the
			// bottom of parent_view.
			contactUrl = ConfigurationManager.getInstance().getValue("MainScreen.ContactUrl");

			mParentLayout = (RelativeLayout) findViewById(R.id.parent_view);

			if (!Functions.isEmpty(contactUrl)) {
				LayoutInflater inflater = getLayoutInflater();
				RelativeLayout relLayout = new RelativeLayout(this);
				// Inflated without a parent, so the layout params and bottom rule must be set
				// explicitly before adding it.
				RelativeLayout buttContacto = (RelativeLayout) inflater.inflate(R.layout.inc_contact_button, null);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
			            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
			    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);			    
			    buttContacto.setLayoutParams(layoutParams);
			    
				mParentLayout.addView(buttContacto);
			}

			bannerUrl = ConfigurationManager.getInstance().getValue("MainScreen.Banner.Image.Url");
			if (!Functions.isEmpty(bannerUrl)) {
				ImageView bannerImg = (ImageView) findViewById(R.id.imgBanner);
				GetImageAsyncVo vo = new GetImageAsyncVo();
				// The request id is the view's hash, but setImage routes the banner by comparing
				// URLs, not by this id.
				vo.setRequestId(bannerImg.hashCode());
				vo.setUrl(bannerUrl);
				vo.setListener(this);
				MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GET_IMAGE_ASYNC, vo));
			}
		} catch (Exception e) {

			// Any failure during setup is only logged, so the screen can remain partly built.
			Log.e("MK", e.getMessage());
		}
	}

	/**
	 * Stacks one button per principal entry in the RelativeLayout lout, each centred horizontally,
	 * the first aligned to the top and each later one BELOW the last view added. An iconoUrlBig
	 * starting with "res" names a bundled focus/unfocus drawable pair; any other non-empty value
	 * is downloaded asynchronously.
	 */
	private void createMainButtons() {
		Enumeration<ClasificadorValor> enumeration = clasificadorValores.elements();
		mButtonsLayout = (RelativeLayout) findViewById(R.id.lout);

		mapButtonCV = new Hashtable<ImageView, ClasificadorValor>();
		fieldMap = new HashMap<String, ArrayList<ImageView>>();
		View lastAddedView = null;

		// Ids start at 1 because a RelativeLayout rule value of 0 means no anchor, so a view with
		// id 0 could not be referenced by BELOW.
		int idxView = 1;

		while (enumeration.hasMoreElements()) {
			final ClasificadorValor cv = enumeration.nextElement();
			if (!cv.isPrincipal()) {
				// Skipped entries do not advance idxView, so only principal entries consume ids.
				continue;
			}

			// Fixed size of 80 by 40 pixels, not density-scaled.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(80, 40);

			if (lastAddedView != null) {
				layoutParams.addRule(RelativeLayout.BELOW, lastAddedView.getId());
			}
			else {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			}
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

			// Imagen embebida: "res:<nombre>_..." se resuelve a R.drawable.<nombre>_focus / _unfocus
			if (cv.iconoUrlBig.startsWith("res")) {

				// Example: "res:Saldo_x" gives nameStart 4 and nameEnd 9, so imageResource is
				// "saldo" and the fields saldo_focus and saldo_unfocus are looked up. With no
				// underscore, lastIndexOf returns -1, substring throws, and the catch below skips
				// the entry.
				final int nameStart = cv.iconoUrlBig.indexOf(":") + 1;
				int nameEnd = cv.iconoUrlBig.lastIndexOf("_");
				String imageResource = cv.iconoUrlBig.toLowerCase().substring(nameStart, nameEnd);
				
				try{
					// The R.drawable fields are static ints read by reflection; the instance from
					// newInstance is only the argument getInt needs.
					Class<R.drawable> clase = R.drawable.class;
					//get an instance of drawable
					Object objeto = clase.newInstance();
					int valorFocus = clase.getDeclaredField(imageResource + "_focus").getInt(objeto);
					int valorUnFocus = clase.getDeclaredField(imageResource + "_unfocus").getInt(objeto);
					
					final Drawable imageFocus = getResources().getDrawable(valorFocus);
					final Drawable imageUnFocus = getResources().getDrawable(valorUnFocus);

					ImageView cmp = new ImageView(this);
					cmp.setId(idxView);
					cmp.setClickable(true);
					cmp.setOnClickListener(clickListener);
					cmp.setLayoutParams(layoutParams);
					cmp.setBackgroundDrawable(imageUnFocus);
					// ACTION_DOWN shows the focus image and ACTION_UP falls through to restore the
					// unfocus one; returning false lets the click listener still receive the tap.
					cmp.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								v.setBackgroundDrawable(imageFocus);
								break;
							case MotionEvent.ACTION_UP:
								v.setBackgroundDrawable(imageUnFocus);
							default:
								break;
							}
							return false;
						}
					});

					cmp.setPadding(0, 5, 0, 5);
					mButtonsLayout.addView(cmp);

					// Updated only after the drawables resolve, so a failed entry adds nothing and
					// the next button anchors to the last successful one.
					lastAddedView = cmp;
					mapButtonCV.put(cmp, cv);
				
				}catch(Throwable e){
					// A missing drawable field or a bad name is only logged; idxView still
					// advances below.
					Log.e("MK", e.getMessage());
				}					
			}
			else if (!Functions.isEmpty(cv.iconoUrlBig)) {
				LayoutInflater inflater = getLayoutInflater();

				// The row shows the entry's name, and its icon stays hidden until setImage
				// supplies the downloaded bitmap.
				RelativeLayout itemBtn = (RelativeLayout) inflater.inflate(R.layout.main_button, null);
				TextView txtName = (TextView) itemBtn.findViewById(R.id.name);
				txtName.setText(cv.nombre);
				ImageView cmp = (ImageView) itemBtn.findViewById(R.id.icono);
				cmp.setVisibility(View.GONE);

				itemBtn.setLayoutParams(layoutParams);
				// The row, not the icon, carries the id and the click and focus listeners;
				// clickListener finds the icon inside it to resolve the entry.
				itemBtn.setId(idxView);

				itemBtn.setOnClickListener(clickListener);

				itemBtn.setFocusable(true);
				itemBtn.setOnFocusChangeListener(focusListener);

				// Reuses the list already stored for this URL, so a duplicate URL adds its icon to
				// the same list instead of replacing it.
				ArrayList<ImageView> views = fieldMap.get(cv.iconoUrlBig);
				if (views == null) {
					views = new ArrayList<ImageView>();
				}
				views.add(cmp);
				fieldMap.put(cv.iconoUrlBig, views);

				// Placeholder kept until the real icon arrives; the icon shows only with the real one.
				cmp.setImageDrawable(getResources().getDrawable(R.drawable.camera));
				mButtonsLayout.addView(itemBtn);

				// Solicitud asincrona de la imagen del boton
				GetImageAsyncVo vo = new GetImageAsyncVo();
				// Every button request uses id 0; setImage matches results by URL through
				// fieldMap.
				vo.setRequestId(0);
				vo.setUrl(cv.iconoUrlBig);
				vo.setListener(this);
				MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GET_IMAGE_ASYNC, vo));
				mapButtonCV.put(cmp, cv);
				lastAddedView = itemBtn;
			}
			// Advances for every principal entry, including ones with an empty icon URL that add
			// no view, so ids can have gaps.
			idxView++;
		}
	}

	/**
	 * Banner mode only: maps each clickable button view to its ButtonDto, which holds the entry
	 * and its downloaded focus and unfocus drawables.
	 */
	private Hashtable<View, ButtonDto> mapButton_CV;
	/**
	 * Banner mode only: maps each focus or unfocus image URL to the buttons waiting for it.
	 * setImage treats a non-null map as meaning banner mode is active.
	 */
	private Hashtable<String, Vector<View>> mapUrl_Button;

	/**
	 * Adds one main_row per principal entry to the LinearLayout lout, but only when the chosen
	 * image path starts with "http" and contains the "[F]" marker; other entries are not shown at
	 * all.
	 */
	private void createMainButtonsBanner() {
		Enumeration<ClasificadorValor> enumeration = clasificadorValores.elements();
		mapButton_CV = new Hashtable<View, ButtonDto>();
		this.mapUrl_Button = new Hashtable<String, Vector<View>>();
		LinearLayout tableLayout = (LinearLayout) findViewById(R.id.lout);
		LayoutInflater inflater = getLayoutInflater();
		
		// Only ACTION_DOWN counts as focused; every other touch action calls handleFocus as
		// unfocused, and returning false keeps the click working.
		final View.OnTouchListener touchListenerBanner = new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				handleFocus(v, (event.getAction() == MotionEvent.ACTION_DOWN)?true:false);
				return false;
			}
		};
		
		// Posts the selection directly, without the one-second loading dialog used in the other
		// layout.
		final View.OnClickListener clickListenerBanner = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ButtonDto dto = mapButton_CV.get(view);
				MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.CLASIFICADOR_VALOR_SELECTED, dto.cv));
			}
		};

		final View.OnFocusChangeListener focusListenerBanner = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				handleFocus(v, hasFocus);
			}
		};

		int idxView = 1;
		while (enumeration.hasMoreElements()) {
			ClasificadorValor cv = enumeration.nextElement();
			if (!cv.isPrincipal()) {
				continue;
			}

			// Picks one of the entry's two icon URLs; the banner paths below are derived from the
			// one returned.
			String path = com.prirevio.catalogo.common.Functions.chooseImageSize(getApplicationContext(),
					cv.iconoUrlSmall, cv.iconoUrlBig);

			// Solo imagenes externas con marcador [F] para las variantes focus/unfocus
			if (path.startsWith("http") && path.indexOf("[F]") > 0) {

				String pathImageUnfocus = path.replace("[F]", "unfocus");
				String pathImageFocus = path.replace("[F]", "focus");

				LinearLayout newRow = (LinearLayout) inflater.inflate(R.layout.main_row, null);
				newRow.setId(idxView);
				
				// but1 is the view that receives the listeners and serves as the key in
				// mapButton_CV and mapUrl_Button.
				View itemBtn = newRow.findViewById(R.id.but1);

				TextView txtName = (TextView) newRow.findViewById(R.id.name1);
				txtName.setText(cv.nombre);

				itemBtn.setOnClickListener(clickListenerBanner);
				itemBtn.setFocusable(true);
				itemBtn.setOnFocusChangeListener(focusListenerBanner);

				itemBtn.setOnTouchListener(touchListenerBanner);

				ButtonDto dto = new ButtonDto();
				dto.cv = cv;
				mapButton_CV.put(itemBtn, dto);

				// Mapa los links con el View
				Vector<View> views = this.mapUrl_Button.get(pathImageFocus);
				if (views == null) {
					views = new Vector<View>();
					mapUrl_Button.put(pathImageFocus, views);
				}
				views.add(itemBtn);

				// The same button is registered under both URLs, so each of the two downloads
				// reaches its ButtonDto independently.
				Vector<View> unfocusViews = this.mapUrl_Button.get(pathImageUnfocus);
				if (unfocusViews == null) {
					unfocusViews = new Vector<View>();
					mapUrl_Button.put(pathImageUnfocus, unfocusViews);
				}
				unfocusViews.add(itemBtn);

				tableLayout.addView(newRow);

				// Solicitud asincrona de las imagenes focus y unfocus
				GetImageAsyncVo vo = new GetImageAsyncVo();
				// No request id is set here, because setImage routes banner images by URL.
				vo.setUrl(pathImageFocus);
				vo.setListener(this);
				MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GET_IMAGE_ASYNC, vo));

				GetImageAsyncVo voU = new GetImageAsyncVo();
				voU.setUrl(pathImageUnfocus);
				voU.setListener(this);
				MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GET_IMAGE_ASYNC, voU));
			}
			idxView++;
		}
	}
	
	/**
	 * Click handler for the contact button; it posts the contactUrl that onCreate read.
	 */
	public void contactClick(View v) {
		MKApplicationControllerC.getInstance().mkEventHandler(
				new MKEvent(MKEventTypesC.GO_BROWSER_CONTACT, contactUrl));
	}
	
	/**
	 * Shows an indeterminate dialog, then a background thread waits about 1000 ms before posting
	 * the selection, giving the dialog time to appear. The event is posted from that background
	 * thread, and onPause later dismisses the dialog.
	 */
	private void showLoading(final View v, final ClasificadorValor cv) {

		loadingDialog = ProgressDialog.show(MainScreen.this, "", getString(R.string.message_wait), true);

		new Thread() {
			@Override
			public void run() {
				try {
					// An interruption is ignored and the event is still posted.
					sleep(1000);
				}
				catch (Exception e) {
				}

				MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.CLASIFICADOR_VALOR_SELECTED, cv));
			}
		}.start();
	}

	/**
	 * imgFocus and imgUnFocus stay null until setImage stores each downloaded bitmap; handleFocus
	 * and setImage act on whether both are present.
	 */
	private final class ButtonDto {
		public Drawable imgFocus;
		public Drawable imgUnFocus;
		public ClasificadorValor cv;
	}

	/**
	 * A resource-image button is itself the key in mapButtonCV; a remote row is a RelativeLayout,
	 * so its inner icono view is used as the key instead.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			ClasificadorValor cv = null;
			if (view instanceof ImageView && mapButtonCV.containsKey(view)) {
				cv = mapButtonCV.get(view);
			}
			else {
				ImageView imgView = (ImageView) view.findViewById(R.id.icono);
				cv = mapButtonCV.get(imgView);
			}
			showLoading(view, cv);
		}

	};

	/**
	 * Used by main_button rows: while focused they get the shape_focus background, and on losing
	 * focus the background is cleared.
	 */
	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			if (hasFocus) {
				Log.d("MK", "ONFOCUSCHANGELISTENER - TRUE");
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_focus));
			}
			else {
				Log.d("MK", "ONFOCUSCHANGELISTENER - FALSE");
				v.setBackgroundDrawable(null);
			}
		}
	};

	@Override
	public void onBackPressed() {
		dialogExit();
	}

	/**
	 * Only the first back event (repeat count 0) opens the exit dialog, so holding the key does
	 * not open it repeatedly.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialogExit();
		}
		return (processed) ? super.onKeyDown(keyCode, event) : false;
	}

	/**
	 * The dialog cannot be dismissed by touching outside it; "Si" posts CLOSE_APP and "No" only
	 * closes the dialog.
	 */
	public void dialogExit() {
		String msgExit = getString(R.string.message_exit_app);
		builder = new AlertDialog.Builder(this);
		builder.setMessage(msgExit).setCancelable(false)
				.setPositiveButton("Si", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypes.CLOSE_APP, null));
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.show();
	}

	/**
	 * v must be a key of mapButton_CV. Once both banner images are stored, it swaps the icono
	 * image; before that, it toggles the background between dark and light grey. Callers ignore
	 * the return value.
	 */
	private boolean handleFocus(View v, boolean hasFocus) {
		ButtonDto dto = this.mapButton_CV.get(v);
		if (dto.imgFocus != null && dto.imgUnFocus != null) {
			if (hasFocus) {
				((ImageView) v.findViewById(R.id.icono)).setImageDrawable(dto.imgFocus);
			}
			else {
				((ImageView) v.findViewById(R.id.icono)).setImageDrawable(dto.imgUnFocus);
			}
		}
		else {
			if (hasFocus) {
				v.setBackgroundColor(Color.DKGRAY);
			}
			else {
				v.setBackgroundColor(Color.GRAY);
			}
		}
		return false;
	}

	/**
	 * Ignores failed downloads. The update runs through runOnUiThread because views may only be
	 * changed on the UI thread. A bitmap matching bannerUrl fills the banner. After that, banner
	 * mode (mapUrl_Button non-null) updates banner buttons; otherwise button mode scales the
	 * bitmap and shows it in every icon waiting for that URL.
	 */
	@Override
	public void setImage(Integer pos, final String url,final  Bitmap image, boolean success) {
		if (success) {
			Runnable returnRes = new Runnable() {
				@Override
				public void run() {

					if (!Functions.isEmpty(bannerUrl) && bannerUrl.equals(url)) {
						ImageView bannerImg = (ImageView) findViewById(R.id.imgBanner);
						bannerImg.setImageBitmap(image);
					}

					if (mapUrl_Button != null) {
						Vector<View> viewsBanners = mapUrl_Button.get(url);

						if (viewsBanners != null) {
							for (int i = 0; i < viewsBanners.size(); i++) {
								View v = viewsBanners.elementAt(i);
								ButtonDto dto = mapButton_CV.get(v);
								// A URL containing "unfocus" fills imgUnFocus and any other URL
								// fills imgFocus; for example, btn_unfocus.png goes to imgUnFocus
								// and btn_focus.png to imgFocus.
								if (url.indexOf("unfocus") >= 0) {
									dto.imgUnFocus = new BitmapDrawable(image);
								}
								else {
									dto.imgFocus = new BitmapDrawable(image);
								}
								// Only when both images are present is the row switched to image
								// mode: the grey background and focus listener are removed, the
								// name label is hidden and the unfocus image is shown. The touch
								// listener then swaps images through handleFocus.
								if (dto.imgUnFocus != null && dto.imgFocus != null) {
									v.setBackgroundColor(Color.TRANSPARENT);
									v.setOnFocusChangeListener(null);
									v.findViewById(R.id.name1).setVisibility(View.GONE);
									ImageView icono = (ImageView) v.findViewById(R.id.icono);
									// Both branches show the same image; the else branch also
									// records the intrinsic size the first time a banner button
									// completes.
									if (banner_height != 0) {
										icono.setImageDrawable(dto.imgUnFocus);
									}
									else {
										icono.setImageDrawable(dto.imgUnFocus);
										banner_height = icono.getDrawable().getIntrinsicHeight();
										banner_width = icono.getDrawable().getIntrinsicWidth();
									}
									icono.setVisibility(View.VISIBLE);
								}
							}
							return;
						}
					}

					else if (fieldMap != null) {
						// Scaled once per callback and shared by every icon registered under this
						// URL.
						Bitmap img = Functions.scaleImage(image, -1, IMG_HEIGHT);
						ArrayList<ImageView> views = fieldMap.get(url);
						if (views != null) {
							for (int i = 0; i < views.size(); i++) {
								ImageView button = views.get(i);
								button.setImageBitmap(img);
								button.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			};
			runOnUiThread(returnRes);
		}
	}

	@Override
	protected void onPause() {
		// Dismissed here so the wait dialog from showLoading does not remain once the selected
		// entry leads to another screen.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onPause();
	}

	/**
	 * Left empty, so the HEADER_BACK handling of MkActivity does not apply to this screen.
	 */
	@Override
	protected void initHeader() {
	}
	
	/**
	 * Reads both settings at click time; when both are set, it opens the link and also starts the
	 * call.
	 */
	public void onClickBanner(View view) {

		String link = ConfigurationManager.getInstance().getValue("MainScreen.Banner.Link.Url");
		if (!Functions.isEmpty(link))
			MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.GO_BROWSER_CONTACT, link));

		String call = ConfigurationManager.getInstance().getValue("MainScreen.Banner.Call.Number");
		
		if (!Functions.isEmpty(call)) {
			String url = "tel:" + call;
			Log.d("MK", "Llamando a: " + url);
			// ACTION_CALL dials directly and requires the CALL_PHONE permission.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(url)));
		}
	}       

}
