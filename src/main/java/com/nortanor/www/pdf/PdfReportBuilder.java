/*
 * Turns a list of policies into a landscape A4 PDF report on external storage. createPdf creates
 * the output file, opens an iText document and asks createTable for the body. createTable lays out
 * a header row and one row per policy, using only the columns whose names appear in the attributes
 * array, then appends coloured total rows per payment status. columnWidths gives each column's
 * relative width and createCell styles the header cells. All methods are static and share no
 * state, so each call builds a fresh table and file.
 */
package com.nortanor.www.pdf;

import android.os.Environment;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import com.nortanor.www.model.Policy;
import com.nortanor.www.util.ApiUtils;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the PDF report of a policy list.
 */
public class PdfReportBuilder {

    // ── Cell helpers ─────────────────────────────────────────────────────────

    public static PdfPCell createCell(String content) {
        // Header cells use 12-point white Helvetica on black, centred. Each call builds new Font
        // and cell objects.
        Font labelFont = new Font(Font.HELVETICA, 12.0f, Font.NORMAL, Color.WHITE);
        Phrase phrase = new Phrase(content, labelFont);
        PdfPCell cell = new PdfPCell(phrase);
        cell.setBackgroundColor(Color.BLACK);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        return cell;
    }

    // ── Table builder ────────────────────────────────────────────────────────

