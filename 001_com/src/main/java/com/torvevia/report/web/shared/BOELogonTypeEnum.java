package com.torvevia.report.web.shared;

// Tells whether the logon string is a logon token or a serialized session.
// logonWithToken() is only called for a logon token.
public enum BOELogonTypeEnum
{
	LogonToken,
	SerializedSession
}
