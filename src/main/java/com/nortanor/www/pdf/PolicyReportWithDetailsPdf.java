/*
 * Builds the detailed policy PDF by reusing PolicyReportPdf.createWithTable for the file, logo,
 * credit lines and title, and supplying its own buildTable through a callable. The table offers
 * the plain report's twelve optional columns, followed by six more. Mobile number, branch name and
 * address come from the two maps, looked up by policy number, and the other columns come from
 * Policy getters. createColumnWidths and createCell match the plain report's versions, so both
 * reports look the same apart from the extra columns.
 */
package com.nortanor.www.pdf;

import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import com.nortanor.www.model.Policy;

import java.awt.Color;
import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Same layout as PolicyReportPdf, with extra columns read from mobileNos and branchDetails. Both
 * maps are keyed by policy number.
 */
public class PolicyReportWithDetailsPdf {

    public static File writePdf(String title, List<Policy> policyList, String[] headerInfo, byte[] imageByte, String userName, String heading, Map<String, String> mobileNos, Map<String, String[]> branchDetails) {
        // The table is built inside createWithTable after the document opens, so a failure in
        // buildTable or in a map lookup lands in its catch, and the return value follows its
        // rules.
        return PolicyReportPdf.createWithTable(() -> buildTable(policyList, headerInfo, mobileNos, branchDetails), imageByte, userName, heading);
    }

    /**
     * Same header style as PolicyReportPdf.createCell: white 12-point Helvetica on black,
     * centered.
     */
    public static PdfPCell createCell(String content) {
        Font headerFont = new Font(Font.HELVETICA, 12, Font.NORMAL, Color.WHITE);
        PdfPCell cell = new PdfPCell(new Phrase(content, headerFont));
        cell.setBackgroundColor(Color.BLACK);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        return cell;
    }

