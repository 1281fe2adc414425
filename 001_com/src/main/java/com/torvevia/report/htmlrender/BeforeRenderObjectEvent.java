/*
 * Holds what a BeforeRenderObjectEventListener hands back before one object is written: the object
 * being rendered and up to 27 client script handler strings, one per event name. The class has no
 * logic. Every field is private, starts null and changes only through its setter, which stores the
 * given string as it is, with no check, trimming or escaping. A later set overwrites an earlier
 * one, and nothing here clears a value except setting it to null.
 */
package com.torvevia.report.htmlrender;

/**
 * Fired before a page, section, line or report object is rendered; carries that object. A listener
 * may give client script handlers that are written as event attributes of the object's tag.
 */
public class BeforeRenderObjectEvent extends RenderEventObjectBase
{
    /**
     * The object about to be rendered, kept apart from the event source passed to the constructor;
     * it is typed as Object, so a reader must test or cast it before use.
     */
    private Object m_object;
    /**
     * One field per script event, and each getter below reads only its own field, so adding an
     * event means adding a field, a getter and a setter together.
     */
    private String m_onClickHandler;
    private String m_onContextMenuHandler;
    private String m_onDBClickHandler;
    private String m_onMouseDownHandler;
    private String m_onMouseEnterHandler;
    private String m_onMouseLeaveHandler;
    private String m_onMouseMoveHandler;
    private String m_onMouseOutHandler;
    private String m_onMouseOverHandler;
    private String m_onMouseUpHandler;
    private String m_onSelectHandler;
    private String m_onSelectionChangeHandler;
    private String m_onSelectStartHandler;
    private String m_onDragHandler;
    private String m_onDragStartHandler;
    private String m_onDragEndHandler;
    private String m_onDragEnterHandler;
    private String m_onDragLeaveHandler;
    private String m_onDragOverHandler;
    private String m_onKeyDownHandler;
    private String m_onKeyUpHandler;
    private String m_onKeyPressHandler;
    private String m_onFocusHandler;
    private String m_onFocusInHandler;
    private String m_onFocusOutHandler;
    private String m_onStopHandler;
    private String m_onBlurHandler;

    /**
     * Only the source goes to RenderEventObjectBase; unlike BeforeRenderObjectTagEvent, no writer
     * is passed to the base.
     */
    public BeforeRenderObjectEvent(Object source)
    {
        super(source);
    }

    /**
     * Returns null until setObject is called.
     */
    public Object getObject()
    {
        return m_object;
    }

    public void setObject(Object value)
    {
        m_object = value;
    }

    /**
     * Returns the click handler last stored, or null when none was set.
     */
    public String getOnClickHandler()
    {
        return m_onClickHandler;
    }

    public void setOnClickHandler(String value)
    {
        m_onClickHandler = value;
    }

    public String getOnContextMenuHandler()
    {
        return m_onContextMenuHandler;
    }

    public void setOnContextMenuHandler(String value)
    {
        m_onContextMenuHandler = value;
    }

    /**
     * The getter, setter and field all use the name exactly as written, so a listener must call
     * setOnDBClickHandler to set this handler.
     */
    public String getOnDBClickHandler()
    {
        return m_onDBClickHandler;
    }

    public void setOnDBClickHandler(String value)
    {
        m_onDBClickHandler = value;
    }

    /**
     * The mouse handlers from here down to the mouse up handler are independent: setting one
     * leaves the others null.
     */
    public String getOnMouseDownHandler()
    {
        return m_onMouseDownHandler;
    }

    public void setOnMouseDownHandler(String value)
    {
        m_onMouseDownHandler = value;
    }

    public String getOnMouseEnterHandler()
    {
        return m_onMouseEnterHandler;
    }

    public void setOnMouseEnterHandler(String value)
    {
        m_onMouseEnterHandler = value;
    }

    public String getOnMouseLeaveHandler()
    {
        return m_onMouseLeaveHandler;
    }

    public void setOnMouseLeaveHandler(String value)
    {
        m_onMouseLeaveHandler = value;
    }

    public String getOnMouseMoveHandler()
    {
        return m_onMouseMoveHandler;
    }

    public void setOnMouseMoveHandler(String value)
    {
        m_onMouseMoveHandler = value;
    }

    public String getOnMouseOutHandler()
    {
        return m_onMouseOutHandler;
    }

