/*
 * Defines four tool panel views as singleton constants with int codes: none, group tree, parameter
 * panel and search. It converts each one to and from a display name.
 */
package com.dranetor.report.web.viewer;

public class CrToolPanelViewTypeEnum {

  private static final int _none = 0;
  private static final int _groupTree = 1;
  private static final int _parameterPanel = 2;
  private static final int _searchPanel = 3;

  public static final CrToolPanelViewTypeEnum none = new CrToolPanelViewTypeEnum(_none);
  public static final CrToolPanelViewTypeEnum groupTree = new CrToolPanelViewTypeEnum(_groupTree);
  public static final CrToolPanelViewTypeEnum parameterPanel = new CrToolPanelViewTypeEnum(_parameterPanel);
  public static final CrToolPanelViewTypeEnum searchPanel = new CrToolPanelViewTypeEnum(_searchPanel);

  /**
   * The search panel's name is Search rather than SearchPanel, and toString and fromString use the
   * same strings, so each constant round-trips.
   */
  private static final String strNone = "None";
  private static final String strGroupTree = "GroupTree";
  private static final String strParameterPanel = "ParameterPanel";
  private static final String strSearchPanel = "Search";

  /**
   * Set only by the private constructor to one of the codes 0 to 3.
   */
  private int m_value = -1;

  /**
   * Constructor
   * 
   * @param value The enum value to be set.
   */
  private CrToolPanelViewTypeEnum(int value) {
    m_value = value;
  }

  /**
   * Returns the string representation of the enum value.
   * 
   * @return The enum value
   */
  public String toString() {
    switch (m_value) {
      case _none:
        return strNone;
      case _groupTree:
        return strGroupTree;
      case _parameterPanel:
        return strParameterPanel;
      case _searchPanel:
        return strSearchPanel;
    }
    return null;
  }

  /**
   * Returns the enum value matching the given string, ignoring case.
   * 
   * @return The enum value, or null if none matches
   */
  public static CrToolPanelViewTypeEnum fromString(String type) {
    // Compares from the constant side, so null returns null; for example "search" returns
    // searchPanel while "searchpanel" returns null.
    if (strParameterPanel.equalsIgnoreCase(type)) {
      return parameterPanel;
    } else if (strGroupTree.equalsIgnoreCase(type)) {
      return groupTree;
    } else if (strSearchPanel.equalsIgnoreCase(type)) {
      return searchPanel;
    }else if (strNone.equalsIgnoreCase(type)) {
      return none;
    } else {
      return null;
    }
  }
}
