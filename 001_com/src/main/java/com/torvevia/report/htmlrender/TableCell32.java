package com.torvevia.report.htmlrender;

/**
 * This class represents the cell element in the logical report represented
 * as an HTML table.
 *
 */
class TableCell32
      extends PageTableElement32
{
   int getColSpan()
      {
      return m_nColSpan;
   }

   int getRowSpan()
      {
      return m_nRowSpan;
   }

   void setColSpan(int newM_nColSpan)
      {
      m_nColSpan = newM_nColSpan;
   }

   void setRowSpan(int newM_nRowSpan)
      {
      m_nRowSpan = newM_nRowSpan;
   }

   //======
   // Variables
   //======
   // ColSpan and RowSpan are mandatory elements of the cell element
   // m means 'member variable'
   private int m_nColSpan = 1;

   private int m_nRowSpan = 1;
}
