package com.dranetor.report.htmlrender;

import com.torvevia.report.htmlrender.CrystalHtmlTextWriter;
import com.torvevia.report.htmlrender.HttpUtility;
import com.torvevia.report.htmlrender.ReportRendererBase;
import com.torvevia.report.web.ICrystalCommandBuilder;
import com.torvevia.report.web.shared.URLEncodingUtility;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTree;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNode;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNodes;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.util.Locale;

/**
 * Renders the group tree of a report as HTML: the groups of the first level, and the subgroups of
 * the groups on the path to the group to display (the expanded branch). A group's name links to
 * the group (grp=path, when navigation is enabled); the sign before a group that has subgroups
 * expands or collapses it (grow=path). The selected group is shown in bold. The commands are built
 * with the command builder when one is set, else as command prefix, arguments and command suffix.
 */
public class ReportGroupTreeRenderer extends ReportRendererBase
{
    private boolean enableNavigation = true;
    private String groupPathToDisplay = "";
    private boolean menuFormat = false;
    private String pathToSelectedNode = null;
    private String reportName = null;

    public void setEnableNavigation(boolean enable)
    {
        enableNavigation = enable;
    }

    public boolean isEnableNavigation()
    {
        return enableNavigation;
    }

    /** Sets the path ("0-2") of the group whose branch is expanded; "" or null for none. */
    public void setGroupPathToDisplay(String path)
    {
        groupPathToDisplay = path == null ? "" : path;
    }

    /** Sets whether the groups are written as a flat menu (one line each) rather than an indented tree. */
    public void setMenuFormat(boolean menuFormat)
    {
        this.menuFormat = menuFormat;
    }

    /** Sets the path of the group shown as selected; null for none. */
    public void setPathToSelectedNode(String path)
    {
        pathToSelectedNode = path;
    }

    /** Sets the name of the report, written as the title of the tree. */
    public void setReportName(String name)
    {
        reportName = name;
    }

    /** Sets the locale of the messages (the product locale). */
    public void setLocale(Locale locale)
    {
        setProductLocale(locale);
    }

    protected void renderContent(Object content, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
        if (!(content instanceof GroupTree))
            throw new IllegalArgumentException("A group tree renderer renders a GroupTree, not " + content);
        GroupTreeNode root = ((GroupTree) content).getTreeRoot();
        writer.write("<div class=\"crgrouptree\">\r\n");
        if (reportName != null && reportName.length() > 0)
        {
            writer.write("<div class=\"crgrouptreetitle\"><b>");
            writer.write(HttpUtility.htmlEncode(reportName));
            writer.write("</b></div>\r\n");
        }
        if (root != null)
            renderChildren(root, writer);
        writer.write("</div>\r\n");
    }

    private void renderChildren(GroupTreeNode node, CrystalHtmlTextWriter writer) throws IOException
    {
        GroupTreeNodes children = node.getSubGroups();
        for (int i = 0; children != null && i < children.getCount(); i++)
        {
            GroupTreeNode child = children.getGroupTreeNode(i);
            if (child.isVisible())
                renderNode(child, writer);
        }
    }

    private void renderNode(GroupTreeNode node, CrystalHtmlTextWriter writer) throws IOException
    {
        String path = pathString(node.getGroupPath());
        boolean hasChildren = node.getNChildren() > 0 || (node.getSubGroups() != null && node.getSubGroups().getCount() > 0);
        boolean expanded = hasChildren && isOnDisplayedBranch(path);

        writer.write("<div style=\"white-space:nowrap;padding-left:");
        writer.write(String.valueOf(menuFormat ? 0 : Math.max(0, node.getGroupLevel() - 1) * 16));
        writer.write("px\">");
        if (hasChildren && !menuFormat)
        {
            // the sign expands the branch, or collapses it to the parent's
            String growPath = expanded ? parentPath(path) : path;
            writer.write("<a href=\"");
            writer.write(HttpUtility.htmlEncode(command(new String[] { "grow", growPath })));
            writer.write("\"><img src=\"");
            writer.write(getImagePrefix() == null ? "" : getImagePrefix());
            writer.write(expanded ? "minus.gif" : "plus.gif");
            writer.write(getImageSuffix() == null ? "" : getImageSuffix());
            writer.write("\" alt=\"");
            writer.write(expanded ? "-" : "+");
            writer.write("\" border=\"0\"></a>&nbsp;");
        }
        boolean selected = path.equals(pathToSelectedNode);
        if (selected)
            writer.write("<b>");
        String name = HttpUtility.htmlEncode(node.getName() == null ? "" : node.getName());
        if (enableNavigation)
        {
            writer.write("<a href=\"");
            writer.write(HttpUtility.htmlEncode(command(new String[] { "grp", path, "drillname", node.getName() == null ? "" : node.getName() })));
            writer.write("\">");
            writer.write(name);
            writer.write("</a>");
        }
        else
        {
            writer.write(name);
        }
        if (selected)
            writer.write("</b>");
        writer.write("</div>\r\n");
        if (expanded || menuFormat)
            renderChildren(node, writer);
    }

    /** @return whether the group lies on the branch to the group to display */
    private boolean isOnDisplayedBranch(String path)
    {
        return groupPathToDisplay.equals(path) || groupPathToDisplay.startsWith(path + "-");
    }

    private static String parentPath(String path)
    {
        int last = path.lastIndexOf('-');
        return last < 0 ? "" : path.substring(0, last);
    }

    private static String pathString(int[] path)
    {
        StringBuffer s = new StringBuffer();
        for (int i = 0; path != null && i < path.length; i++)
        {
            if (i > 0)
                s.append('-');
            s.append(path[i]);
        }
        return s.toString();
    }

    /** @return the command that posts the name-value pairs back */
    private String command(String[] pairs)
    {
        ICrystalCommandBuilder builder = getCommandBuilder();
        if (builder != null)
        {
            for (int i = 0; i < pairs.length; i += 2)
                builder.addNameValuePair(pairs[i], pairs[i + 1]);
            return builder.getCommandString();
        }
        StringBuffer args = new StringBuffer();
        for (int i = 0; i < pairs.length; i += 2)
        {
            if (i > 0)
                args.append('&');
            args.append(pairs[i]).append('=').append(URLEncodingUtility.urlEncode(pairs[i + 1], false));
        }
        return (getCommandPrefix() == null ? "" : getCommandPrefix()) + args + (getCommandSuffix() == null ? "" : getCommandSuffix());
    }
}
