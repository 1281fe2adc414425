/*
 * A tab paragraph element: the constructor sets the tab kind, and getParagraphElement builds a new
 * TabElement filled with the base class's shared paragraph element properties.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ParagraphElementKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ParagraphElement;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TabElement;

class EPFTabElement extends EPFParagraphElementBase
{

    EPFTabElement()
    {
        super();
        elementKind = ParagraphElementKind.tab;
    }

    ParagraphElement getParagraphElement() throws Exception
    {

        TabElement tabElementInstance = new TabElement();
        super.getParagraphElementProperties(tabElementInstance);

        return tabElementInstance;

    }
}