    public static PdfPTable createTable(
            List<Policy> policies,
            String[] attributes,
            Map<String, String> policyNumberWiseMobileMap,
            Map<String, String[]> policyNumberWiseBranchMap
    ) {
        // There is one column per attribute plus the leading serial-number column. Each attribute
        // must be one of the names checked below and appear once. Otherwise the cells added per
        // row won't match the column count, and later cells shift into following rows.
        float[] columnWidths = columnWidths(attributes.length + 1);
        PdfPTable table = new PdfPTable(columnWidths);
        // The table stretches across the full width between the page margins; the widths above are
        // relative weights, not points.
        table.setWidthPercentage(100f);

        // Default-cell settings apply only to cells added from plain strings. These flags make
        // text placement in those cells use the font's ascender and descender.
        table.getDefaultCell().setUseAscender(true);
        table.getDefaultCell().setUseDescender(true);
        table.getDefaultCell().setBackgroundColor(Color.LIGHT_GRAY);

        // The header row puts the serial column first, then the selected columns in this fixed
        // order. The order of names inside attributes has no effect.
        table.addCell(createCell("Sr.No."));

        if (Arrays.asList(attributes).contains("Policy Number"))        table.addCell(createCell("Policy Number"));
        if (Arrays.asList(attributes).contains("Policy Holder Name"))   table.addCell(createCell("Policy Holder Name"));
        if (Arrays.asList(attributes).contains("Policy Company"))       table.addCell(createCell("Policy Company"));
        if (Arrays.asList(attributes).contains("(DOC) Start Date"))     table.addCell(createCell("(DOC) Start Date"));
        if (Arrays.asList(attributes).contains("Term"))                 table.addCell(createCell("Term"));
        if (Arrays.asList(attributes).contains("Plan"))                 table.addCell(createCell("Plan"));
        if (Arrays.asList(attributes).contains("Mode"))                 table.addCell(createCell("Mode"));
        if (Arrays.asList(attributes).contains("Maturity Date"))        table.addCell(createCell("Maturity Date"));
        if (Arrays.asList(attributes).contains("F.U.P."))               table.addCell(createCell("F.U.P."));
        if (Arrays.asList(attributes).contains("Instlmnt Premium"))     table.addCell(createCell("Instlmnt Premium"));
        if (Arrays.asList(attributes).contains("Due"))                  table.addCell(createCell("Due"));
        if (Arrays.asList(attributes).contains("GST"))                  table.addCell(createCell("GST"));
        if (Arrays.asList(attributes).contains("Total Premium"))        table.addCell(createCell("Total Premium"));
        if (Arrays.asList(attributes).contains("Previous Date"))       table.addCell(createCell("Previous Date"));
        if (Arrays.asList(attributes).contains("Policy Status"))        table.addCell(createCell("Policy Status"));
        if (Arrays.asList(attributes).contains("Next Payment Date"))    table.addCell(createCell("Next Payment Date"));
        if (Arrays.asList(attributes).contains("Remaining Days"))       table.addCell(createCell("Remaining Days"));
        if (Arrays.asList(attributes).contains("Mobile No"))            table.addCell(createCell("Mobile No"));
        if (Arrays.asList(attributes).contains("Remarks"))              table.addCell(createCell("Remarks"));
        if (Arrays.asList(attributes).contains("Branch Name"))          table.addCell(createCell("Branch Name"));
        if (Arrays.asList(attributes).contains("Address"))              table.addCell(createCell("Address"));

        // Data rows: clear the default cell colour set for the header
        table.getDefaultCell().setBackgroundColor((Color) null);
        // Marking the first row as a header makes iText repeat it at the top of every page the
        // table spans.
        table.setHeaderRows(1);

        // Totals are formatted as currency for language en and region IN.
        NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
        // Running sums for each status; they feed only the total rows at the end.
        double totalAmountPaid = 0, totalAmountNotPaid = 0, totalAmountUnderProcess = 0;
        int sno = 1;

        for (Policy policy : policies) {
            // Accumulate totals
            if (policy.getPolicyStatus().equalsIgnoreCase("paid")) {
                // Status matching ignores case. Premiums are trimmed and then parsed; a null or
                // non-numeric premium adds nothing instead of stopping the report. For example,
                // "paid" with " 1500 " adds 1500, while "PAID" with "abc" adds 0. Any other status
                // adds to no total.
                try { totalAmountPaid += Double.parseDouble(policy.getPremiumAmount().trim()); } catch (Exception ignore) {}
            } else if (policy.getPolicyStatus().equalsIgnoreCase("not paid")) {
                try { totalAmountNotPaid += Double.parseDouble(policy.getPremiumAmount().trim()); } catch (Exception ignore) {}
            } else if (policy.getPolicyStatus().equalsIgnoreCase("under process")) {
                try { totalAmountUnderProcess += Double.parseDouble(policy.getPremiumAmount().trim()); } catch (Exception ignore) {}
            }

            // The serial number is post-incremented, so the first policy shows 1.
            table.addCell("" + sno++);

            // Each check mirrors the header check of the same name, in the same order, which keeps
            // cell positions aligned with the header row.
            if (Arrays.asList(attributes).contains("Policy Number"))          table.addCell(policy.getPolicyNumber());
            if (Arrays.asList(attributes).contains("Policy Holder Name"))     table.addCell(policy.getHolderName());
            if (Arrays.asList(attributes).contains("Policy Company"))         table.addCell(policy.getCompany());
            if (Arrays.asList(attributes).contains("(DOC) Start Date"))       table.addCell(policy.getStartDate());
            if (Arrays.asList(attributes).contains("Term"))                   table.addCell(policy.getTerm());
            if (Arrays.asList(attributes).contains("Plan"))                   table.addCell(policy.getPlan());
            if (Arrays.asList(attributes).contains("Mode"))                   table.addCell(policy.getMode());
            if (Arrays.asList(attributes).contains("Maturity Date"))          table.addCell(policy.getMaturityDate());
            if (Arrays.asList(attributes).contains("F.U.P."))                 table.addCell(policy.getPolicyDate());
            if (Arrays.asList(attributes).contains("Instlmnt Premium"))       table.addCell(policy.getNominee());
            if (Arrays.asList(attributes).contains("Due"))                    table.addCell(policy.getClientName());
            if (Arrays.asList(attributes).contains("GST"))                    table.addCell(policy.getClientPhone());
            if (Arrays.asList(attributes).contains("Total Premium"))          table.addCell(policy.getPremiumAmount());
            if (Arrays.asList(attributes).contains("Previous Date"))          table.addCell(policy.getPolicyDate());

            if (Arrays.asList(attributes).contains("Policy Status")) {
                PdfPCell statusCell = new PdfPCell(new Phrase(policy.getPolicyStatus()));
                // The status cell is green for paid, red for not paid and orange for any other
                // status, with case ignored.
                if (policy.getPolicyStatus().equalsIgnoreCase("paid"))
                    statusCell.setBackgroundColor(Color.GREEN);
                else if (policy.getPolicyStatus().equalsIgnoreCase("not paid"))
                    statusCell.setBackgroundColor(Color.RED);
                else
                    statusCell.setBackgroundColor(Color.ORANGE);
                table.addCell(statusCell);
            }

            if (Arrays.asList(attributes).contains("Next Payment Date"))     table.addCell(policy.getNextPaymentDate());
            if (Arrays.asList(attributes).contains("Remaining Days"))        table.addCell(policy.getRemainingDays());
            // The mobile number is looked up by policy number in the supplied map, not read from
            // the policy.
            if (Arrays.asList(attributes).contains("Mobile No"))             table.addCell(policyNumberWiseMobileMap.get(policy.getPolicyNumber()));
            if (Arrays.asList(attributes).contains("Remarks"))               table.addCell(policy.getRemarks());

            if (Arrays.asList(attributes).contains("Branch Name")) {
                try {
                    String[] branchDetails = policyNumberWiseBranchMap.get(policy.getPolicyNumber());
                    // Branch entries are two-element arrays: branch name first, then address. A
                    // missing entry or any other length gives an empty cell.
                    String branchName = (branchDetails != null && branchDetails.length == 2) ? branchDetails[0] : "";
                    table.addCell(branchName);
                } catch (Exception ignore) {}
            }

            if (Arrays.asList(attributes).contains("Address")) {
                try {
                    String[] branchDetails = policyNumberWiseBranchMap.get(policy.getPolicyNumber());
                    // Uses the same map entry as the branch column, taking its second element.
                    String address = (branchDetails != null && branchDetails.length == 2) ? branchDetails[1] : "";
                    table.addCell(address);
                } catch (Exception ignore) {}
            }
        }

        // Total row — paid
        if (totalAmountPaid != 0) {
            // A total row appears only when its sum is non-zero, so a status with no parseable
            // premiums produces no row.
            try {
                Phrase total = new Phrase();
                // new BigDecimal(double) keeps the exact binary value, and the currency formatter
                // rounds it to two fraction digits.
                total.add(new Chunk(
                        "Total Amount :- Paid = Rs " + currencyFormatter.format(new BigDecimal(totalAmountPaid)),
                        new Font(Font.TIMES_ROMAN, 18.0f, Font.BOLD)
                ));
                PdfPCell cellTotal = new PdfPCell(total);
                // The span covers the serial column plus every attribute, so the total fills one
                // full-width row; 5 attributes give a span of 6.
                cellTotal.setColspan(attributes.length + 1);
                cellTotal.setBackgroundColor(Color.YELLOW);
                table.addCell(cellTotal);
            } catch (Exception e) { e.printStackTrace(); }
        }

        // Total row — not paid
        if (totalAmountNotPaid != 0) {
            // Same layout as the paid row, on a red background.
            try {
                Phrase total = new Phrase();
                total.add(new Chunk(
                        "Total Amount :- Not Paid = Rs " + currencyFormatter.format(new BigDecimal(totalAmountNotPaid)),
                        new Font(Font.TIMES_ROMAN, 18.0f, Font.BOLD)
                ));
                PdfPCell cellTotal = new PdfPCell(total);
                cellTotal.setColspan(attributes.length + 1);
                cellTotal.setBackgroundColor(Color.RED);
                table.addCell(cellTotal);
            } catch (Exception e) { e.printStackTrace(); }
        }

        // Total row — under process
        if (totalAmountUnderProcess != 0) {
            // Same layout again, on an orange background.
            try {
                Phrase total = new Phrase();
                total.add(new Chunk(
                        "Total Amount :- Under Process = Rs " + currencyFormatter.format(new BigDecimal(totalAmountUnderProcess)),
                        new Font(Font.TIMES_ROMAN, 18.0f, Font.BOLD)
                ));
                PdfPCell cellTotal = new PdfPCell(total);
                cellTotal.setColspan(attributes.length + 1);
                cellTotal.setBackgroundColor(Color.ORANGE);
                table.addCell(cellTotal);
            } catch (Exception e) { e.printStackTrace(); }
        }

        // The table is returned without being attached to a document; the caller adds it.
        return table;
    }