    public void setOnMouseOutHandler(String value)
    {
        m_onMouseOutHandler = value;
    }

    public String getOnMouseOverHandler()
    {
        return m_onMouseOverHandler;
    }

    public void setOnMouseOverHandler(String value)
    {
        m_onMouseOverHandler = value;
    }

    public String getOnMouseUpHandler()
    {
        return m_onMouseUpHandler;
    }

    public void setOnMouseUpHandler(String value)
    {
        m_onMouseUpHandler = value;
    }

    /**
     * The select, selection change and select start handlers that follow are each held on their
     * own.
     */
    public String getOnSelectHandler()
    {
        return m_onSelectHandler;
    }

    public void setOnSelectHandler(String value)
    {
        m_onSelectHandler = value;
    }

    public String getOnSelectionChangeHandler()
    {
        return m_onSelectionChangeHandler;
    }

    public void setOnSelectionChangeHandler(String value)
    {
        m_onSelectionChangeHandler = value;
    }

    public String getOnSelectStartHandler()
    {
        return m_onSelectStartHandler;
    }

    public void setOnSelectStartHandler(String value)
    {
        m_onSelectStartHandler = value;
    }

    /**
     * Six drag handlers follow, from drag down to drag over, and each stores its string unchanged.
     */
    public String getOnDragHandler()
    {
        return m_onDragHandler;
    }

    public void setOnDragHandler(String value)
    {
        m_onDragHandler = value;
    }

    public String getOnDragStartHandler()
    {
        return m_onDragStartHandler;
    }

    public void setOnDragStartHandler(String value)
    {
        m_onDragStartHandler = value;
    }

    public String getOnDragEndHandler()
    {
        return m_onDragEndHandler;
    }

    public void setOnDragEndHandler(String value)
    {
        m_onDragEndHandler = value;
    }

    public String getOnDragEnterHandler()
    {
        return m_onDragEnterHandler;
    }

    public void setOnDragEnterHandler(String value)
    {
        m_onDragEnterHandler = value;
    }

    public String getOnDragLeaveHandler()
    {
        return m_onDragLeaveHandler;
    }

    public void setOnDragLeaveHandler(String value)
    {
        m_onDragLeaveHandler = value;
    }

    public String getOnDragOverHandler()
    {
        return m_onDragOverHandler;
    }

    public void setOnDragOverHandler(String value)
    {
        m_onDragOverHandler = value;
    }

    /**
     * Key down, key up and key press are separate strings, and none is derived from another.
     */
    public String getOnKeyDownHandler()
    {
        return m_onKeyDownHandler;
    }

    public void setOnKeyDownHandler(String value)
    {
        m_onKeyDownHandler = value;
    }

    public String getOnKeyUpHandler()
    {
        return m_onKeyUpHandler;
    }

    public void setOnKeyUpHandler(String value)
    {
        m_onKeyUpHandler = value;
    }

    public String getOnKeyPressHandler()
    {
        return m_onKeyPressHandler;
    }

    public void setOnKeyPressHandler(String value)
    {
        m_onKeyPressHandler = value;
    }

    /**
     * Focus, focus in and focus out are stored separately, so a listener that wants all three must
     * set each one.
     */
    public String getOnFocusHandler()
    {
        return m_onFocusHandler;
    }

    public void setOnFocusHandler(String value)
    {
        m_onFocusHandler = value;
    }

    public String getOnFocusInHandler()
    {
        return m_onFocusInHandler;
    }

    public void setOnFocusInHandler(String value)
    {
        m_onFocusInHandler = value;
    }

    public String getOnFocusOutHandler()
    {
        return m_onFocusOutHandler;
    }

    public void setOnFocusOutHandler(String value)
    {
        m_onFocusOutHandler = value;
    }

    /**
     * The stop handler is not linked to any other field; it stays null unless its setter is
     * called.
     */
    public String getOnStopHandler()
    {
        return m_onStopHandler;
    }

    public void setOnStopHandler(String value)
    {
        m_onStopHandler = value;
    }

    /**
     * Blur is the last handler field, and like the rest it is returned exactly as stored.
     */
    public String getOnBlurHandler()
    {
        return m_onBlurHandler;
    }

    public void setOnBlurHandler(String value)
    {
        m_onBlurHandler = value;
    }
}
