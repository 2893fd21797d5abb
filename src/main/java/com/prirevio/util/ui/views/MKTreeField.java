/*
 * Renders a TreeModel as rows inside the RelativeLayout with id goes_with_content_list found in
 * the given activity, not inside this view itself. buildTree creates one row per top-level node
 * and chains the rows with BELOW rules. Clicking a row builds its children's rows the first time,
 * inserts them under it and re-anchors the row that was below it; later clicks only toggle their
 * visibility through the model. A checkbox click writes the checked state to the node and hands it
 * to the model, and getCheckedItems walks the model to collect checked nodes. Every row wrapper
 * gets a fresh id from getIdUnico, so BELOW rules and findViewById can refer to it.
 */
package com.prirevio.util.ui.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirevio.util.R;
import com.prirevio.util.common.Log;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;

/**
 * Tree model view que muestra un arbol que modelo jerarquías 
 */
@SuppressLint("ViewConstructor")
public class MKTreeField extends LinearLayout {
	
	/**
	 * Base left padding in pixels; each row adds 20 per tree level, so a level-2 node gets
	 * LEFT_PADDING + 40.
	 */
	public static int LEFT_PADDING = 0x0;
	
	/**	Layout where childrens are appedned	 */
	protected RelativeLayout contenedor =  null;
	/**
	 * Filled by MKTreeFieldAnd15 instead of contenedor; both are looked up by the same id, so the
	 * activity layout must hold the matching container type for the cast to succeed.
	 */
	protected LinearLayout contenedorLinear = null;
	
	/** Node que esta seleccionado */
	protected View nodoSeleccionado = null;
	
	/**
	 * Source of children, levels and visibility; rows carry their TreeNode as tag and nodes carry
	 * their wrapper view, so model and views can each be reached from the other.
	 */
	protected TreeModel model;

	/** OS Version  */
	protected int osVersion;

	protected Activity act;

	protected LayoutInflater inflater;

	/**
	 * Ids already handed out by getIdUnico; created on first use and never emptied here, so ids
	 * keep rising across buildTree calls on the same instance.
	 */
	protected HashSet<Integer> idsUtilizados;

	/**
	 * Scroll offset of scrollDetail captured at the start of each expand or collapse, read back
	 * through getActualScroll.
	 */
	protected int actualScroll;

	/**
	 * Application context, used to create the wrapper LinearLayouts.
	 */
	protected Context context;
	
	/**
	 * Crea la vista modelo del árbol
	 * @param model
	 * @param inflater
	 * @param act
	 */
	public MKTreeField(TreeModel model, LayoutInflater inflater, Activity act) {
		// The view itself is built on the application context, not the activity.
		super(act.getApplicationContext());
		
		this.model = model;
		this.context = act.getApplicationContext();
		this.act = act;
		this.inflater = inflater;
		
		// buildTree runs inside the constructor, so the activity's content must already contain
		// goes_with_content_list; for MKTreeFieldAnd15 its override runs here, before that
		// subclass's constructor body.
		buildTree();
			
	}

