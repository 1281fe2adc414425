/* Stand-in for the prompting engine (outside library, not available here): how prompts are rendered as HTML. */
package com.dranetor.sdk.prompting;

import com.dranetor.client.helper.LocaleID;

public interface IPromptingHTMLRenderOption
{
    /** @return the id and name of the form the prompts are in */
    String getFormID();

    /** @return the name of the hidden field that carries the context handle */
    String getContextHandleID();

    /** @return the name of the hidden field that carries the context */
    String getContextID();

    /** @return the name of the hidden field that carries the values given */
    String getValueID();

    /** @return where the form posts to, when the form tag is written */
    String getPostbackURL();

    /** @return where the prompting resources (scripts, images) are */
    String getResourceURL();

    /** @return the title above the prompts; null for the default, empty for none */
    String getTitle();

    /** @return whether the title of each prompt group is left out */
    boolean getHideUnitTitle();

    /** @return whether the context menu is switched off in the prompts */
    boolean getHideRClick();

    /** @return whether the prompts are wrapped in a form tag of their own */
    boolean getWriteFormTag();

    /** @return whether the button that submits with the submit method is written */
    boolean getWriteSubmit();

    /** @return the JavaScript run to submit the values */
    String getSubmitMethod();

    /** @return the JavaScript run to cancel */
    String getCancelMethod();

    /** @return the largest number of values listed for a prompt; 0 for all */
    int getLOVBatchSize();

    /** @return the locale of the texts of the prompts */
    LocaleID getLocaleID();

    /** @return the preferred viewing locale, in which values are shown */
    LocaleID getPVL();

    /** Whether the given button is written. */
    boolean getWriteButton(ButtonID button);

    /** The buttons of the prompts. */
    enum ButtonID
    {
        ok, cancel
    }
}
