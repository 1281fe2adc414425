/*
 * Carries one text search request through viewer event broadcasting. It holds the search text, a
 * direction and a new-search flag, and it is delivered only to ITextSearchListener handlers
 * through searchForText. toString writes it as ampersand-joined key=value pairs, which the
 * inherited addToPendingEvents stores in viewer state.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

public class TextSearchEvent extends ViewerActionEvent {
	
	private String m_searchText = null;
	/**
	 * The direction stays 0 until setSearchDirection is called.
	 */
	private int m_searchDirection = 0;

	private boolean m_isNewSearch = true;


	public TextSearchEvent(Object source, String searchText) {
		super(source);
		m_searchText = searchText;
	}

	public boolean isAppropriateListener(EventListener listener) {
		return (listener instanceof ITextSearchListener);
	}

	public void processListener(EventListener listener, ViewerContainer components)  throws ReportSDKExceptionBase {
		((ITextSearchListener) listener).searchForText(this, components);
  }

  
  public String getSearchText() {
		return m_searchText;
	}
	
	public int getSearchDirection() {
		return m_searchDirection;
	}

	public void setSearchDirection(int direction) {
		m_searchDirection = direction;
	}


	/**
	 * For example, text "abc" with direction 1 gives
	 * tb=search&text=abc&searchDir=1&newSearch=true.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("tb"); sb.append("="); sb.append("search");
		sb.append("&");
		sb.append("text"); sb.append("="); sb.append(m_searchText);
		sb.append("&");
		sb.append("searchDir"); sb.append("="); sb.append(m_searchDirection);
		sb.append("&");
		sb.append("newSearch"); sb.append("="); sb.append(m_isNewSearch);
		return sb.toString();
	}

}
