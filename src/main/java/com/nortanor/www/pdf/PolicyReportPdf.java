/*
 * Builds a landscape A4 PDF report of policies, saves it in a folder on external storage and
 * returns the file. create hands createWithTable a callable that runs buildTable, so the file
 * setup, logo, credit lines and title are shared while the table comes from the caller. buildTable
 * writes a header row for the columns picked in headerInfo, then one row per policy in list order,
 * each starting with a running serial number. createColumnWidths gives the serial column half the
 * relative width of every other column, and createCell styles each header cell.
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class PolicyReportPdf {

    /**
     * The table is built only inside createWithTable, after the document opens, so any error from
     * buildTable is caught there, and this method returns whatever createWithTable returns.
     */
    public static File create(String title, List<Policy> policyList, String[] headerInfo, byte[] imageByte, String userName, String heading) {
        return createWithTable(() -> buildTable(policyList, headerInfo), imageByte, userName, heading);
    }

    /**
     * The page of create with the table tableBuilder makes, called once the document is open, so
     * a failure there is handled as in create.
     */
    static File createWithTable(Callable<PdfPTable> tableBuilder, byte[] imageByte, String userName, String heading) {
        // pdfFile stays null if anything throws before the name is set, so callers get null in
        // that case; after that point the File is returned even when a later step throws.
        File pdfFile = null;
        FileOutputStream fOut = null;
        try {

            // mkdir creates only the last folder level; if the folder cannot be made, the
            // FileOutputStream below throws and the catch takes over.
            File dest = new File(Environment.getExternalStorageDirectory() + File.separator + "MyPolicyReminderApp");
            if (!dest.exists()) {
                dest.mkdir();
            }
            Date date = new Date();
            // The name has one-second resolution, so two reports made within the same second share
            // a path and the second overwrites the first.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);
            String fileName = "mypolicyreminder_" + timeStamp;
            pdfFile = new File(dest + File.separator + fileName + ".pdf");
            fOut = new FileOutputStream(pdfFile);

            // rotate swaps width and height, giving a landscape page.
            Document document = new Document(PageSize.A4.rotate());
            // The writer must be attached before open(), because iText streams the PDF to fOut as
            // content is added.
            PdfWriter.getInstance(document, fOut);
            document.open();

            PdfPTable table = tableBuilder.call();

            Image image = Image.getInstance(imageByte);
            // The image is forced to a fixed 100 by 100 points whatever the source proportions,
            // and the positioning arithmetic below relies on that size.
            image.scaleAbsolute(100F, 100F);

            float documentWidth = 170;
            float documentHeight = 1065;
            // With a value of 100 from image.getScaledWidth(), this gives (170 - 100) / 2 = 35. With 100 from
            // image.getScaledHeight(), the vertical value is (1065 - 100) / 2 = 482.5.
            float middleOfTheDocument = (documentWidth - image.getScaledWidth()) / 2;
            float middleVerticalOfTheDocument = (documentHeight - image.getScaledHeight()) / 2;

            // The absolute position places the image at fixed page coordinates, measured from the
            // bottom-left corner, outside the flow of the paragraphs added after it.
            image.setAbsolutePosition(middleOfTheDocument, middleVerticalOfTheDocument);

            Font smallFont = new Font(Font.HELVETICA, 9, Font.NORMAL, Color.BLACK);
            Font smallBoldFont =  new Font(Font.HELVETICA, 9, Font.BOLD, Color.BLACK);
            Font titleFont = new Font(Font.HELVETICA, 18, Font.NORMAL, Color.BLACK);

            Paragraph createdByUser = new Paragraph("Created by : ", smallFont);
            createdByUser.add(new Chunk(userName, smallBoldFont));
            // Puts 70 points of space above the first credit line.
            createdByUser.setSpacingBefore(70f);

            Paragraph createdByTimeStamp = new Paragraph("Created on : ", smallFont);
            // This text comes from a separate ApiUtils.currentTimestamp call, not from the date
            // used in the file name, so the two may differ.
            createdByTimeStamp.add(new Chunk(ApiUtils.currentTimestamp(), smallBoldFont));

            Paragraph downloadAppLink = new Paragraph("Download App Link : ", smallFont);
            Chunk chunkAppLink = new Chunk("My Policy Reminder App !", smallBoldFont);
            chunkAppLink.setAnchor("http://www.app-download.example/?app=redirect");
            downloadAppLink.add(chunkAppLink);

            Paragraph websiteLink = new Paragraph("Website Link : ", smallFont);
            Chunk chunkWebLink = new Chunk("www.app-download.example", smallBoldFont);
            chunkWebLink.setAnchor("http://www.app-download.example/?app=redirect");
            websiteLink.add(chunkWebLink);

            Paragraph pdfTitle = new Paragraph(heading, titleFont);
            pdfTitle.setAlignment(Element.ALIGN_CENTER);
            // The 12 points after the title separate it from the table.
            pdfTitle.setSpacingAfter(12f);

            document.add((Element) image);
            document.add(createdByUser);
            document.add(createdByTimeStamp);
            document.add(downloadAppLink);
            document.add(websiteLink);
            document.add(pdfTitle);

            // The table is added last so it follows the title, and its first row repeats on each
            // page the table spans.
            document.add(table);

            // close finishes writing the PDF and is reached only when every step above succeeded.
            document.close();

        } catch (Exception e) {
            // Any failure here, including one thrown from tableBuilder, is printed and swallowed;
            // execution then continues to the return of pdfFile.
            e.printStackTrace();
        } finally {
            try {
                // The finally block runs on both paths, so the stream is released even when
                // document.close() was never reached.
                if (fOut != null) fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pdfFile;
    }

    /**
     * Header cell style: 12-point white Helvetica on black, centered.
     */
    public static PdfPCell createCell(String content) {
        Font headerFont = new Font(Font.HELVETICA, 12, Font.NORMAL, Color.WHITE);
        PdfPCell cell = new PdfPCell(new Phrase(content, headerFont));
        cell.setBackgroundColor(Color.BLACK);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        return cell;
    }

    public static PdfPTable buildTable(List<Policy> policyList, String[] headerInfo) {
        // One width for each headerInfo entry plus the serial column; three labels give widths {1,
        // 2, 2, 2}. Rows fill completely only when each headerInfo entry matches one of the labels
        // checked below, once each.
        float[] columnsWidth = createColumnWidths(headerInfo.length + 1);
        PdfPTable table = new PdfPTable(columnsWidth);

        // 100% width
        table.setWidthPercentage(100);

        // column headers
        table.getDefaultCell().setUseAscender(true);
        table.getDefaultCell().setUseDescender(true);

        table.getDefaultCell().setBackgroundColor(Color.LIGHT_GRAY);
        table.addCell(createCell("Sr.No."));

        // Column order comes from this fixed sequence of checks, not from the order of headerInfo,
        // so the row checks below must keep the same sequence to stay aligned with the headers.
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

        // Cleared before the data rows so that cells added from plain strings get no fill.
        table.getDefaultCell().setBackgroundColor((Color) null);
        // Marks the first row as the header, so iText repeats it at the top of each page the table
        // spans.
        table.setHeaderRows(1);

        // rows content
        int rowNumber = 1;
        // rowNumber starts at 1 and is incremented before use, so rowNumber - 1 gives 1 for the
        // first policy and 2 for the second. An empty list gives a table with only the header row.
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
                // The status cell is built directly, rather than from a string, so its background
                // can be set for each row.
                PdfPCell statusCell = new PdfPCell(new Phrase(policy.getPolicyStatus()));
                // Matching ignores case. Any status other than "paid" or "not paid" takes the last
                // branch. A null status throws here, and the exception ends up in create's
                // catch.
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
        }
        return table;
    }

    /**
     * Relative weights, which iText scales to the full table width. The serial column gets weight
     * 1 and every other column gets 2, so with 5 columns the serial column takes 1/9 of the width
     * and each other column 2/9. A size of 0 gives an empty array.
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
