/*
 * Defines three toolbar control kinds as shared singleton instances: normal, associated and
 * separator. The private constructor blocks other instances, and the int it receives is not kept,
 * so instances are compared only by identity.
 */
package com.torvevia.report.web.event;

/**
 * @exclude
 */
public class ToolbarControlTypeEnum {

	private static final int _normal = 0;

	private static final int _associated = 1;

	private static final int _separator = 2;

	public static final ToolbarControlTypeEnum normal = new ToolbarControlTypeEnum(
			_normal);

	public static final ToolbarControlTypeEnum associated = new ToolbarControlTypeEnum(
			_associated);

	public static final ToolbarControlTypeEnum separator = new ToolbarControlTypeEnum(
			_separator);

	private ToolbarControlTypeEnum(int value) {
	  super();
	}
}
