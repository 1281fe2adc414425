/*
 * Defines a closed set of show/hide targets, of which groupTree is the only member. The private
 * constructor stops other instances, so callers compare by reference.
 */
package com.torvevia.report.web.event;

/**
 * <p>The enumration represent the static values used by the Show Group Tree event.
 *
 */
public class ShowHideTypeEnum
{	
	/**
	 * The int argument is discarded, so the code values carry no meaning at run time.
	 */
	private ShowHideTypeEnum( int value ) {}

	private static final int _groupTree = 0;
	
    /**
     * Show or hide the group tree.
     */
    public static final ShowHideTypeEnum groupTree = new ShowHideTypeEnum( _groupTree );
}