    public static PdfPTable buildTable(List<Policy> policyList, String[] headerInfo, Map<String, String> mobileNos, Map<String, String[]> branchDetails) {
        // One width per headerInfo entry plus the serial column; with all 18 labels selected there
        // are 19 columns. Each entry must match one of the labels checked below, once each, for
        // rows to fill.
        float[] columnsWidth = createColumnWidths(headerInfo.length + 1);
        PdfPTable table = new PdfPTable(columnsWidth);

        // 100% width
        table.setWidthPercentage(100);

        // column headers
        table.getDefaultCell().setUseAscender(true);
        table.getDefaultCell().setUseDescender(true);

        table.getDefaultCell().setBackgroundColor(Color.LIGHT_GRAY);
        table.addCell(createCell("Sr.No."));

        if (java.util.Arrays.asList(headerInfo).contains("Policy Number"))
            table.addCell(createCell("Policy Number"));
        if (java.util.Arrays.asList(headerInfo).contains("Policy Holder Name"))
            table.addCell(createCell("Policy Holder Name"));
        if (java.util.Arrays.asList(headerInfo).contains("Policy Company"))
            table.addCell(createCell("Policy Company"));
        if (java.util.Arrays.asList(headerInfo).contains("(DOC) Start Date"))
            table.addCell(createCell("(DOC) Start Date"));
        if (java.util.Arrays.asList(headerInfo).contains("Term"))
            table.addCell(createCell("Term"));
        if (java.util.Arrays.asList(headerInfo).contains("Plan"))
            table.addCell(createCell("Plan"));
        if (java.util.Arrays.asList(headerInfo).contains("Mode"))
            table.addCell(createCell("Mode"));
        if (java.util.Arrays.asList(headerInfo).contains("Maturity Date"))
            table.addCell(createCell("Maturity Date"));
        if (java.util.Arrays.asList(headerInfo).contains("Previous Date"))
            table.addCell(createCell("Previous Date"));
        if (java.util.Arrays.asList(headerInfo).contains("Previous Policy Status"))
            table.addCell(createCell("Previous Policy Status"));
        if (java.util.Arrays.asList(headerInfo).contains("Next Payment Date"))
            table.addCell(createCell("Next Payment Date"));
        if (java.util.Arrays.asList(headerInfo).contains("Remaining Days"))
            table.addCell(createCell("Remaining Days"));
        // The six extra headers follow Remaining Days in this fixed sequence, and the row loop
        // must add its cells in the same order to stay aligned.
        if (java.util.Arrays.asList(headerInfo).contains("Mobile No"))
            table.addCell(createCell("Mobile No"));
        if (java.util.Arrays.asList(headerInfo).contains("Remarks"))
            table.addCell(createCell("Remarks"));
        if (java.util.Arrays.asList(headerInfo).contains("Branch Name"))
            table.addCell(createCell("Branch Name"));
        if (java.util.Arrays.asList(headerInfo).contains("Address"))
            table.addCell(createCell("Address"));
        if (java.util.Arrays.asList(headerInfo).contains("Policy Ref. No"))
            table.addCell(createCell("Policy Ref. No"));
        if (java.util.Arrays.asList(headerInfo).contains("Vehicle Name"))
            table.addCell(createCell("Vehicle Name"));

        table.getDefaultCell().setBackgroundColor((Color) null);
        // The header row repeats at the top of each page the table spans.
        table.setHeaderRows(1);

        // rows content
        int rowNumber = 1;
        // Serial numbers start at 1, because rowNumber is incremented before rowNumber - 1 is
        // written.
        for (Policy policy : policyList) {
            rowNumber++;
            table.addCell("" + (rowNumber - 1));

            if (java.util.Arrays.asList(headerInfo).contains("Policy Number"))
                table.addCell(policy.getPolicyNumber());
            if (java.util.Arrays.asList(headerInfo).contains("Policy Holder Name"))
                table.addCell(policy.getHolderName());
            if (java.util.Arrays.asList(headerInfo).contains("Policy Company"))
                table.addCell(policy.getCompany());
            if (java.util.Arrays.asList(headerInfo).contains("(DOC) Start Date"))
                table.addCell(policy.getStartDate());
            if (java.util.Arrays.asList(headerInfo).contains("Term"))
                table.addCell(policy.getTerm());
            if (java.util.Arrays.asList(headerInfo).contains("Plan"))
                table.addCell(policy.getPlan());
            if (java.util.Arrays.asList(headerInfo).contains("Mode"))
                table.addCell(policy.getMode());
            if (java.util.Arrays.asList(headerInfo).contains("Maturity Date"))
                table.addCell(policy.getMaturityDate());
            if (java.util.Arrays.asList(headerInfo).contains("Previous Date"))
                table.addCell(policy.getPolicyDate());
            if (java.util.Arrays.asList(headerInfo).contains("Previous Policy Status")) {
                PdfPCell statusCell = new PdfPCell(new Phrase(policy.getPolicyStatus()));
                // The colours follow the same rules as the status cell in the plain report.
                if (policy.getPolicyStatus().equalsIgnoreCase("paid")) {
                    statusCell.setBackgroundColor(Color.GREEN);
                } else if (policy.getPolicyStatus().equalsIgnoreCase("not paid")) {
                    statusCell.setBackgroundColor(Color.RED);
                } else {
                    statusCell.setBackgroundColor(Color.ORANGE);
                }
                table.addCell(statusCell);
            }
            if (java.util.Arrays.asList(headerInfo).contains("Next Payment Date"))
                table.addCell(policy.getNextPaymentDate());
            if (java.util.Arrays.asList(headerInfo).contains("Remaining Days"))
                table.addCell(policy.getRemainingDays());
            if (java.util.Arrays.asList(headerInfo).contains("Mobile No"))
                table.addCell(mobileNos.get(policy.getPolicyNumber()));
            if (java.util.Arrays.asList(headerInfo).contains("Remarks"))
                table.addCell(policy.getRemarks());
            if (java.util.Arrays.asList(headerInfo).contains("Branch Name")) {
                try {
                    // Each branchDetails value must hold exactly two strings: branch name at
                    // index 0, address at index 1. A missing entry or any other length gives an
                    // empty cell.
                    String[] addrs = branchDetails.get(policy.getPolicyNumber());
                    if (addrs != null && addrs.length == 2) {
                        table.addCell(addrs[0]);
                    } else {
                        table.addCell("");
                    }
                } catch (Exception e) {
                }
            }
            if (java.util.Arrays.asList(headerInfo).contains("Address")) {
                try {
                    // Same lookup and length check as Branch Name, taking index 1; an entry that
                    // fails the check also gives an empty cell here.
                    String[] addrs = branchDetails.get(policy.getPolicyNumber());
                    if (addrs != null && addrs.length == 2) {
                        table.addCell(addrs[1]);
                    } else {
                        table.addCell("");
                    }
                } catch (Exception e) {
                }
            }
            if (java.util.Arrays.asList(headerInfo).contains("Policy Ref. No"))
                table.addCell(policy.getMaturityDateRef() + "");
            if (java.util.Arrays.asList(headerInfo).contains("Vehicle Name"))
                table.addCell(policy.getAgentName());
        }
        return table;
    }

    /**
     * Same weights as the plain report: 1 for the serial column and 2 for the others. With 19
     * columns the weights sum to 37, so the serial column takes 1/37 of the width.
     */
    public static float[] createColumnWidths(int size) {
        float[] columnWidths = new float[size];
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                columnWidths[i] = 1;
            } else {
                columnWidths[i] = 2;
            }
        }

        return columnWidths;
    }
}
