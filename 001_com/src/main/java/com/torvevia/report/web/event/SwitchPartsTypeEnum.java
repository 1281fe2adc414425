/*
 * Defines exactly two part-navigation directions as the only instances, since the constructor is
 * private. SwitchPartsEvent compares against them by reference.
 */
package com.torvevia.report.web.event;

/**
 * <p>The enumration represent the static values used by the SwitchParts event.
 */
public class SwitchPartsTypeEnum
{	
	/**
	 * The int code is discarded, so both constants differ only by identity.
	 */
	private SwitchPartsTypeEnum( int value ) {}

	private static final int _nextParts = 0;
	private static final int _previousParts = 1;
	
    public static final SwitchPartsTypeEnum nextParts = new SwitchPartsTypeEnum( _nextParts );
    public static final SwitchPartsTypeEnum previousParts = new SwitchPartsTypeEnum( _previousParts );
}
