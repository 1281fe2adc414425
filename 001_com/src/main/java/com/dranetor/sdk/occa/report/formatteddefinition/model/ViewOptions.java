/*
 * Holds two view settings: a zoom factor starting at 1 and a group-tree flag starting true. The
 * setters store values without checking them.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 *
 * Defines the various ViewOptions available for any particular view.
 */
public class ViewOptions
{
	private int zoomFactor = 1;
	private boolean withGroupTree = true;


	public int getZoomFactor()
	{
		return zoomFactor;
	}
	public boolean isWithGroupTree()
	{
		return withGroupTree;
	}

	public void setWithGroupTree(boolean newWithGroupTree)
	{
		withGroupTree = newWithGroupTree;
	}
	public void setZoomFactor(int newZoomFactor)
	{
		zoomFactor = newZoomFactor;
	}


}
