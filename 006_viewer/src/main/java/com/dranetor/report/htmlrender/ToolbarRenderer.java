/*
 * Writes a Toolbar as a one-row HTML table. renderContent checks the content and sizes the table,
 * then renderControl wraps each non-null item in a td and dispatches on its type to button, list,
 * text box, label, menu or separator output. Server-side links and onchange handlers come from the
 * shared command builder, to which each control adds its tb pair; client-side controls write their
 * own script instead. controlId ties a text box to the button that sends its value, so
 * renderTextBox and renderButton must build the same id. Image paths are built by image from the
 * image prefix and suffix.
 */
package com.dranetor.report.htmlrender;

import com.torvevia.report.htmlrender.CrystalHtmlTextWriter;
import com.torvevia.report.htmlrender.HttpUtility;
import com.torvevia.report.htmlrender.ReportRendererBase;
import com.torvevia.report.web.CrystalCommandBuilder;
import com.torvevia.report.web.ICrystalCommandBuilder;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.toolbar.Toolbar;
import com.dranetor.sdk.occa.report.toolbar.ToolbarButton;
import com.dranetor.sdk.occa.report.toolbar.ToolbarControlBase;
import com.dranetor.sdk.occa.report.toolbar.ToolbarLabel;
import com.dranetor.sdk.occa.report.toolbar.ToolbarList;
import com.dranetor.sdk.occa.report.toolbar.ToolbarListItem;
import com.dranetor.sdk.occa.report.toolbar.ToolbarListItemCollection;
import com.dranetor.sdk.occa.report.toolbar.ToolbarMenuButton;
import com.dranetor.sdk.occa.report.toolbar.ToolbarSeparator;
import com.dranetor.sdk.occa.report.toolbar.ToolbarTextBox;

import java.io.IOException;
import java.util.Locale;

/**
 * Renders a toolbar as an HTML table, one cell a control. A button posts "tb=action" back (with
 * "text" = its text value, or the value of its partner text box); a client-side button links to
 * its action. A list posts "tb=action&amp;text=value" when an item is picked, or, client-side,
 * runs its prefix, the picked value and its suffix. Labels show their text as HTML; a separator
 * is an empty cell of its width.
 */
public class ToolbarRenderer extends ReportRendererBase
{
    /**
     * Stripped from client-side list prefixes, since an onchange attribute already holds script.
     */
    private static final String JAVASCRIPT_PREFIX = "javascript:";

    /** Sets the locale of the messages (the product locale). */
    public void setLocale(Locale locale)
    {
        // Only the product locale is set; nothing here formats values.
        setProductLocale(locale);
    }

    protected void renderContent(Object content, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
        // A null content fails this check as well.
        if (!(content instanceof Toolbar))
            throw new IllegalArgumentException("A toolbar renderer renders a Toolbar, not " + content);
        Toolbar toolbar = (Toolbar) content;
        writer.write("<table");
        if (toolbar.getName() != null)
            writer.write(" id=\"" + HttpUtility.htmlEncode(toolbar.getName()) + "\"");
        if (toolbar.getStyleClassName() != null)
            writer.write(" class=\"" + HttpUtility.htmlEncode(toolbar.getStyleClassName()) + "\"");
        // The style attribute is always written and stays empty when neither the width nor the
        // height is positive.
        writer.write(" cellspacing=\"0\" cellpadding=\"0\" style=\"");
        if (toolbar.getWidth() > 0)
            writer.write("width:" + toolbar.getWidthAndUnit() + ";");
        if (toolbar.getHeight() > 0)
            writer.write("height:" + toolbar.getHeightAndUnit() + ";");
        writer.write("\"><tr>");
        for (int i = 0; i < toolbar.size(); i++)
        {
            ToolbarControlBase control = toolbar.getToolbarItem(i);
            // Null items are skipped and take no cell.
            if (control != null)
                renderControl(toolbar, control, writer);
        }
        writer.write("</tr></table>\r\n");
    }

    private void renderControl(Toolbar toolbar, ToolbarControlBase control, CrystalHtmlTextWriter writer) throws IOException
    {
        // Every control gets its own nowrap, vertically centred cell, given a width only when the
        // control's width is positive.
        writer.write("<td nowrap valign=\"middle\"");
        if (control.getWidth() > 0)
            writer.write(" style=\"width:" + control.getWidthAndUnit() + "\"");
        writer.write(">");
        // The checks run in this order, so a control matching several types takes the first
        // branch. A separator draws a left border only when it is a line separator; other
        // separators and unmatched types get a lone &nbsp;.
        if (control instanceof ToolbarButton)
            renderButton(toolbar, (ToolbarButton) control, writer);
        else if (control instanceof ToolbarList)
            renderList((ToolbarList) control, writer);
        else if (control instanceof ToolbarTextBox)
            renderTextBox(toolbar, (ToolbarTextBox) control, writer);
        else if (control instanceof ToolbarLabel)
            writer.write(((ToolbarLabel) control).getText() == null ? "" : ((ToolbarLabel) control).getText());
        else if (control instanceof ToolbarMenuButton)
            renderMenu((ToolbarMenuButton) control, writer);
        else if (control instanceof ToolbarSeparator && ((ToolbarSeparator) control).isLineSeparator())
            writer.write("<span style=\"border-left:1px solid #808080\">&nbsp;</span>");
        else
            writer.write("&nbsp;");
        writer.write("</td>");
    }

