/*
 * Shows a tree of checkable zones under one root clasificador and returns the checked zones to the
 * application controller when Back is pressed. init reads the root, the previously selected zones
 * and all clasificador values from the launching intent's extras, then buildZoneTree links each
 * value under its parent and marks the preselected ones. goBack collects the checked
 * ClasificadorValor nodes and sends them in an exit event.
 */
package com.prirevio.catalogo.ui.screens;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;

import com.prirevio.catalogo.R;
import com.prirevio.catalogo.logic.MKApplicationControllerC;
import com.prirevio.catalogo.logic.events.MKEventTypesC;
import com.prirevio.ubika3.model.Clasificador;
import com.prirevio.catalogo.model.ClasificadorValor;
import com.prirevio.mobilebanking.core.logic.events.MKEvent;
import com.prirevio.util.common.Log;
import com.prirevio.util.ui.views.MKTreeField;
import com.prirevio.util.ui.views.TreeModel;
import com.prirevio.util.ui.views.TreeNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

public class CustomLocationZoneScreen extends MkActivity {
	/**
	 * Extras keys the launching code must fill: the root clasificador, the selected-zone list and
	 * the array of all values.
	 */
	public static String	bundle_clasificador			= "bundle_clasificador";
	public static String	bundle_slectedZoneIds		= "bundle_selectedZones";

	public static String	bundle_clasificadorValores	= "bundle_clasificadorValores";

	private ArrayList<ClasificadorValor>	selectedZones;
	private Clasificador			rootClasificador;
	private Vector<ClasificadorValor>	clasificadorValores;

	protected MKTreeField			customTree	= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	protected void init() {
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_location_zone_screen);
			Bundle extras = getIntent().getExtras();
			rootClasificador = (Clasificador) extras.getParcelable(bundle_clasificador);

			// The incoming selection is used only to pre-check nodes; the result is read back from
			// the tree in goBack.
			selectedZones = extras.getParcelableArrayList(bundle_slectedZoneIds);
			Parcelable[] pClasificadorValores = extras.getParcelableArray(bundle_clasificadorValores);
			clasificadorValores = new Vector<ClasificadorValor>();
			// The parcelable array is copied into a Vector of ClasificadorValor for buildZoneTree.
			for (Parcelable destParcelable : pClasificadorValores) {
				ClasificadorValor c = (ClasificadorValor) destParcelable;
				clasificadorValores.add(c);
			}

			buildZoneTree();

		} catch (Resources.NotFoundException e) {
			Log.e("MK", e.toString());
		}
	}

	/**
	 * Node keys use "C" plus the id for the root and "CV" plus the id for values, so a value with
	 * idPadre -1 hangs under the root and any other value under "CV" plus its parent id.
	 */
	public void buildZoneTree() {
		LayoutInflater inflater = getLayoutInflater();
		TreeNode nodeC;
		TreeNode nodeCV;

		String idPadre;

		TreeModel model = new TreeModel();
		//Seteamos el root comun
		nodeC = new TreeNode(rootClasificador.getId(), rootClasificador.getName(), rootClasificador);
		model.createNode("C" + rootClasificador.getId(), nodeC, TreeModel.LEVEL_ROOT);
		/*Ahora leemos todos los ClasificadoresValores*/
		Enumeration<?> enumCV = clasificadorValores.elements();
		while (enumCV.hasMoreElements()) {
			ClasificadorValor clasV = (ClasificadorValor) enumCV.nextElement();
			// Values that belong to other clasificadores are skipped.
			if (clasV.idClasificador == rootClasificador.getId()) {
				/*Es un ClasificadorValor para este Catalogo*/
				if (clasV.idPadre == -1)
					idPadre = "C" + rootClasificador.getId();
				else
					idPadre = "CV" + clasV.idPadre;
				nodeCV = new TreeNode(clasV.id, clasV.nombre, clasV);
				// A node starts checked when the value reports isValor, or when it is in the
				// incoming selection (matched through contains).
				nodeCV.setTildar(clasV.isValor());
				if(selectedZones.contains(clasV))
					nodeCV.setTildar(true);
				model.createNode("CV" + clasV.id, nodeCV, idPadre);
			}

		}
		customTree = new MKTreeField(model, inflater, this);

	}

	public void goBack() {
		//Debo obtener todos los ClasificadorValores seleccionados.
		Vector<TreeNode> selectedItems = customTree.getCheckedItems(true);
		ArrayList<ClasificadorValor> clasificadoresZones = new ArrayList<ClasificadorValor>();
		Enumeration<TreeNode> en = selectedItems.elements();
		while (en.hasMoreElements()) {
			TreeNode aux = en.nextElement();
			// The root node carries a Clasificador rather than a value, so this check keeps it out
			// of the result.
			if (aux.getData() instanceof ClasificadorValor) {
				ClasificadorValor cv = (ClasificadorValor) aux.getData();
				clasificadoresZones.add(cv);
			}
		}
		// The event carries the list even when it is empty.
		MKApplicationControllerC.getInstance().mkEventHandler(new MKEvent(MKEventTypesC.EXIT_CUSTOM_LOCATION_ZONE_SCREEN, clasificadoresZones));
	}

	public boolean onKeyDown(int keyCode, KeyEvent aEvent) {
		boolean answer = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBack();
			answer = true;
			break;
		default:
			answer = super.onKeyDown(keyCode, aEvent);
			break;
		}
		return answer;
	}
}
