/*
 * Renders the same TreeModel as MKTreeField but into a LinearLayout container with id
 * goes_with_content_list, where rows simply follow one another. buildTree walks the model depth
 * first and adds a fixed-height row for each top-level node and each descendant marked visible, so
 * the whole visible tree exists at once. A row click flips its children's visibility in the model,
 * stores the model and scroll offset in the GlobalVars application object, and restarts the
 * activity so the tree is drawn again from that state.
 */
package com.prirevio.util.ui.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirevio.util.R;
import com.prirevio.util.common.GlobalVars;
import com.prirevio.util.common.Log;

import java.util.Vector;

@SuppressLint("ViewConstructor")
public class MKTreeFieldAnd15 extends MKTreeField {
	
	/**
	 * Passed straight to LayoutParams as the row height, so it is in pixels, not dp.
	 */
	public static final int HEIGHT_AND15 = 66;
		
	/**
	 * Crea la vista modelo del árbol
	 * @param model
	 * @param inflater
	 * @param act
	 */
	public MKTreeFieldAnd15(TreeModel model, LayoutInflater inflater, Activity act) {
		super(model, inflater, act);
	}
	
	@Override
	public void buildTree(){
		
		contenedorLinear = (LinearLayout) act.findViewById(R.id.goes_with_content_list);
		contenedorLinear.removeAllViews();
		Vector<TreeNode> children = model.getChildren(model.getModelNodeRoot());
		if(children!=null){
			for (int i = 0 ; i< children.size();i++){
				TreeNode nodo  = children.get(i);
				
				int idView = getIdUnico();
				
				Log.d("MK","AGREGO NODO:" + nodo.getName() + " CON ID: " + idView);
				createNodes(idView, nodo);
			}
			
		}
	}
	
	
	/**
	 * Adds the row before recursing into children, so in the linear container each node is
	 * directly followed by its visible descendants; e.g. A with visible a1 and hidden a2 yields
	 * rows A, a1.
	 */
	private void createNodes(int idView, final TreeNode nodo){
		RelativeLayout lineaArbol = (RelativeLayout)inflater.inflate(R.layout.inc_title, null);
		lineaArbol.setTag(nodo);
		lineaArbol.setVisibility(View.VISIBLE);
		lineaArbol.setPadding(LEFT_PADDING + (model.getNodeLevel(nodo)*20), lineaArbol.getPaddingTop(), lineaArbol.getPaddingRight(), lineaArbol.getPaddingBottom());
		final ImageView image = (ImageView)lineaArbol.findViewById(R.id.imageExpand);
		lineaArbol.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showOrHideChildrens(nodo , image );
				
				
			}
		});
		TextView titleCat = (TextView)lineaArbol.findViewById(R.id.goesCatName);
       	titleCat.setText(nodo.getName());
        if(model.getChildren(nodo) != null && model.getChildren(nodo).size()>0)
		 {
			image.setImageResource(R.drawable.expand);
			if(image.getVisibility()==View.INVISIBLE){
				image.setVisibility(View.VISIBLE);
			}
		 }
        
        final CheckBox check = (CheckBox)lineaArbol.findViewById(R.id.checkbox_obj);
        check.setTag(nodo);
        check.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				checkEvent(v);
			}
		});
        
        //agrega el layout del item
        LinearLayout linLay = new LinearLayout(this.context);
        linLay.setOrientation(VERTICAL);
        linLay.addView(lineaArbol,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,HEIGHT_AND15));   
        linLay.setId(idView);
        nodo.setContentView(linLay);   
        contenedorLinear.addView(linLay, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if(nodo.isTildar()){ 
        	check.setChecked(true);
        }
        nodo.setCheckBox(check);      
        
        Vector<TreeNode> children = model.getChildren(nodo);
		if(children!=null){
			Log.d("MK","viendo hijos:" + children.size() );
			for (int i = 0 ; i< children.size();i++){
				// An id is taken for every child, including those skipped because isVisible is
				// false.
				int idViewHijo = getIdUnico();
				TreeNode nodoHijo  = children.get(i);
				nodoHijo.setNodoPadre(nodo);
				Log.d("MK" ,"ingreso hijo nombre: " + nodoHijo.getName() +" con ID: " + idView );
				if(nodoHijo.isVisible())
					createNodes(idViewHijo, nodoHijo); //recursive	
			}
		}
		// The icon follows the node's isOpen flag, which the model carries across the restart.
		if(nodo.isOpen()){		
			image.setImageResource(R.drawable.colapse);
		}else{
			image.setImageResource(R.drawable.expand);
		}
	}
	
	/**
	 * Cambia la visibilidad de los hijos y reinicia la actividad conservando el modelo y el scroll
	 */
 	private void showOrHideChildrens(TreeNode nodoSelected, ImageView image) {
		// No rows are built or moved here; the new activity instance redraws the whole tree.
		ScrollView scroll =  (ScrollView)act.findViewById(R.id.scrollDetail); 
	    this.actualScroll = scroll.getScrollY(); //for preserving the scroll values
		Vector<TreeNode> children = model.getChildren(nodoSelected);
		if(children!=null){
			Log.d("MK","tiene hijos:" + children.size() );
			model.setChildrensVisibleAnd15(nodoSelected,!nodoSelected.isOpen());			
		}else{
			Log.d("MK","NO tiene hijos");
		}
		// Model and scroll are stored on the Application before finish, since the Application
		// outlives this activity; the same intent then starts a new instance. This runs even when
		// the node has no children.
		GlobalVars vars = (GlobalVars)act.getApplication();
		vars.setAnExistentTreeModel(model);
		vars.setScrollTreeModel(this.actualScroll);
		act.finish();    	
		act.startActivity(act.getIntent());
		
    }
	
	
}
