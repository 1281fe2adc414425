/*
 * Text report object whose load reads its record sections in a fixed order: the shared base
 * fields, the tooltip and the object name through the base class, then its own sort group number
 * and sort field formula name. load returns as soon as any section reports end of data, so later
 * fields keep their constructor values. The paragraph vector starts empty and load does not fill
 * it.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;

import java.util.Vector;

class EPFTextObject extends EPFReportObjectBase {
		
        private Vector<EPFParagraph> epfParagraphs;

        protected String sortFieldFormulaName;
        protected int sortGroupNumber;
        
		EPFTextObject() {
			super();
			objectType  = EPFReportObjectType.text;
			epfParagraphs = new Vector<EPFParagraph>();
			sortFieldFormulaName = null;
			sortGroupNumber = -1;
		}

		Vector<EPFParagraph> getEpfParagraphs() {
			return epfParagraphs;
		}
		
		String getSortFieldFormulaName() {
			return sortFieldFormulaName;
		}
		int getSortGroupNumber() {
			return sortGroupNumber;
		}
		boolean load(TSLVReader tslvReader) {
            boolean[] isEnd = {false};
    
            isEnd[0] = super.loadBase(tslvReader);
            if (isEnd[0])
                return isEnd[0];
    
            isEnd[0] = super.loadToolTip(tslvReader);
            if (isEnd[0])
                return isEnd[0];

            isEnd[0] = super.loadObjectName(tslvReader);
            if (isEnd[0])
                return isEnd[0];

			isEnd[0] = loadSortGroupNumber(tslvReader);
            if (isEnd[0])
				return isEnd[0];

			isEnd[0] = loadSortFieldFormulaName(tslvReader);
        	return isEnd[0];
		}
		/**
		 * Read as a fixed 32-bit value, and only if the record has bytes left; a record without it
		 * keeps -1, the not-set value from the constructor.
		 */
		boolean loadSortGroupNumber(TSLVReader tslvReader) {
			boolean[] isEnd = {false};
			if(tslvReader.unreadBytesForCurRec() > 0){
				sortGroupNumber = tslvReader.readInt32(isEnd);
			}
			return isEnd[0];
		}
		/**
		 * Optional trailing string; a shorter record leaves the name null.
		 */
		boolean loadSortFieldFormulaName(TSLVReader tslvReader) {
			boolean[] isEnd = {false};
			if (tslvReader.unreadBytesForCurRec() > 0)
                sortFieldFormulaName = tslvReader.readUTF8String(isEnd);
			return isEnd[0];
		}
        void printInfo() {
            super.printInfo();

            System.out.println("EPFTextObject.epfParagraphs: " +
                               epfParagraphs);
        }
}
