/*
 * Runs a small grouped report once for the class, writes its pages and group tree as records
 * through EPFWriter and checks what EPFPageFactory and ETFTotallerTreeFactory build from them.
 * Three rows grouped by colour and then fruit, two rows to a page, give two pages whose sections,
 * group paths and texts the tests spell out. The last test cuts off the two-byte end record and
 * expects no result from either factory.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dranetor.reports.reportengineinterface.engine.EPFWriter;
import com.dranetor.reports.reportengineinterface.engine.ReportData;
import com.dranetor.reports.reportengineinterface.engine.ReportDefinition;
import com.dranetor.reports.reportengineinterface.engine.ReportLayout;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNode;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The page records (EPF) and the group tree records (ETF) that the engine writes, read into the model. */
public class EPFPageFactoryTest
{
    @ClassRule
    public static final TemporaryFolder folder = new TemporaryFolder();
    /**
     * Shared by all tests and set once in runReport before any of them.
     */
    private static ReportData data;
    private static ReportLayout layout;

    @BeforeClass
    public static void runReport() throws Exception
    {
        File file = folder.newFile("fruit.report");
        // An in-memory H2 query yields the three rows in this order, so Red comes before Yellow
        // and Apple before Cherry wherever groups are indexed.
        Files.write(file.toPath(), Arrays.asList("title=Fruit", "connection.url=jdbc:h2:mem:", "connection.user=sa",
            "query=SELECT * FROM (VALUES ('Red', 'Apple', 3), ('Red', 'Cherry', 12), ('Yellow', 'Banana', 5)) AS t(colour, fruit, amount)",
            "group=colour,fruit", "columns=fruit,amount", "rowsPerPage=2"), StandardCharsets.UTF_8);
        data = ReportData.read(ReportDefinition.load(file), "sa", "", Collections.emptyList(), Locale.ENGLISH, -1, false);
        layout = new ReportLayout(data, data.getRoot());
    }

    @Test
    public void readsAPageIntoItsSectionsAndTexts() throws Exception
    {
        // Page 1 holds two rows, Apple and Cherry, both in the Red group; Banana falls to page 2,
        // which makes the last page 2.
        Page page = new EPFPageFactory().getPage(new DataInputStream(EPFWriter.writePage(layout, layout.getPage(1), null)));
        assertEquals(1, page.getPageNumber());
        assertEquals(2, page.getLastPageNumber());
        assertFalse(page.isLastPage());
        List<String> sections = new ArrayList<String>();
        for (Section section : page.getSections())
        {
            // Group sections carry their path of group names, such as /[Red]/[Apple]; the other
            // sections give null.
            StringBuilder text = new StringBuilder(section.getSectionType() + " " + section.getGroupNamePath() + ":");
            for (ReportObject object : section.getReportObjects())
                text.append(' ').append(object);
            sections.add(text.toString());
        }
        // Each group header comes before the rows beneath it: Red, Apple, Apple's row, then
        // Cherry's header and row.
        assertEquals(Arrays.asList("pageHeader null: Fruit fruit amount", "groupHeader /[Red]: Red", "groupHeader /[Red]/[Apple]: Apple",
            "detail null: Apple 3", "groupHeader /[Red]/[Cherry]: Cherry", "detail null: Cherry 12", "pageFooter null: Page 1 of 2"),
            sections);
    }

    @Test
    public void readsTheGroupTreeDownToTheLevelsWritten() throws Exception
    {
        // Written down to level 1 only: Yellow knows it has one child, Banana, but that child is
        // not in the tree, so the node asks for a new query.
        GroupTreeNode root = new ETFTotallerTreeFactory().getGroupTree(new DataInputStream(EPFWriter.writeTotaller(data, 1))).getTreeRoot();
        assertEquals(2, root.getSubGroups().getCount());
        GroupTreeNode yellow = root.getSubGroups().getGroupTreeNode(1);
        assertEquals("/[Yellow]", yellow.getGroupNamePath());
        assertEquals(1, yellow.getNChildren());
        assertTrue(yellow.isNewQueryNeededForChildren());

        root = new ETFTotallerTreeFactory().getGroupTree(new DataInputStream(EPFWriter.writeTotaller(data, 2))).getTreeRoot();
        GroupTreeNode cherry = root.getSubGroups().getGroupTreeNode(0).getSubGroups().getGroupTreeNode(1);
        assertEquals("/[Red]/[Cherry]", cherry.getGroupNamePath());
        // The group path holds the index at each level: Red is 0 at the top and Cherry is 1 under
        // it.
        assertArrayEquals(new int[] { 0, 1 }, cherry.getGroupPath());
        // At level 2 the fruit groups are written too, so Red's children need no further query.
        assertFalse(root.getSubGroups().getGroupTreeNode(0).isNewQueryNeededForChildren());
    }

    @Test
    public void readsNothingFromRecordsWithoutTheirEnd() throws Exception
    {
        assertNull(new EPFPageFactory().getPage(withoutEnd(EPFWriter.writePage(layout, layout.getPage(2), null))));
        assertNull(new ETFTotallerTreeFactory().getGroupTree(withoutEnd(EPFWriter.writeTotaller(data, 2))));
    }

    /** The records without the end record (its two bytes) at their end. */
    private static DataInputStream withoutEnd(InputStream records) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reads the whole stream first, so that the input can then be limited to all but its last
        // two bytes.
        for (int b; (b = records.read()) >= 0;)
            bytes.write(b);
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray(), 0, bytes.size() - 2));
    }
}
