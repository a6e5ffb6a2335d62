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

/**
 * Policy report with the same page as PolicyReportPdf (logo, creator lines, links, title, then
 * the table), for callers whose column titles are not all among the ones PolicyReportPdf knows,
 * such as the single-policy report with "Policy Date", "Policy Status", "Premium Amount" and
 * "Remarks". Header and data cells come from one walk over headerInfo in the caller's order, so a
 * title this class does not know gets empty cells and the rows stay aligned.
 */
public class PdfReport {

    /**
     * Same arguments and outcome as PolicyReportPdf.create: title is not used (the file is named
     * mypolicyreminder_&lt;timestamp&gt;.pdf under MyPolicyReminderApp in external storage),
     * user_name goes on the "Created by" line and vTit is the heading above the table. Any
     * exception is printed and swallowed; the result is null only if the failure comes before the
     * path is built.
     */
    public static File generatePdf(String title, List<Policy> policyList, String[] headerInfo, byte[] imageByte, String user_name, String vTit) {
        File pdfFile = null;
        try {
            File dest = new File(Environment.getExternalStorageDirectory() + File.separator + "MyPolicyReminderApp");
            if (!dest.exists()) {
                dest.mkdir();
            }
            // Second resolution, as in the sibling writers: two reports in the same second share
            // a path and the later one overwrites the earlier.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            pdfFile = new File(dest + File.separator + "mypolicyreminder_" + timeStamp + ".pdf");
            FileOutputStream fOut = new FileOutputStream(pdfFile);

            Document document = new Document(PageSize.A4.rotate());
            PdfWriter.getInstance(document, fOut);
            document.open();

            PdfPTable table = buildTable(policyList, headerInfo);

            Image image = Image.getInstance(imageByte);
            image.scaleAbsolute(100F, 100F);
            // Top left corner of the landscape page, as in the sibling writers.
            image.setAbsolutePosition((170 - image.getScaledWidth()) / 2, (1065 - image.getScaledHeight()) / 2);

            Font smallFont = new Font(Font.HELVETICA, 9, Font.NORMAL, Color.BLACK);
            Font smallBoldFont = new Font(Font.HELVETICA, 9, Font.BOLD, Color.BLACK);
            Font titleFont = new Font(Font.HELVETICA, 18, Font.NORMAL, Color.BLACK);

            Paragraph createdByUser = new Paragraph("Created by : ", smallFont);
            createdByUser.add(new Chunk(user_name, smallBoldFont));
            // Starts the text below the logo.
            createdByUser.setSpacingBefore(70f);

            Paragraph createdByTimeStamp = new Paragraph("Created on : ", smallFont);
            createdByTimeStamp.add(new Chunk(ApiUtils.currentTimestamp(), smallBoldFont));

            Paragraph downloadAppLink = new Paragraph("Download App Link : ", smallFont);
            Chunk chunkAppLink = new Chunk("My Policy Reminder App !", smallBoldFont);
            chunkAppLink.setAnchor("http://www.app-download.example/?app=redirect");
            downloadAppLink.add(chunkAppLink);

            Paragraph websiteLink = new Paragraph("Website Link : ", smallFont);
            Chunk chunkWebLink = new Chunk("www.app-download.example", smallBoldFont);
            chunkWebLink.setAnchor("http://www.app-download.example/?app=redirect");
            websiteLink.add(chunkWebLink);

            Paragraph pdfTitle = new Paragraph(vTit, titleFont);
            pdfTitle.setAlignment(Element.ALIGN_CENTER);
            pdfTitle.setSpacingAfter(12f);

            document.add(image);
            document.add(createdByUser);
            document.add(createdByTimeStamp);
            document.add(downloadAppLink);
            document.add(websiteLink);
            document.add(pdfTitle);
            document.add(table);

            document.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pdfFile;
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
                if ("Policy Status".equals(header) || "Previous Policy Status".equals(header)) {
                    table.addCell(statusCell(policy.getPolicyStatus()));
                } else {
                    table.addCell(cellText(policy, header));
                }
            }
        }
        return table;
    }

    /**
     * The value shown under a column title. The titles the sibling writers know read the same
     * getters as there; an unknown title gives an empty cell.
     */
    static String cellText(Policy policy, String header) {
        switch (header) {
            case "Policy Number":      return policy.getPolicyNumber();
            case "Policy Holder Name": return policy.getHolderName();
            case "Policy Company":     return policy.getCompany();
            case "(DOC) Start Date":   return policy.getStartDate();
            case "Term":               return policy.getTerm();
            case "Plan":               return policy.getPlan();
            case "Mode":               return policy.getMode();
            case "Maturity Date":      return policy.getMaturityDate();
            case "Policy Date":
            case "Previous Date":      return policy.getPolicyDate();
            case "Next Payment Date":  return policy.getNextPaymentDate();
            case "Remaining Days":     return policy.getRemainingDays();
            case "Premium Amount":     return policy.getPremiumAmount();
            case "Remarks":            return policy.getRemarks();
            default:                   return "";
        }
    }

    /**
     * Green for paid, red for not paid (both ignoring case), orange for anything else, including
     * a missing status.
     */
    static PdfPCell statusCell(String status) {
        PdfPCell cell = new PdfPCell(new Phrase(status == null ? "" : status));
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
