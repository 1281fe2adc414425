package com.dranetor.sdk.occa.report.formatteddefinition.model;

public class DebugInformation {
	
	private short m_PrintJobID;
	private int m_ProcessID;
	private String m_DataDateTimeStamp;
	private int m_DebugRecordID;
 	
	/**
	 * getter for property m_DataDateTimeStamp.
	 */
	public String getDataDateTimeStamp() {
		return m_DataDateTimeStamp;
	}
	
	/**
	 * getter for property m_DebugRecordID.
	 */
	public int getDebugRecordID() {
		return m_DebugRecordID;
	}
	
	/**
	 * getter for property m_PrintJobID.
	 */
	public short getPrintJobID() {
		return m_PrintJobID;
	}
	
	/**
	 * getter for property m_ProcessID.
	 */
	public int getProcessID() {
		return m_ProcessID;
	}
	
	/**
	 * setter for property m_DataDateTimeStamp.
	 */
	public void setDataDateTimeStamp(String m_DataDateTimeStamp) {
		this.m_DataDateTimeStamp = m_DataDateTimeStamp;
	}
	
	/**
	 * setter for property m_DebugRecordID.
	 */
	public void setDebugRecordID(int m_DebugRecordID) {
		this.m_DebugRecordID = m_DebugRecordID;
	}
	
	/**
	 * setter for property m_PrintJobID.
	 */
	public void setPrintJobID(short m_PrintJobID) {
		this.m_PrintJobID = m_PrintJobID;
	}
	
	/**
	 * setter for property m_ProcessID.
	 */
	public void setProcessID(int m_ProcessID) {
		this.m_ProcessID = m_ProcessID;
	}

}