	/**
	 * Crea los nodos de root
	 * @param idView
	 * @param nodo
	 */
	private void createRootNodes(int idView, TreeNode nodo, TreeNode nodoAnterior, TreeNode nodoSiguiente, TreeNode nodoPadreAbajo , boolean isFirst){
		// In buildTree, nodoPadreAbajo is the next root; the click handler keeps it so that, when
		// this root's children are first built, the next root can be moved below the last child.
		final RelativeLayout lineaArbol = (RelativeLayout)inflater.inflate(R.layout.inc_title, null);
		lineaArbol.setTag(nodo);
		lineaArbol.setVisibility(View.VISIBLE);
		lineaArbol.setPadding(LEFT_PADDING + (model.getNodeLevel(nodo)*20), lineaArbol.getPaddingTop(), lineaArbol.getPaddingRight(), lineaArbol.getPaddingBottom());
		lineaArbol.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showOrHideChildrens(lineaArbol,nodo, nodoPadreAbajo);
				
				
			}
		});
		TextView titleCat = (TextView)lineaArbol.findViewById(R.id.goesCatName);
        titleCat.setText(nodo.getName());
        // The expand arrow is set only for nodes with at least one child; a null or empty child
        // list leaves the layout's default icon state.
        if(model.getChildren(nodo) != null && model.getChildren(nodo).size()>0)
		 {
			final ImageView image = (ImageView)lineaArbol.findViewById(R.id.imageExpand);
			image.setImageResource(R.drawable.expand);
			if(image.getVisibility()==View.INVISIBLE){
				image.setVisibility(View.VISIBLE);
			}
		 }
        
        // A node named exactly 365 shows the tarjeta_365 image in place of the expand arrow and
        // puts address_dist to the right of that image.
        if("365".equals(nodo.getName())){   	
        	// quita expande 
     	   final ImageView image = (ImageView)lineaArbol.findViewById(R.id.imageExpand);
     	   image.setVisibility(View.GONE);
        	//agrega imagen
        	final ImageView image365 = (ImageView)lineaArbol.findViewById(R.id.imageProduct);
			image365.setImageResource(R.drawable.tarjeta_365);
			if(image365.getVisibility()==View.INVISIBLE){
				image365.setVisibility(View.VISIBLE);
			}
        	
			LinearLayout address = (LinearLayout)lineaArbol.findViewById(R.id.address_dist);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (address.getLayoutParams());
			params.addRule(RelativeLayout.RIGHT_OF, image365.getId());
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
        RelativeLayout.LayoutParams lp =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if(isFirst){
        	// The first root is pinned to the top of the container.
        	lp.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        	Log.d("MK", "FIRST NODE");
        }else if (!isFirst && nodoAnterior !=null){
        	// Each root is stacked under the previous root's wrapper, so the previous wrapper must
        	// already have its id set.
        	lp.addRule(RelativeLayout.BELOW,nodoAnterior.getContentView().getId());
        	Log.d("MK", "BELOW OF " + nodoAnterior.getContentView().getId());
        }
        
        // The separator from inc_line goes under the row only when another root follows, so the
        // last root has none.
        final LinearLayout linea = (LinearLayout)inflater.inflate(R.layout.inc_line, null);
        LinearLayout linLay = new LinearLayout(this.context);
        linLay.setOrientation(VERTICAL);
        linLay.addView(lineaArbol, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));  
        
        if(nodoSiguiente != null){
			Log.d("MK","####-AGREGO LINEA CON " +  nodo.getName() );
        	linLay.addView(linea, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));  
        }
        
        // The wrapper, not the inflated row, carries the id and is stored on the node, so later
        // BELOW rules and lookups in createChildNodes target the whole wrapper including its
        // separator.
        linLay.setId(idView);
        nodo.setContentView(linLay);
        
        
        
        //agrega layout a todo el differential layout for tree
        contenedor.addView(linLay, lp);
        
        
        // setChecked does not fire an OnClickListener, so restoring the saved state here does not
        // reach checkEvent.
        if(nodo.isTildar()){
        	check.setChecked(true);
        }
        nodo.setCheckBox(check);
	}
	
	/**
	 * Crea los nodos que no son principales
	 * @param idView
	 * @param nodo
	 */
	private void createChildNodes(int idView, TreeNode nodo, TreeNode nodoAnterior, TreeNode nodoSiguiente, TreeNode nodoPadreAbajo , TreeNode nodoHermanoAbajo , boolean isFirst){
		// nodoHermanoAbajo is the next sibling and is used by the click handler when
		// nodoPadreAbajo is null, so expanding a middle child later pulls that sibling under the
		// middle child's last child row.
		RelativeLayout lineaArbol = (RelativeLayout)inflater.inflate(R.layout.inc_title, null);
		lineaArbol.setTag(nodo);
		lineaArbol.setVisibility(View.VISIBLE);
		lineaArbol.setPadding(LEFT_PADDING + (model.getNodeLevel(nodo)*20), lineaArbol.getPaddingTop(), lineaArbol.getPaddingRight(), lineaArbol.getPaddingBottom());
		lineaArbol.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showOrHideChildrens(lineaArbol,nodo, (nodoPadreAbajo ==null)? nodoHermanoAbajo:nodoPadreAbajo);
				
				
			}
		});
		TextView titleCat = (TextView)lineaArbol.findViewById(R.id.goesCatName);
        titleCat.setText(nodo.getName());
        if(model.getChildren(nodo) != null && model.getChildren(nodo).size()>0)
		 {
			final ImageView image = (ImageView)lineaArbol.findViewById(R.id.imageExpand);
			image.setImageResource(R.drawable.expand);
			if(image.getVisibility()==View.INVISIBLE){
				image.setVisibility(View.VISIBLE);
			}
		 }
        
        if("365".equals(nodo.getName())){
           	// quita expande 
        	   final ImageView image = (ImageView)lineaArbol.findViewById(R.id.imageExpand);
        	   image.setVisibility(View.GONE);
           	//agrega imagen
           	final ImageView image365 = (ImageView)lineaArbol.findViewById(R.id.imageProduct);
   			image365.setImageResource(R.drawable.tarjeta_365);
   			if(image365.getVisibility()==View.GONE){
   				image365.setVisibility(View.VISIBLE);
   			}
           	
   			LinearLayout address = (LinearLayout)lineaArbol.findViewById(R.id.address_dist);
   			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (address.getLayoutParams());
   			params.addRule(RelativeLayout.RIGHT_OF, image365.getId());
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
        RelativeLayout.LayoutParams lp =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
    
        // Child rows stack under nodoAnterior, which is the parent for the first child and the
        // previous sibling otherwise.
        if (nodoAnterior !=null){
        	lp.addRule(RelativeLayout.BELOW,nodoAnterior.getContentView().getId());
        }
        
        LinearLayout linea = (LinearLayout)inflater.inflate(R.layout.inc_line, null);
        LinearLayout linLay = new LinearLayout(this.context);
        linLay.setOrientation(VERTICAL);
        // For the first child nodoAnterior is the parent and must not be null; if the parent's
        // wrapper has no view with id line_separator, an extra inc_line separator is placed above
        // the first child.
        if(isFirst && (nodoAnterior.getContentView().findViewById(R.id.line_separator)==null)){
        	LinearLayout lineaAux = (LinearLayout)inflater.inflate(R.layout.inc_line, null);
        	linLay.addView(lineaAux, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));		
        }
        
        linLay.addView(lineaArbol, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));
        // A trailing separator is added when a sibling follows or a node sits below the parent.
        if(nodoSiguiente != null || nodoPadreAbajo !=null) {
        	linLay.addView(linea, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));
        }
        
        linLay.setId(idView);
        nodo.setContentView(linLay);
        
       
        
        
        //agrega layout a todo el differential layout for tree
        contenedor.addView(linLay,lp);
        
        // For the last child, the node below the parent gets new params with only a BELOW rule on
        // this child, dropping its old anchor; e.g. with roots A and B, expanding A into a1 and a2
        // puts a1 below A, a2 below a1, then B below a2.
        if(nodoPadreAbajo != null){
    		Log.d("MK","NODO_PADRE_ABAJO " + nodoPadreAbajo.getContentView().getId() + " - RULE BELOW :" + nodo.getContentView().getId() );
    		RelativeLayout.LayoutParams lp5 =  new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);	
    	    lp5.addRule(RelativeLayout.BELOW, nodo.getContentView().getId());
    	    LinearLayout layoutToMove = (LinearLayout)contenedor.findViewById(nodoPadreAbajo.getContentView().getId());
    	    layoutToMove.setLayoutParams(lp5);
        }
        
        if(nodo.isTildar()){
        	check.setChecked(true);
        }
        nodo.setCheckBox(check);
        
        // Only child rows show the node's bitmap; createRootNodes never does.
        if(nodo.getImagen()!= null){
        	ImageView icon = (ImageView)lineaArbol.findViewById(R.id.image);
        	icon.setImageBitmap(nodo.getImagen());
        	icon.setVisibility(View.VISIBLE);
        }
        
	}
	
	
	/**
	 * Oculta/muestra la rama al hacer clic
	 * @param nodo
	 * @param nodoPadreAbajo 
	 */
	private void showOrHideChildrens(RelativeLayout lineaArbol, TreeNode nodoPadre, TreeNode nodoPadreAbajo) {
		// Requires a ScrollView with id scrollDetail in the activity; its offset is saved before
		// any rows change.
		ScrollView scroll =  (ScrollView)act.findViewById(R.id.scrollDetail);
	    this.actualScroll = scroll.getScrollY(); //for preserving the scroll values
		Vector<TreeNode> children = model.getChildren(nodoPadre);
		if(children!=null){
			Log.d("MK","tiene hijos:" + children.size() );
			// Rows for a node's children are built once; after that a click only calls
			// setChildrensVisible with the opposite of the current open state.
			if(!model.isChildrenCreated(nodoPadre)){
				for (int i = 0 ; i< children.size();i++){
					int idView = getIdUnico();
					TreeNode nodo = children.get(i);
					nodo.setNodoPadre(nodoPadre);
					
					TreeNode nodoAnterior = null;
					boolean isFirst = false;
					if(i == 0){
						isFirst = true;
						nodoAnterior = nodoPadre;
					}else{
						nodoAnterior = children.get(i-1);
					}
					TreeNode nodoPadreAbajoFinal = null;
				
					
					TreeNode nodoHermanoAbajoFinal = null;
					TreeNode nodoSiguiente = null;
					if(i+1 < children.size()){
						nodoSiguiente = children.get(i+1);
					}
					// The last child inherits the node below its parent, while every other child
					// records its next sibling, so at most one of nodoPadreAbajoFinal and
					// nodoHermanoAbajoFinal is non-null.
					if(i == children.size()-1){//si es el último me quedo con el padre al pie
						nodoPadreAbajoFinal = nodoPadreAbajo;
						Log.d("MK" ,"Ultimo hijo:" + idView);
					}else{	
						
							nodoHermanoAbajoFinal = children.get(i+1);
							Log.d("MK" ,"Agrego hermano:" );
						
					}

					Log.d("MK","ingreso hijo:" + idView);
					createChildNodes(idView, nodo, nodoAnterior, nodoSiguiente, nodoPadreAbajoFinal, nodoHermanoAbajoFinal, isFirst);
				}
					model.setChildrensVisible(nodoPadre,!nodoPadre.isOpen());
					
			}else{
					model.setChildrensVisible(nodoPadre, !nodoPadre.isOpen());
					
			}
			// The icon is chosen from isOpen as read after the setChildrensVisible call.
			if(nodoPadre.isOpen()){
				ImageView image = (ImageView)lineaArbol.findViewById(R.id.imageExpand);
				image.setImageResource(R.drawable.colapse);
			}else{
				ImageView image = (ImageView)lineaArbol.findViewById(R.id.imageExpand);
				image.setImageResource(R.drawable.expand);
			}
			
			
		}else{
			Log.d("MK","NO tiene hijos");
		}
	}
	
	/**
	 * Retorna el menor id de vista que todavía no fue usado
	 * @return
	 */
	protected int getIdUnico() {
		if(idsUtilizados==null){
			idsUtilizados = new HashSet<Integer>();
		}
		// Scans upward from 1 for the first free id; e.g. with 1, 2 and 3 taken it returns 4.
		// Since nothing here removes ids, each call returns one more than the count of earlier
		// calls, and the scan grows with every call.
		int id = 1;
		while(idsUtilizados.contains(id)){
			id++;
		}
		idsUtilizados.add(id);		
		
		return id;
	}

	/**
	 * Click en el check box una nueva selección 
	 * @param target
	 */
	public void checkEvent(View target) {
		CheckBox check = (CheckBox)target;
		// Only checkboxes tagged with a TreeNode are handled; the node's flag is set before the
		// model's selHijos and nodoPadreIsSelected receive the new state.
		if(check.getTag() instanceof TreeNode)
		{
			TreeNode treenode = (TreeNode)check.getTag();
			treenode.setTildar(check.isChecked());
			model.selHijos(treenode, check.isChecked());
			model.nodoPadreIsSelected(treenode);
			
		}
		
	}
	
	/**
	 * Returns a Vector with the checked TreeNodes
	 * @param checked
	 * @return
	 */
	public Vector<TreeNode> getCheckedItems(boolean checked){
		
		// Starts from the root's children, so the model root itself is never in the result.
		TreeNode root = model.getModelNodeRoot();
    	Vector<TreeNode> vec = model.getChildren(root);
    	return getChecked(vec, checked);
	}
	
	/**
	 * Obtiene checked items
	 * @param items
	 * @param checked
	 * @return
	 */
	private Vector<TreeNode> getChecked(Vector<TreeNode> items, boolean checked) {
		Vector<TreeNode> ret = new Vector<TreeNode>();
		if(items != null){
			Enumeration<TreeNode> en = items.elements();
			while (en.hasMoreElements()) {
				TreeNode aux = en.nextElement();
				
				// Pre-order: a checked node comes before its checked descendants, e.g. A checked
				// with checked child a1 and unchecked a2 gives [A, a1]. Children come from the
				// model, so branches never expanded are included, and selection reads isTildar
				// alone; a null item list gives an empty vector.
				if(aux.isTildar()){
					ret.addElement(aux);
				}
				
				Vector<TreeNode> children = getChecked(model.getChildren(aux), checked);
				Enumeration<TreeNode> enChild = children.elements();
				while(enChild.hasMoreElements()){
					TreeNode child = enChild.nextElement(); 
					ret.addElement(child);
				}
				
			}
			return ret;
		}
		return ret;
	}
	
	/**
	 * 
	 * @return el nodo de la vista seleccionada, o null
	 */
	public TreeNode getFocusedTreeNode(){
    	// Returns null unless nodoSeleccionado is set and tagged with a TreeNode.
    	View v = nodoSeleccionado;
    	TreeNode n = null;
    	if(v != null && v.getTag() instanceof TreeNode)
    	{
    		n = (TreeNode)v.getTag();
    	}
    	return n;
    }

	/**
	 * Selecciona el nodo y todos sus hijos; si no tiene hijos, el padre y sus hijos
	 * @param root
	 */
	public void checkAllItems(TreeNode root, boolean checked) {
		// A leaf, meaning a node whose children are null or empty, checks its parent and the
		// parent's whole branch instead. Such a leaf must have its parent set; showOrHideChildrens sets
		// it when child rows are built.
		if( (model.getChildren(root)!=null && model.getChildren(root).size() == 0) || model.getChildren(root)== null ){
	    	root.getNodoPadre().select(checked);
	    	checkAllChildrens(root.getNodoPadre(), checked);
	    }else{
	    	root.select(checked);
	    	checkAllChildrens(root, checked);
	    }
	}
	
	/**
	 * Selects every child of node and recurses only into children with a non-empty child list, so
	 * each descendant is selected once; a null child list ends the walk.
	 */
	private void checkAllChildrens(TreeNode node, boolean checked) {
		Log.d("MK","CHECKALLCHILDRENS");
		Vector<TreeNode> children = model.getChildren(node);
		
		if(children != null){
			Enumeration<TreeNode> enChild = children.elements();
			while(enChild.hasMoreElements()){
				TreeNode child = enChild.nextElement(); 
				child.select(checked);
				if((model.getChildren(child) != null && model.getChildren(child).size() > 0 )){
					checkAllChildrens(child, checked);
				}
			}
		}
		
		
	}
	
	/**
	 * 
	 * @return
	 */
	public int getActualScroll() {
		return actualScroll;
	}
	
	public void buildTree(){
		
		// The container is cleared first, so calling this again rebuilds all rows, though ids from
		// getIdUnico are not reused.
		contenedor = (RelativeLayout) act.findViewById(R.id.goes_with_content_list);
		contenedor.removeAllViews();
		
		Vector<TreeNode> children = model.getChildren(model.getModelNodeRoot());
		if(children!=null){
			for (int i = 0 ; i< children.size();i++){
				TreeNode nodoAnterior = null;
				TreeNode nodoSiguiente = null;
				if(i+1 < children.size()){
					nodoSiguiente = children.get(i+1);
				}
				boolean isFirst = false;
				if(i > 0){
					nodoAnterior = children.get(i-1);
				}else{
					isFirst = true;
				}
				
				TreeNode nodo = children.get(i);
				// node is the same next root as nodoSiguiente and is passed as nodoPadreAbajo, so
				// it is the root moved down when this root's children are first built.
				TreeNode node = (i < children.size()-1)?children.get(i+1):null;
				int idView = getIdUnico();
				
				Log.d("MK","AGREGO NODO:" + nodo.getName() + " CON ID: " + idView);
				createRootNodes(idView, nodo, nodoAnterior, nodoSiguiente , node, isFirst);
			}
		}
	}

}
