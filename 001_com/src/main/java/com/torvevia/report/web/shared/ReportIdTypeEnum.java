package com.torvevia.report.web.shared;

/**
 * Specifies the Id type of the report id
 */
public enum ReportIdTypeEnum
{
	/// the specified report id is a info object id
	InfoObjectId,
	/// the specified report id is a transient report id
	TransientId;
	
}
