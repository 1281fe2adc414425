/*
 * Abstract metafile kind of EPFImage carrying a renderable flag that starts true and callers can
 * clear.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

abstract class EP_MetafileImage extends EPFImage {
	protected boolean renderable;
	
	EP_MetafileImage() {
		super();
		renderable=true;
	}

	boolean canBeRendered() {
		return renderable;
	}

	void setCanBeRendered(boolean val) {
		renderable=val;
	}

}