    private String image(String name)
    {
        // A null prefix or suffix counts as empty: prefix "images/", name "next" and suffix ".gif"
        // give "images/next.gif".
        return (getImagePrefix() == null ? "" : getImagePrefix()) + name + (getImageSuffix() == null ? "" : getImageSuffix());
    }

    /** @return the id of a control in the page: the toolbar's name and the control's */
    private static String controlId(Toolbar toolbar, ToolbarControlBase control)
    {
        // A null toolbar name gives an id that starts with "_"; toolbar "top" and control "find"
        // give "top_find". renderTextBox writes this id, and renderButton reads the partner box by
        // the same id.
        return (toolbar.getName() == null ? "" : toolbar.getName()) + "_" + control.getName();
    }

    private void renderButton(Toolbar toolbar, ToolbarButton button, CrystalHtmlTextWriter writer) throws IOException
    {
        // The tooltip falls back to the display name and is used for both the link's title and the
        // image's alt.
        String tooltip = button.getTooltip() != null ? button.getTooltip() : button.getDisplayName();
        String href = null;
        // A disabled button, or one with no action, gets no link and shows only its image or text.
        if (button.isEnable() && button.getAction() != null)
        {
            if (button.isClientSide())
            {
                // A client-side action becomes the href unchanged.
                href = button.getAction();
            }
            else if (getCommandBuilder() != null)
            {
                // A server-side button needs a command builder; without one it gets no link.
                ICrystalCommandBuilder builder = getCommandBuilder();
                builder.addNameValuePair("tb", button.getAction());
                // The partner box's value is read in the browser when the link is followed, which
                // only a CrystalCommandBuilder can express; with any other builder the button's
                // fixed text value, if it has one, is sent instead.
                if (button.getPartnerControl() instanceof ToolbarTextBox && builder instanceof CrystalCommandBuilder)
                {
                    ((CrystalCommandBuilder) builder).addNameJavascriptCommandPair("text",
                        "document.getElementById('" + controlId(toolbar, button.getPartnerControl()) + "').value");
                }
                else if (button.getTextValue() != null)
                {
                    builder.addNameValuePair("text", button.getTextValue());
                }
                href = builder.getCommandString();
            }
        }
        // The anchor opens here and closes at the end, so it wraps either the image or the text.
        if (href != null)
        {
            writer.write("<a href=\"" + HttpUtility.htmlEncode(href) + "\"");
            if (button.getTarget() != null && button.getTarget().length() > 0)
                writer.write(" target=\"" + HttpUtility.htmlEncode(button.getTarget()) + "\"");
            if (tooltip != null)
                writer.write(" title=\"" + HttpUtility.htmlEncode(tooltip) + "\"");
            writer.write(">");
        }
        if (button.getImageName() != null && button.getImageName().length() > 0)
        {
            writer.write("<img src=\"" + HttpUtility.htmlEncode(image(button.getImageName())) + "\" border=\"0\"");
            if (tooltip != null)
                writer.write(" alt=\"" + HttpUtility.htmlEncode(tooltip) + "\"");
            // Image swapping on hover is added only to linked buttons, and mouse out restores the
            // normal image.
            if (href != null && button.getFlyOverImage() != null && button.getFlyOverImage().length() > 0)
            {
                writer.write(" onmouseover=\"this.src='" + HttpUtility.htmlEncode(image(button.getFlyOverImage())) + "'\"");
                writer.write(" onmouseout=\"this.src='" + HttpUtility.htmlEncode(image(button.getImageName())) + "'\"");
            }
            writer.write(">");
        }
        else
        {
            // Without an image the display name is shown, else the control name, else nothing.
            String text = button.getDisplayName() != null ? button.getDisplayName() : button.getName();
            writer.write(HttpUtility.htmlEncode(text == null ? "" : text));
        }
        if (href != null)
            writer.write("</a>");
    }

