/*
 * Checks how ReportPartsDefinition answers findDrillDownParts for a tree of ReportPartNode objects
 * that node builds. The names of the returned ReportPartIDs are read back in order by names. A
 * part with its own drill path is expected to drill to that path's parts in order, and a leaf to
 * itself alone.
 */
package com.dranetor.sdk.occa.report.partsdefinition;

import static org.junit.Assert.assertEquals;

import com.dranetor.sdk.occa.report.definition.ReportPartIDs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The parts that a drill on a part shows, as its definition's drill paths name them. */
public class ReportPartsDefinitionTest
{
    @Test
    public void drillShowsTheDrillPathOfANestedPartAndALeafItself()
    {
        ReportPartNode countries = node("GroupName2", node("order_id"), node("amount"));
        ReportPartsDefinition parts = new ReportPartsDefinition();
        // Only GroupName1 sits at the top level, so GroupName2 is found only if the lookup also
        // searches drill paths below it.
        parts.getReportPartNodes().add(node("GroupName1", countries));

        assertEquals(Arrays.asList("order_id", "amount"), names(parts.findDrillDownParts("GroupName2")));
        // amount has an empty drill path, so its expected answer is a list holding just amount.
        assertEquals(Arrays.asList("amount"), names(parts.findDrillDownParts("amount")));
    }

    /**
     * With no parts given, the drill path stays as a new node leaves it; otherwise the parts are
     * added in argument order.
     */
    private static ReportPartNode node(String name, ReportPartNode... drillDownPath)
    {
        ReportPartNode node = new ReportPartNode();
        node.setName(name);
        for (ReportPartNode part : drillDownPath)
        {
            node.getDrillDownPath().add(part);
        }
        return node;
    }

    /**
     * Reads the names by index from 0 to size()-1, so the assertions check order as well as
     * membership.
     */
    private static List<String> names(ReportPartIDs ids)
    {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < ids.size(); i++)
        {
            names.add(ids.getReportPartID(i).getName());
        }
        return names;
    }
}
