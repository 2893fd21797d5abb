package com.prirevio.util.common;

import android.app.Application;

import com.prirevio.util.ui.views.TreeModel;

/**
 * Application subclass holding process-wide state. The values live only as long as the process and
 * are not persisted.
 */
public class GlobalVars extends Application{
	
	/**
     * Global variables. Beware of memory consume. Preferred type is serializable. 
     * Avoid referencing to Activies
     */
	protected TreeModel anExistentTreeModel;
	
	
	/**
	 * Null until set. Being boxed, it tells "no saved scroll" apart from position 0.
	 */
	protected Integer scrollTreeModel;
    
   
    
    /**
	 * @return the anExistentTreeModel
	 */
	public TreeModel getAnExistentTreeModel() {
		return anExistentTreeModel;
	}

	/**
	 * @param anExistentTreeModel the anExistentTreeModel to set
	 */
	
	public void setAnExistentTreeModel(TreeModel anExistentTreeModel) {
		this.anExistentTreeModel = anExistentTreeModel;
	}

    /**
	 * @return the scrollTreeModel
	 */
	
	
	public Integer getScrollTreeModel() {
		return scrollTreeModel;
	}


	/**
	 * @param scrollTreeModel the scrollTreeModel to set
	 */
	public void setScrollTreeModel(Integer scrollTreeModel) {
		this.scrollTreeModel = scrollTreeModel;
	}

		
}