    // ── Main PDF creator ─────────────────────────────────────────────────────

    public static File createPdf(
            String path,
            List<Policy> policies,
            String[] attributes,
            byte[] fileImageBytes,
            String agentDetails,
            String heading,
            Map<String, String> policyNumberWiseMobileMap,
            Map<String, String[]> policyNumberWiseBranchMap
    ) {
        // Stays null only if setup fails before the file path is built. After that it is returned
        // even when writing fails, so callers may get a path to a missing or incomplete file.
        File pdfFilePath = null;
        FileOutputStream fout = null;
        try {
            // The output folder sits under the external storage root. mkdir creates only this last
            // level and its result is not checked, so a failure surfaces when the stream is
            // opened.
            String fpath = Environment.getExternalStorageDirectory() + File.separator + "MyPolicyReminderApp";
            File file = new File(fpath);
            if (!file.exists()) file.mkdir();

            Date date = new Date();
            // A timestamp to the second keeps names distinct between runs. Two reports made in the
            // same second share a name, and the second overwrites the first.
            String fileName = "mypolicyreminder_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);
            pdfFilePath = new File(fpath + File.separator + fileName + ".pdf");
            fout = new FileOutputStream(pdfFilePath);

            // Rotated A4 is landscape, 842 by 595 points; the image coordinates below are given in
            // that space.
            Document document = new Document(PageSize.A4.rotate());
            // The writer must be attached before open() so that everything added afterwards is
            // written to fout.
            PdfWriter.getInstance(document, fout);
            document.open();

            // The table is built before any content is added, so an exception here leaves the
            // document empty.
            PdfPTable table = createTable(policies, attributes, policyNumberWiseMobileMap, policyNumberWiseBranchMap);

            Image image = Image.getInstance(fileImageBytes);
            image.scaleAbsolute(100, 100);
            // The logo is forced to 100 by 100 points and placed absolutely, measured from the
            // bottom-left corner. x = (170 - 100) / 2 = 35 and y = (1065 - 100) / 2 = 482.5, so
            // its top edge sits at 582.5 of the 595-point height.
            image.setAbsolutePosition(
                    (170.0f - image.getScaledWidth()) / 2.0f,
                    (1065.0f - image.getScaledHeight()) / 2.0f
            );

            Font smallFont = new Font(Font.HELVETICA, 9.0f, Font.NORMAL, Color.BLACK);
            Font smallBoldFont = new Font(Font.HELVETICA, 9.0f, Font.BOLD, Color.BLACK);
            Font titleFont = new Font(Font.HELVETICA, 18.0f, Font.NORMAL, Color.BLACK);

            Paragraph generatedFromText = new Paragraph("Created by : ", smallFont);
            generatedFromText.add(new Chunk(agentDetails, smallBoldFont));
            // The 70-point spacing before the first text line pushes the text block down the page.
            generatedFromText.setSpacingBefore(70f);

            Paragraph generatedOnText = new Paragraph("Created on : ", smallFont);
            generatedOnText.add(new Chunk(ApiUtils.currentTimestamp(), smallBoldFont));

            Paragraph downloadLink = new Paragraph("Download App Link : ", smallFont);
            Chunk downloadLinkAnchor = new Chunk("My Policy Reminder App !", smallBoldFont);
            // The anchor turns the bold chunk into a clickable link inside the PDF.
            downloadLinkAnchor.setAnchor("http://www.duealerts.example/?app=redirect");
            downloadLink.add(downloadLinkAnchor);

            Paragraph websiteLink = new Paragraph("Website Link : ", smallFont);
            Chunk websiteAnchor = new Chunk("www.duealerts.example", smallBoldFont);
            websiteAnchor.setAnchor("http://www.duealerts.example/?app=redirect");
            websiteLink.add(websiteAnchor);

            Paragraph pdfTitle = new Paragraph(heading, titleFont);
            pdfTitle.setAlignment(Element.ALIGN_CENTER);
            // Leaves a 12-point gap between the heading and the table.
            pdfTitle.setSpacingAfter(12f);

            // The add order sets page order: logo, creator and date lines, links, heading,
            // then the table.
            document.add((Element) image);
            document.add(generatedFromText);
            document.add(generatedOnText);
            document.add(downloadLink);
            document.add(websiteLink);
            document.add(pdfTitle);
            document.add(table);

            // close() writes the final PDF structure. If an add throws first, close is skipped and
            // the file is left incomplete.
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs on every path, including failures after the stream was opened.
                if (fout != null) fout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pdfFilePath;
    }

    // ── Column widths ────────────────────────────────────────────────────────

    public static float[] columnWidths(int size) {
        // Weights are relative: column 0 gets 1 and every other column gets 2. Size 4 gives {1, 2,
        // 2, 2}, so the serial column takes 1/7 of the width; size 0 gives an empty array.
        float[] widths = new float[size];
        for (int i = 0; i < size; i++) {
            widths[i] = (i == 0) ? 1 : 2;
        }
        return widths;
    }
}
