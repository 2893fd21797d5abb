package com.prirevio.util.ui.views;

import com.prirevio.util.common.Log;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * TreeModel implementa un arbol n-ario
 * 
 */
public class TreeModel {

	/**
	 * Parent key that makes createNode attach a node directly to the root node.
	 */
	public final static Object LEVEL_ROOT = "ROOT";
	private TreeNode _modelNodeRoot;
	private Hashtable<Object, TreeNode> _key_node;
	private Hashtable<Object, Vector<TreeNode>> _parentID_children;
	
	/**
	 * TreeNode overrides neither equals nor hashCode, so this map is keyed by node identity.
	 */
	private Hashtable<TreeNode, Vector<TreeNode>> _parent_children;

	public TreeModel() {
		_modelNodeRoot = new TreeNode(LEVEL_ROOT,  null, null);

		// el key es la identificacion unica del nodo
		_key_node = new Hashtable<Object, TreeNode>();
		// Nodos que esperan a su padre, agrupados por la clave del padre;
		// el conjunto se elimina cuando el padre se crea
		_parentID_children = new Hashtable<Object, Vector<TreeNode>>();
		_parent_children = new Hashtable<TreeNode, Vector<TreeNode>>();

	}

	/**
	 * Guarda el nodo por su clave unica.
	 * 
	 * Si el padre es la raiz, el nodo se agrega a ella. Si el padre ya existe,
	 * se le asignan al nodo los hijos que lo esperaban y el nodo se agrega al
	 * padre. Si no, el nodo queda pendiente, agrupado por la clave del padre.
	 * 
	 * @param key clave unica del nodo
	 * @param nodo nodo a crear
	 * @param keyNodoPadre clave del nodo padre
	 */
	public void createNode(Object key, TreeNode nodo, Object keyNodoPadre) {
		// The node is registered before linking, so a later child naming this key finds it; a
		// repeated key replaces the earlier entry.
		_key_node.put(key, nodo);

		// keyNodoPadre must be non-null. Nodes added here keep parent null, which ends the upward
		// walk in nodoPadreIsSelected.
		if (keyNodoPadre.equals(LEVEL_ROOT)) {
			add(_modelNodeRoot, nodo);
		} else {

			TreeNode aux = _key_node.get(keyNodoPadre);
			if (aux != null) {
				// Children that arrived before this node are attached to it before it is attached
				// to its own parent.
				Vector<TreeNode> cc = _parentID_children.get(key);
				if (cc!= null){
				Enumeration<TreeNode> elems = cc.elements();
				while (elems.hasMoreElements()) {
					TreeNode temp = elems.nextElement();
					temp.parent = aux;
					add(nodo, temp);
				}
				_parentID_children.remove(key);
				}
				nodo.parent = aux;
				add(aux, nodo);

			} else {
				Vector<TreeNode> c = _parentID_children.get(keyNodoPadre);
				if (c == null) {
					c = new Vector<TreeNode>();
					_parentID_children.put(keyNodoPadre, c);
				}

				c.add(nodo);
			}
		}
	}

	public TreeNode getModelNodeRoot() {
		return _modelNodeRoot;
	}

	public void add(TreeNode parent, TreeNode child) {
		Vector<TreeNode> v = _parent_children.get(parent);
		if (v == null) {
			v = new Vector<TreeNode>();
			_parent_children.put(parent, v);
		}

		v.add(child);
	}

	/**
	 * The index is used only when the parent already has a children list; otherwise the child
	 * becomes the only entry.
	 */
	public void insert(TreeNode parent, TreeNode child, int indice) {
		Vector<TreeNode> v = _parent_children.get(parent);
		if (v == null) {
			v = new Vector<TreeNode>();
			v.addElement(child);

			_parent_children.put(parent, v);
		} else {
			v.insertElementAt(child, indice);

		}
	}

	public void emptyChildren(TreeNode parent) {
		_parent_children.remove(parent);
	}

