/*
 * Fills in status bar fields the caller left unset, using data from the viewer state.
 * updateStatusbar walks container, status bar and state, stops silently at any null, and computes
 * each field only while it is still null. The breadcrumb is built from the request context: the
 * main report label and subreport name first, then group names, taken from the totaller node's
 * name path or, when that path is shorter than the level path, from the cached group tree. The
 * last-refreshed text formats the report info's data fetch date in the content locale and the
 * state's time zone. Failures in either part are logged, never thrown.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.StatusbarComponent;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.reports.common.TimeZoneUtil;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTree;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNode;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNodes;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.IReportInfo;
import com.dranetor.sdk.occa.report.reportsource.IRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ISubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>The listener to update status bar.
 */
public class StatusbarListener
	implements IUpdateStatusbarListener
{

    /**
     * Gives the full month name, day and four-digit year, then 12-hour h:mm:ss with the AM/PM
     * marker and the zone's short name.
     */
    private static final String PATTERN = "MMMM d, yyyy h:mm:ss a z";
    private final WebReportLogger logger
        = new WebReportLogger(StatusbarListener.class);

    /**
     * @see com.torvevia.report.web.event.IUpdateStatusbarListener#updateStatusbar(com.torvevia.report.web.event.UpdateStatusbarEvent, com.torvevia.report.web.component.ViewerContainer)
     */
    public void updateStatusbar(final UpdateStatusbarEvent updateStatusEvent,
        final ViewerContainer container)
    {
        // we will only update the values in the statusbar if they were
        // not set explicitly
        if (null != container)
        {
            final StatusbarComponent statusbar = container
                .getStatusbarComponent();

            if (null != statusbar)
            {
                final ViewerState state = container.getStateObject();
                
                if (null != state)
                {
                    // The breadcrumb is computed only when tab navigation is on and no values were
                    // set. The last-refreshed check below runs independently of it.
                    if (null == statusbar.getBreadcrumbValues()
                        && state.useTabNavigation())
                    {
                        updateBreadCrumbValues(statusbar, state);
                    }
                    
                    if(statusbar.getLastRefreshed() == null)
                    {
                        updateLastRefreshed(statusbar, state);
                    }
                }
            }
        }
    }

    private void updateBreadCrumbValues(final StatusbarComponent statusbar,
       final ViewerState state)
    {       
        // Without a request context the breadcrumb stays null, so a later call tries again.
        final RequestContext requestContext = state.getRequestContext();
        
        if ( requestContext == null )
        {
            return;
        }
        
        try
        {
            // Subreport entries are added before group entries, so the list reads main report,
            // subreport, then groups.
            List<String> breadCrumbValues = new ArrayList<String>();
            
            // add the subreport data, if there is one
            addSubreportBreadCrumbInfo(breadCrumbValues, requestContext, state);
            
            // add the group data, if there is any
            addGroupBreadCrumbInfo(breadCrumbValues, requestContext, state);

            // Set even when the list is empty; an empty list is non-null, so later calls will not
            // recompute it.
            statusbar.setBreadCrumbValues(breadCrumbValues);
        }
        catch (final ReportSDKExceptionBase e)
        {
            // If the group lookup fails, the subreport entries already gathered are discarded and
            // the breadcrumb stays null.
            logger.error("Unable to update breadcrumb values: " + e.getMessage(),
                e);
        }        
    }

    /**
     * Add the subreport breadcrumb information to the passed in List of breadcrumb
     * values.  If there is no subreport data, than no information will be added.
     * @param breadCrumbValues The List of breadcrumb values
     * @param requestContext The IRequestContext from which the information should
     * be obtained.
     * @param state The ViewerState.
     */
    private void addSubreportBreadCrumbInfo(List<String> breadCrumbValues, IRequestContext requestContext, 
        ViewerState state)
    {
        ISubreportRequestContext subrptReqCxt
            = requestContext.getSubreportRequestContext();

        if (subrptReqCxt != null)
        {
            String subrptName = subrptReqCxt.getSubreportName();

            // A subreport context without a name adds nothing, not even the main report label.
            if ( subrptName != null )
            {
                // add the main report string and the subreport name to the 
                // breadcrumb value list
                String mainRptName = CrystalReportViewerResourceManager
                    .getString("Str_MainReport", state.getProductLocale());
                
                breadCrumbValues.add(mainRptName);
                breadCrumbValues.add(subrptName);                    
            }
        }        
    }
    
    /**
     * Adds the group breadcrumb information to the passed in List of breadcrumb
     * values.  If there is no group data, no information is added.  The
     * group names will be obtained first from the IGroupPath returned from the
     * ITotallerNodeID.getGroupNamePath() call.  In the case of drilling down
     * from the group tree, the group names are not present in the paths.  In this
     * case, the group names will be retrieved from the GroupTree stored on
     * the ViewerState.
     * @param breadCrumbValues The List of bereadcrumb values
     * @param requestContext The IRequestContext object from which the breadcrumb
     * information is derived.
     * @param state The ViewerState
     * @throws ReportSDKExceptionBase
     */
    private void addGroupBreadCrumbInfo(List<String> breadCrumbValues, IRequestContext requestContext, ViewerState state)
        throws ReportSDKExceptionBase
    {
        final ITotallerNodeID node = requestContext.getTotallerNodeID();

        // No totaller node means no group drill, so no group names are added.
        if ( node == null )
        {
            return;
        }    
        
        IGroupPath groupNamePath = new GroupPath();
        // The node's name path is the first source of names and is kept unless the tree lookup
        // below replaces it.
        groupNamePath.fromString( node.getGroupNamePath() );
        
        // try to go to the group tree for the group names

        
        if ( state.canFetchGroupTreeForBreadCrumb() )
        {
            IGroupPath groupLevelPath = node.getGroupPath();
            
            // A size mismatch means names are missing for some levels; for example, a level path
            // of size 2 with an empty name path triggers the tree lookup.
            if (groupLevelPath != null && groupNamePath.size() != groupLevelPath.size())
            {
                GroupTree groupTree = state.getGroupTree(groupLevelPath.size());
                // The tree root is the fallback node when the subtree or its children cannot be
                // found.
                GroupTreeNode groupTreeNode = groupTree.getTreeRoot();
                
                int[] groupLevels = groupLevelPath.toIntArray();
                GroupTree subTree = groupTree.findSubtree(groupLevels);
                if ( subTree != null )
                {
                    GroupTreeNode subTreeRoot = subTree.getTreeRoot();
                    
                    if (subTreeRoot != null)
                    {
                        GroupTreeNodes subNodes = subTreeRoot.getSubGroups();
                        
                        // When the subtree root has children, the first child's name path is used
                        // instead of the root's.
                        if (subNodes.size() > 0) 
                        {
                            groupTreeNode = subNodes.getGroupTreeNode(0);
                        }
                    }
                }

                // A null node, possible when the tree has no root, leaves the name path parsed
                // from the totaller node.
                if(groupTreeNode != null)
                {
                    groupNamePath.fromString(groupTreeNode.getGroupNamePath());
                }
            }
        }
        
        // add all the groupnames from the group path
        int len = groupNamePath.size();
        // Only String items become breadcrumb entries; values of other types are skipped.
        for (int i = 0; i < len; i++)
        {
            Object item = groupNamePath.getValueItem(i);
            
            if(item instanceof String)
            {
                breadCrumbValues.add((String)item);
            }
        }

    }

    private void updateLastRefreshed(final StatusbarComponent statusbar,
        final ViewerState state)
    {
       try
       {
           // Only JRC reports outside a subreport context get a date. A null request context
           // throws here and ends in the catch below, where it is logged.
           if(state.isJRCReport() && state.getRequestContext().getSubreportRequestContext() == null)
           {
    
               // If all of these return null, the value is not set in the statusbar
               Locale contentLocale = state.getContentLocale();
               
               TimeZone timeZoneInfo = state.getTimeZone();
               
               IReportInfo reportInfo = state.getReportInfo();
               
               // Without report info the field stays null, so a later call can retry.
               if ( reportInfo == null )
               {
                   return;
               }
               
               // create and format the date
               String formattedDate = getLastRefreshedFromReportInfo(reportInfo, contentLocale, timeZoneInfo);
               
               // A null date from the report info leaves the field unset.
               if(formattedDate != null)
               {
                   statusbar.setLastRefreshed(formattedDate);
               }
           }
       }
       catch(Exception e)
       {
           // a missing refresh date is only logged
           logger.error("Unable to update last refreshed: " + e.getMessage(),
                e);
       }
    }
    
    /**
     * Public and static, so the fetch time can be formatted without a listener instance. Returns
     * null when the report info has no fetch date.
     */
    public static String getLastRefreshedFromReportInfo(IReportInfo reportInfo, Locale contentLocale, TimeZone timeZoneInfo)
    {
        String formattedDate = null;
        
        Date date = reportInfo.getDataFetchDateTime();
        // Normalize the time zone through its TimeZoneUtil string form
        TimeZone tz = timeZoneInfo != null ? timeZoneInfo : TimeZone.getDefault();
        String tzString = TimeZoneUtil.getTimeZoneString(tz);
        // The zone is round-tripped through TimeZoneUtil's string form; a null result leaves the
        // formatter on its own default zone.
        TimeZone gmtTimeZone = TimeZoneUtil.getTimeZone(tzString);
        
        if ( null != date )
        {
            // A new formatter is built on each call because SimpleDateFormat keeps mutable state.
            // A null locale makes this constructor throw, which updateLastRefreshed catches and
            // logs.
            SimpleDateFormat format = new SimpleDateFormat(PATTERN, contentLocale);
            if ( null != gmtTimeZone )
            {
                format.setTimeZone(gmtTimeZone);
            }
            formattedDate = format.format(date);
        }
        return formattedDate;
    }
}
