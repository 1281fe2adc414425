/*
 * Turns the toolbar menu actions that an internal client set on the toolbar component into the
 * script components the client draws: a bobj.crv.newToolbarMenu holding, in list order, one child
 * per action. An ActionItem becomes a menu item with its action type code (0 print, 1 export,
 * 2 script), text, script callback and callback arguments; an ActionGroup becomes a sub menu
 * holding its own children; an ActionSeparator becomes a separator. The icon, its offsets, the
 * tooltip and the disabled flag of ActionBase are written for every kind. Null values are left
 * out, and list entries that are not actions are skipped.
 */
package com.torvevia.report.web.render;

import com.torvevia.report.web.component.ScriptComponent;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.toolbar.actions.ActionBase;
import com.torvevia.report.web.toolbar.actions.ActionGroup;
import com.torvevia.report.web.toolbar.actions.ActionItem;
import com.torvevia.report.web.toolbar.actions.ActionSeparator;

import java.util.Iterator;
import java.util.List;

/**
 * Helpers shared by the component renderers.
 */
final class RendererUtil
{
    private RendererUtil()
    {
    }

    /**
     * Creates the script component of the toolbar menu for the given actions.
     *
     * @param actions list of ActionBase objects, may be null
     * @return the menu script component, never null
     */
    static ScriptComponent getToolbarMenuScript(List actions)
    {
        ScriptComponent menu = new ScriptComponent("bobj.crv.newToolbarMenu");
        addActionScripts(menu, actions);
        return menu;
    }

    private static void addActionScripts(ScriptComponent parent, List actions)
    {
        if (actions == null)
        {
            return;
        }
        for (Iterator it = actions.iterator(); it.hasNext();)
        {
            Object action = it.next();
            if (action instanceof ActionBase)
            {
                ScriptComponent child = getActionScript((ActionBase) action);
                if (child != null)
                {
                    parent.addChild(child);
                }
            }
        }
    }

    private static ScriptComponent getActionScript(ActionBase action)
    {
        ScriptComponent comp = null;
        if (action instanceof ActionItem)
        {
            ActionItem item = (ActionItem) action;
            comp = new ScriptComponent("bobj.crv.newToolbarMenuItem");
            if (item.getType() != null)
            {
                comp.addArgument("type", item.getType().toInt());
            }
            addIfNotNull(comp, "text", item.getDisplayText());
            addIfNotNull(comp, "callback", item.getJavaScriptCallBack());
            if (item.getJavaScriptCallBackArgs() != null)
            {
                comp.addArgument("callbackArgs", new JSONObject(item.getJavaScriptCallBackArgs()));
            }
        }
        else if (action instanceof ActionGroup)
        {
            ActionGroup group = (ActionGroup) action;
            comp = new ScriptComponent("bobj.crv.newToolbarMenuGroup");
            addIfNotNull(comp, "text", group.getDisplayText());
            addActionScripts(comp, group.getChildren());
        }
        else if (action instanceof ActionSeparator)
        {
            comp = new ScriptComponent("bobj.crv.newToolbarMenuSeparator");
        }

        if (comp != null)
        {
            addIfNotNull(comp, "iconURI", action.getIconURI());
            comp.addArgument("iconXOffset", action.getIconXOffset());
            comp.addArgument("iconYOffset", action.getIconYOffset());
            addIfNotNull(comp, "tooltip", action.getTooltip());
            comp.addArgument("isDisabled", action.isDisabled());
        }
        return comp;
    }

    private static void addIfNotNull(ScriptComponent comp, String name, String value)
    {
        if (value != null)
        {
            comp.addArgument(name, value);
        }
    }
}