	/**
	 * Only a missing list counts as a leaf, so a parent whose list was emptied in place is not a
	 * leaf.
	 */
	public boolean isLeaf(TreeNode modelNode) {
		Vector conjuntoHijos = _parent_children.get(modelNode);
		if (conjuntoHijos == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 *  Devuelve un conjunto de los hijos para un Nodo modelo dado
	 */
	public Vector<TreeNode> getChildren(TreeNode modelNode) {
		return _parent_children.get(modelNode);
	}

	/**
	 * Indica si los nodos hijos ya fueron creados
	 */
	public boolean isChildrenCreated(TreeNode modelNode) {
		boolean bHijosCreados = false;
		Vector<TreeNode> conjuntoHijos = getChildren(modelNode);
		if (conjuntoHijos != null) {
			Iterator iterator = conjuntoHijos.iterator();
			if (iterator.hasNext()) {
				TreeNode hijo = (TreeNode) iterator.next();
				if (hijo.getContentView() != null) {
					if (hijo.getContentView().getId() > -1) {
						Log.d("FTO_TIEMPOS", "YA ESTAN CREADOS LOS HIJOS");
						bHijosCreados = true;
					}
				}
			}
		}

		return bHijosCreados;
	}

	/**
	 * Muestra u oculta los hijos del nodo; al ocultar, oculta tambien los descendientes
	 */
	public void setChildrensVisible(TreeNode modelNode, boolean visible) {
		Vector conjuntoHijos = getChildren(modelNode);

		if (conjuntoHijos != null) {
			TreeNode child = null;
			for (Iterator iterator = conjuntoHijos.iterator(); iterator
					.hasNext();) {
				child = (TreeNode) iterator.next();
				// aqui hay que hacer la comprobacion por si un nodo no tiene childview


				if (child.getContentView() != null) {
					child.setVisible(visible);				
					if(!visible){					
						setChildrensVisible(child, visible);
					}
				}
			}

		}

		modelNode.open = visible;
	}
	public void setChildrensVisibleAnd15(TreeNode nodeSelected,
			boolean visible) {
		
		Vector conjuntoHijos = getChildren(nodeSelected);

		if (conjuntoHijos != null) {
			TreeNode child = null;
			for (Iterator iterator = conjuntoHijos.iterator(); iterator
					.hasNext();) {
				child = (TreeNode) iterator.next();

				child.setVisible(visible);				
			}

		}

		nodeSelected.open = visible;
	
	}

	/**
	 * Depth follows nodoPadre, not parent, and is cached on first call: a node whose nodoPadre has
	 * none gets 1. Later changes to nodoPadre do not update the cache.
	 */
	public int getNodeLevel(TreeNode node) {
		int level = 0;

		if (node.getLevel() != null) {
			level = node.getLevel();
		} else {
			TreeNode aux = node.getNodoPadre();
			while (aux != null) {
				level++;
				aux = aux.getNodoPadre();
			}
			node.setLevel(level);
		}
		return level;
	}

	public void selHijos(TreeNode node, boolean checked) {
		Vector conjuntoHijos = getChildren(node);
		if (conjuntoHijos != null) {
			for (Iterator iterator = conjuntoHijos.iterator(); iterator
					.hasNext();) {
				TreeNode hijo = (TreeNode) iterator.next();
				hijo.select(checked);
				selHijos(hijo, checked);
			}
			return;
		}
	}

	/**
	 * A parent is checked only if every child is checked, repeated up to the top node.
	 */
	public void nodoPadreIsSelected(TreeNode nodo) {
		if (nodo.parent != null) {
			boolean isEnabled = true;
			Vector conjuntoHijos = getChildren(nodo.parent);
			if (conjuntoHijos != null) {
				for (Iterator iterator = conjuntoHijos.iterator(); iterator
						.hasNext();) {
					TreeNode hijo = (TreeNode) iterator.next();
					if (hijo.isTildar() == false) {
						isEnabled = false;
					}
				}
			}

			if (isEnabled) {
				nodo.parent.select(true);
			} else {
				nodo.parent.select(false);
			}
			nodoPadreIsSelected(nodo.parent);
		}
	}

}
