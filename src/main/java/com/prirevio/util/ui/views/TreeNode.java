/*
 * Holds one tree node's state: id, name, payload, optional row view and checkbox, check flag, open
 * flag, cached depth and visibility, with setters that push the check and visibility flags onto
 * those widgets when present.
 */
package com.prirevio.util.ui.views;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;

public class TreeNode {
	private View contentView;
    boolean open;
	private boolean tildar;
	private CheckBox checkBox;
	private Object id;
	private String nombre;
	private Bitmap imagen;
	private TreeNode nodoPadre = null;
	/**
	 * Public link kept apart from nodoPadre; getNodoPadre reads only nodoPadre.
	 */
	public TreeNode parent;
	private Object data;
	/**
	 * Cached depth; null means not yet computed.
	 */
	Integer level = null;
	private boolean isVisible;
	
	public boolean isTildar() {		
		return tildar;
	}

	public void setTildar(boolean tildar) {
		this.tildar = tildar;
	}



	public boolean isOpen() {
		return open;
	}
	

	public TreeNode(Object id,  String nombre, Object data ) {
		this.id = id;
		this.nombre = nombre;
		this.open = false;
		this.tildar=false;
		this.data = data;
	}

	public View getContentView() {
		return contentView;
	}
	public void setContentView(View view) {
		contentView = view;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
		if (contentView!=null){
			// GONE, not INVISIBLE, so a hidden row takes no layout space; the flag is stored even
			// without a view.
			contentView.setVisibility(visible?View.VISIBLE:View.GONE);			
		}		
	}

	public TreeNode getNodoPadre() {
		return nodoPadre;
	}

	public void setNodoPadre(TreeNode nodoPadre) {
		this.nodoPadre = nodoPadre;
	}

	public Object getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return nombre;
	}

	public void setName(String nombre) {
		this.nombre = nombre;
	}
	/**
	 * Updates the checkbox only when one is set, but always stores the flag read by isTildar.
	 */
	public void select(boolean checked){
		if (checkBox!=null){
			checkBox.setChecked(checked);
		}
		setTildar(checked);
	}

	public CheckBox getCheckBox() {
		return checkBox;
	}

	public void setCheckBox(CheckBox checkBox) {
		this.checkBox = checkBox;
	}

	@Override
	public String toString() {
		// Text comes from data, not from nombre.
		return data.toString();
	}

	public Object getData() {
		return data;
		
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setImagen(Bitmap imagen) {
		this.imagen = imagen;
	}
	public Bitmap getImagen() {
		return imagen;
	}

}
