/*
 * Adds a cell's identity to a fix; each value is stored as given and is 0 until set.
 */
package com.prirevio.util.location;

@SuppressWarnings("serial")
public class RadioLocation extends BaseLocation {

	protected int mcc;
	protected int mnc;
	protected int lac;
	protected int cellId;

	/**
	 * The getters are upper-case (getMCC) while the setters are not (setMcc).
	 */
	public int getMCC() {
		return mcc;
	}

	public void setMcc(int mcc) {
		this.mcc = mcc;
	}

	public int getMNC() {
		return mnc;
	}

	public void setMnc(int mnc) {
		this.mnc = mnc;
	}

	public int getLAC() {
		return lac;
	}

	public void setLac(int lac) {
		this.lac = lac;
	}

	public int getCellId() {
		return cellId;
	}

	public void setCellId(int cellId) {
		this.cellId = cellId;
	}
}
