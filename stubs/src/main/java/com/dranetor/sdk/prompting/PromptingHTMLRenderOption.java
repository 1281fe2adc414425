/* Stand-in for the prompting engine (outside library, not available here): how prompts are rendered as HTML, keeping what is set on it (the OK button and the submit are written, the cancel button is not, until set otherwise). */
package com.dranetor.sdk.prompting;

import com.dranetor.client.helper.LocaleID;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds the settings for rendering prompts as HTML in fields that are stored and returned
 * unchanged, with the per-button write choices kept in a map by button, so getWriteButton gives
 * false for any button that has no entry in that map.
 */
public class PromptingHTMLRenderOption implements IPromptingHTMLRenderOption
{
    private String formID;
    private String contextHandleID;
    private String contextID;
    private String valueID;
    private String postbackURL;
    private String resourceURL;
    private String title;
    private boolean hideUnitTitle;
    private boolean hideRClick;
    private boolean writeFormTag;
    private boolean writeSubmit = true;
    private String submitMethod;
    private String cancelMethod;
    private int lovBatchSize;
    private LocaleID localeID;
    private LocaleID pvl;
    private final Map<ButtonID, Boolean> writeButtons = new EnumMap<ButtonID, Boolean>(ButtonID.class);

    public PromptingHTMLRenderOption()
    {
        writeButtons.put(ButtonID.ok, Boolean.TRUE);
        writeButtons.put(ButtonID.cancel, Boolean.FALSE);
    }

    public String getFormID()
    {
        return formID;
    }

    public void setFormID(String formID)
    {
        this.formID = formID;
    }

    public String getContextHandleID()
    {
        return contextHandleID;
    }

    public void setContextHandleID(String contextHandleID)
    {
        this.contextHandleID = contextHandleID;
    }

    public String getContextID()
    {
        return contextID;
    }

    public void setContextID(String contextID)
    {
        this.contextID = contextID;
    }

    public String getValueID()
    {
        return valueID;
    }

    public void setValueID(String valueID)
    {
        this.valueID = valueID;
    }

    public String getPostbackURL()
    {
        return postbackURL;
    }

    public void setPostbackURL(String postbackURL)
    {
        this.postbackURL = postbackURL;
    }

    public String getResourceURL()
    {
        return resourceURL;
    }

    public void setResourceURL(String resourceURL)
    {
        this.resourceURL = resourceURL;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public boolean getHideUnitTitle()
    {
        return hideUnitTitle;
    }

    public void setHideUnitTitle(boolean hideUnitTitle)
    {
        this.hideUnitTitle = hideUnitTitle;
    }

    public boolean getHideRClick()
    {
        return hideRClick;
    }

    public void setHideRClick(boolean hideRClick)
    {
        this.hideRClick = hideRClick;
    }

    public boolean getWriteFormTag()
    {
        return writeFormTag;
    }

    public void setWriteFormTag(boolean writeFormTag)
    {
        this.writeFormTag = writeFormTag;
    }

    public boolean getWriteSubmit()
    {
        return writeSubmit;
    }

    public void setWriteSubmit(boolean writeSubmit)
    {
        this.writeSubmit = writeSubmit;
    }

    public String getSubmitMethod()
    {
        return submitMethod;
    }

    public void setSubmitMethod(String submitMethod)
    {
        this.submitMethod = submitMethod;
    }

    public String getCancelMethod()
    {
        return cancelMethod;
    }

    public void setCancelMethod(String cancelMethod)
    {
        this.cancelMethod = cancelMethod;
    }

    public int getLOVBatchSize()
    {
        return lovBatchSize;
    }

    public void setLOVBatchSize(int lovBatchSize)
    {
        this.lovBatchSize = lovBatchSize;
    }

    public LocaleID getLocaleID()
    {
        return localeID;
    }

    public void setLocaleID(LocaleID localeID)
    {
        this.localeID = localeID;
    }

    public LocaleID getPVL()
    {
        return pvl;
    }

    public void setPVL(LocaleID pvl)
    {
        this.pvl = pvl;
    }

    public boolean getWriteButton(ButtonID button)
    {
        return Boolean.TRUE.equals(writeButtons.get(button));
    }

    public void setWriteButton(ButtonID button, boolean write)
    {
        writeButtons.put(button, Boolean.valueOf(write));
    }
}
