package com.prirevio.catalogo.biz;

import com.prirevio.catalogo.logic.IImageRequest;

/**
 * An image to fetch (GET_IMAGE_ASYNC) and the listener that gets it under requestId.
 */
public class GetImageAsyncVo {

	private String url;
	private Integer requestId;
	private IImageRequest listener;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getRequestId() {
		return requestId;
	}

	public void setRequestId(Integer requestId) {
		this.requestId = requestId;
	}

	public IImageRequest getListener() {
		return listener;
	}

	public void setListener(IImageRequest listener) {
		this.listener = listener;
	}
}
