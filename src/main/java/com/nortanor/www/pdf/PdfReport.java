package com.nortanor.www.pdf;

import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import com.nortanor.www.model.Policy;

import java.awt.Color;
import java.io.File;
import java.util.List;

/**
 * Policy report on PolicyReportPdf's page (logo, creator lines, links, title, then the table),
 * for callers whose column titles are not all among the ones PolicyReportPdf knows, such as the
 * single-policy report with "Policy Date", "Policy Status", "Premium Amount" and "Remarks". Header
 * and data cells come from one walk over headerInfo in the caller's order, so a title this class
 * does not know gets empty cells and the rows stay aligned.
 */
public class PdfReport {

    /**
     * Same arguments and outcome as PolicyReportPdf.create, with this class's table: title is not
     * used (the file is named mypolicyreminder_&lt;timestamp&gt;.pdf under MyPolicyReminderApp in
     * external storage), userName goes on the "Created by" line and heading goes above the
     * table.
     */
    public static File generatePdf(String title, List<Policy> policyList, String[] headerInfo, byte[] imageByte, String userName, String heading) {
        return PolicyReportPdf.createWithTable(() -> buildTable(policyList, headerInfo), imageByte, userName, heading);
    }

    /**
     * A serial column, then one column per headerInfo entry in that order. The header row has the
     * siblings' black header cells and repeats on every page.
     */
    public static PdfPTable buildTable(List<Policy> policyList, String[] headerInfo) {
        PdfPTable table = new PdfPTable(PolicyReportPdf.createColumnWidths(headerInfo.length + 1));
        table.setWidthPercentage(100);

        table.getDefaultCell().setUseAscender(true);
        table.getDefaultCell().setUseDescender(true);
        table.getDefaultCell().setBackgroundColor(Color.LIGHT_GRAY);
        table.addCell(PolicyReportPdf.createCell("Sr.No."));
        for (String header : headerInfo) {
            table.addCell(PolicyReportPdf.createCell(header));
        }

        table.getDefaultCell().setBackgroundColor((Color) null);
        table.setHeaderRows(1);

        int rowNumber = 1;
        for (Policy policy : policyList) {
            table.addCell("" + rowNumber++);
            for (String header : headerInfo) {
                if ("Policy Status".equals(header)) {
                    table.addCell(statusCell(policy.getPolicyStatus()));
                } else {
                    table.addCell(cellText(policy, header));
                }
            }
        }
        return table;
    }

    /**
     * The value shown under a column title, read with the getters the sibling writers use; an
     * unknown title gives an empty cell.
     */
    static String cellText(Policy policy, String header) {
        switch (header) {
            case "Policy Number":      return policy.getPolicyNumber();
            case "Policy Holder Name": return policy.getHolderName();
            case "Term":               return policy.getTerm();
            case "Mode":               return policy.getMode();
            case "Policy Date":        return policy.getPolicyDate();
            case "Premium Amount":     return policy.getPremiumAmount();
            case "Remarks":            return policy.getRemarks();
            default:                   return "";
        }
    }

    /**
     * Green for paid, red for not paid (both ignoring case), orange for anything else.
     */
    static PdfPCell statusCell(String status) {
        PdfPCell cell = new PdfPCell(new Phrase(status));
        if ("paid".equalsIgnoreCase(status)) {
            cell.setBackgroundColor(Color.GREEN);
        } else if ("not paid".equalsIgnoreCase(status)) {
            cell.setBackgroundColor(Color.RED);
        } else {
            cell.setBackgroundColor(Color.ORANGE);
        }
        return cell;
    }
}