    private void renderList(ToolbarList list, CrystalHtmlTextWriter writer) throws IOException
    {
        // A JavaScript expression for the chosen option's value, evaluated in the browser when the
        // selection changes.
        String pickedValue = "this.options[this.selectedIndex].value";
        // Stays empty for a server-side list when there is no command builder, so choosing an item
        // then does nothing.
        String onChange = "";
        if (list.isClientSide())
        {
            // The script is prefix, value and suffix: prefix "javascript:go(" and suffix ")" give
            // "go(this.options[this.selectedIndex].value)".
            onChange = withoutJavascriptPrefix(list.getClientSidePrefix()) + pickedValue + (list.getClientSideSuffix() == null ? "" : list.getClientSideSuffix());
        }
        else if (getCommandBuilder() != null)
        {
            ICrystalCommandBuilder builder = getCommandBuilder();
            builder.addNameValuePair("tb", list.getAction());
            // The chosen value is added only through a CrystalCommandBuilder; with another builder
            // only the tb pair is sent.
            if (builder instanceof CrystalCommandBuilder)
                ((CrystalCommandBuilder) builder).addNameJavascriptCommandPair("text", pickedValue);
            onChange = builder.getCommandString(false);
        }
        if (list.getDisplayName() != null && list.getDisplayName().length() > 0)
            writer.write(HttpUtility.htmlEncode(list.getDisplayName()) + "&nbsp;");
        writer.write("<select name=\"" + HttpUtility.htmlEncode(list.getName() == null ? "" : list.getName()) + "\"");
        if (list.getStyleClassName() != null)
            writer.write(" class=\"" + HttpUtility.htmlEncode(list.getStyleClassName()) + "\"");
        if (!list.isEnable())
            writer.write(" disabled");
        writer.write(" onchange=\"" + HttpUtility.htmlEncode(onChange) + "\">");
        ToolbarListItemCollection items = list.getListItems();
        for (int i = 0; items != null && i < items.size(); i++)
        {
            ToolbarListItem item = items.get(i);
            writer.write("<option value=\"" + HttpUtility.htmlEncode(item.getValue() == null ? "" : item.getValue()) + "\"");
            // Only the item at the selected index is marked; an index outside the items marks
            // none.
            if (i == list.getSelectedIndex())
                writer.write(" selected");
            writer.write(">" + HttpUtility.htmlEncode(item.getDisplayName() == null ? "" : item.getDisplayName()) + "</option>");
        }
        writer.write("</select>");
    }

    private static String withoutJavascriptPrefix(String script)
    {
        if (script == null)
            return "";
        // The check is case-sensitive, so only the lower-case prefix is removed.
        return script.startsWith(JAVASCRIPT_PREFIX) ? script.substring(JAVASCRIPT_PREFIX.length()) : script;
    }

    private void renderTextBox(Toolbar toolbar, ToolbarTextBox box, CrystalHtmlTextWriter writer) throws IOException
    {
        // The id is encoded once and used as both id and name, so it is the same value that
        // renderButton's getElementById call looks up.
        String id = HttpUtility.htmlEncode(controlId(toolbar, box));
        writer.write("<input type=\"text\" id=\"" + id + "\" name=\"" + id + "\"");
        if (box.getStyleClassName() != null)
            writer.write(" class=\"" + HttpUtility.htmlEncode(box.getStyleClassName()) + "\"");
        if (box.getWidth() > 0)
            writer.write(" style=\"width:" + box.getWidthAndUnit() + "\"");
        writer.write(" value=\"" + HttpUtility.htmlEncode(box.getText() == null ? "" : box.getText()) + "\">");
    }

    private void renderMenu(ToolbarMenuButton menu, CrystalHtmlTextWriter writer) throws IOException
    {
        // A menu without a display name gets no label before its items.
        if (menu.getDisplayName() != null)
            writer.write(HttpUtility.htmlEncode(menu.getDisplayName()) + ":&nbsp;");
        // Each item is its own link posting tb with the item's action; a checked ToolbarCheck gets
        // a check mark before its name.
        for (int i = 0; i < menu.getMenuItemsCount(); i++)
        {
            ToolbarControlBase item = menu.getMenuItem(i);
            ICrystalCommandBuilder builder = getCommandBuilder();
            if (builder != null)
            {
                builder.addNameValuePair("tb", item.getAction());
                writer.write("<a href=\"" + HttpUtility.htmlEncode(builder.getCommandString()) + "\">");
            }
            if (item instanceof ToolbarMenuButton.ToolbarCheck && ((ToolbarMenuButton.ToolbarCheck) item).isChecked())
                writer.write("&#10003;");
            // The closing anchor is written only when one was opened; every item ends with &nbsp;
            // as a spacer.
            writer.write(HttpUtility.htmlEncode(item.getDisplayName() == null ? "" : item.getDisplayName()) + (builder != null ? "</a>" : "") + "&nbsp;");
        }
    }
}
