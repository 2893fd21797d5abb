package com.prirevio.ubika3.platform.push.model;

import java.io.Serializable;

/**
 * Base of the stored models, identified by id.
 */
public abstract class Entity implements Serializable {

	private static final long serialVersionUID = 1L;

	protected long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
