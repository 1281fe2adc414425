package com.torvevia.report.web.shared;

import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;

public final class SetLogonsHelper {


	/**
	 *	Applies the userName and password of the logon specified in 'userLogon'
	 *  to every logon in the list.
	 * 
	 * @param userLogon
	 * @param myLogons
	 * @return the adjusted collection of logons
	 */
	public static ConnectionInfos applyLogonToAll
		(IConnectionInfo userLogon,ConnectionInfos myLogons)  {

		int myLogonCount = myLogons.size();

		for (int j=0; j<myLogonCount; j++)	{
			IConnectionInfo myLogon = myLogons.getConnectionInfo(j);
			myLogon.setUserName(userLogon.getUserName());
			myLogon.setPassword(userLogon.getPassword());
		}

		return myLogons;
	}


	/**
	 * Search the logon collection for this logon's position
	 * 
	 * @param logonA
	 * @param logons
	 * @param completeMatch - passed on to isMatch to request a complete match
	 * 
	 * @return - index position of the logon in the collection, -1 if not found
	 */
	public static int findLogonInCollection(IConnectionInfo logonA, ConnectionInfos logons, boolean completeMatch) {
    	    	    	
	    int j = logons.size();

	    for (int i=0; i<j; i++)	{
			IConnectionInfo logonB = logons.getConnectionInfo(i);
			if ( logonA.isMatch(logonB, completeMatch)) {
				return i;
			}
	    }

	    return -1;
		
	}

}
