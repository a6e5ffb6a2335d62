package com.nortanor.www.pdf;

import android.os.Environment;

import b.b.b.J;
import b.b.b.K;
import b.b.b.L;
import b.b.b.e_2;
import b.b.b.f.Cb;
import b.b.b.f.Ta;
import b.b.b.f.Xa;
import b.b.b.h;
import b.b.b.k;
import b.b.b.m;
import b.b.b.q;
import b.b.b.u;

import com.google.android.gms.common.util.b_2;
import com.nortanor.www.model.Policy;
import com.nortanor.www.util.ApiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the PDF report of a policy list.
 */
public class PdfReportBuilder {

    // ── Cell helpers ─────────────────────────────────────────────────────────

    public static Ta createCell(String content) {
        // Every header label goes through this method, so header styling changes in one place.
        q labelFont = new q(q.a_2.HELVETICA, 12.0f, 0, e_2.a);
        L phrase = new L(content, labelFont);
        Ta cell = new Ta(phrase);
        cell.a(e_2.e);
        cell.e(1);
        return cell;
    }

    // ── Table builder ────────────────────────────────────────────────────────

    public static Xa createTable(
            List<Policy> policies,
            String[] attributes,
            Map<String, String> policyNumberWiseMobileMap,
            Map<String, String[]> policyNumberWiseBrandNameMap
    ) {
        // There is one column per attribute plus Sr.No. attributes must hold only the labels
        // checked below, each once. An unknown or repeated label adds a column that gets no cells,
        // which shifts every row.
        float[] columnWidths = columnWidths(attributes.length + 1);
        Xa table = new Xa(columnWidths);
        table.d(100f);

        table.e().a(true);
        table.e().b(true);
        table.e().a(e_2.b_4);

        // Header and data cells are checked in the same label order. Keep both lists aligned, or
        // values land under the wrong heading.
        table.a(createCell("Sr.No."));

        if (b_2.a(attributes, "Policy Number"))        table.a(createCell("Policy Number"));
        if (b_2.a(attributes, "Policy Holder Name"))   table.a(createCell("Policy Holder Name"));
        if (b_2.a(attributes, "Policy Company"))       table.a(createCell("Policy Company"));
        if (b_2.a(attributes, "(DOC) Start Date"))     table.a(createCell("(DOC) Start Date"));
        if (b_2.a(attributes, "Term"))                 table.a(createCell("Term"));
        if (b_2.a(attributes, "Plan"))                 table.a(createCell("Plan"));
        if (b_2.a(attributes, "Mode"))                 table.a(createCell("Mode"));
        if (b_2.a(attributes, "Maturity Date"))        table.a(createCell("Maturity Date"));
        if (b_2.a(attributes, "F.U.P."))               table.a(createCell("F.U.P."));
        if (b_2.a(attributes, "Instlmnt Premium"))     table.a(createCell("Instlmnt Premium"));
        if (b_2.a(attributes, "Due"))                  table.a(createCell("Due"));
        if (b_2.a(attributes, "GST"))                  table.a(createCell("GST"));
        if (b_2.a(attributes, "Total Premium"))        table.a(createCell("Total Premium"));
        if (b_2.a(attributes, "Previous Date"))       table.a(createCell("Previous Date"));
        if (b_2.a(attributes, "Policy Status"))        table.a(createCell("Policy Status"));
        if (b_2.a(attributes, "Next Payment Date"))    table.a(createCell("Next Payment Date"));
        if (b_2.a(attributes, "Remaining Days"))       table.a(createCell("Remaining Days"));
        if (b_2.a(attributes, "Mobile No"))            table.a(createCell("Mobile No"));
        if (b_2.a(attributes, "Remarks"))              table.a(createCell("Remarks"));
        if (b_2.a(attributes, "Branch Name"))          table.a(createCell("Branch Name"));
        if (b_2.a(attributes, "Address"))              table.a(createCell("Address"));

        // Data rows: clear the default cell colour set for the header
        table.e().a((e_2) null);
        table.e(1);

        // en-IN groups digits in lakhs, so 125000 is shown with digits 1,25,000.00.
        NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
        double totalAmountPaid = 0, totalAmountNotPaid = 0, totalAmountUnderProcess = 0;
        int sno = 1;

        // Totals and table rows come from the same pass. A policy counts toward at most one total,
        // chosen by its status compared case-insensitively.
        for (Policy policy : policies) {
            // Accumulate totals
            if (policy.getPolicyStatus().equalsIgnoreCase("paid")) {
                // A premium that is missing or not a number is left out of the total, but the row
                // is still printed.
                try { totalAmountPaid += Double.parseDouble(policy.getPremiumAmount().trim()); } catch (Exception ignore) {}
            } else if (policy.getPolicyStatus().equalsIgnoreCase("not paid")) {
                try { totalAmountNotPaid += Double.parseDouble(policy.getPremiumAmount().trim()); } catch (Exception ignore) {}
            } else if (policy.getPolicyStatus().equalsIgnoreCase("under process")) {
                try { totalAmountUnderProcess += Double.parseDouble(policy.getPremiumAmount().trim()); } catch (Exception ignore) {}
            }

            // Serial numbers start at 1 and follow list order.
            table.a("" + sno++);

            if (b_2.a(attributes, "Policy Number"))          table.a(policy.getPolicyNumber());
            if (b_2.a(attributes, "Policy Holder Name"))     table.a(policy.getHolderName());
            if (b_2.a(attributes, "Policy Company"))         table.a(policy.getCompany());
            if (b_2.a(attributes, "(DOC) Start Date"))       table.a(policy.getStartDate());
            if (b_2.a(attributes, "Term"))                   table.a(policy.getTerm());
            if (b_2.a(attributes, "Plan"))                   table.a(policy.getPlan());
            if (b_2.a(attributes, "Mode"))                   table.a(policy.getMode());
            if (b_2.a(attributes, "Maturity Date"))          table.a(policy.getMaturityDate());
            if (b_2.a(attributes, "F.U.P."))                 table.a(policy.getPolicyDate());
            if (b_2.a(attributes, "Instlmnt Premium"))       table.a(policy.getNominee());
            if (b_2.a(attributes, "Due"))                    table.a(policy.getClientName());
            if (b_2.a(attributes, "GST"))                    table.a(policy.getClientPhone());
            if (b_2.a(attributes, "Total Premium"))          table.a(policy.getPremiumAmount());
            if (b_2.a(attributes, "Previous Date"))          table.a(policy.getPolicyDate());

            if (b_2.a(attributes, "Policy Status")) {
                // Any status other than paid or not paid, including under process, gets the third
                // colour.
                Ta statusCell = new Ta(new L(policy.getPolicyStatus()));
                if (policy.getPolicyStatus().equalsIgnoreCase("paid"))
                    statusCell.a(e_2.j);
                else if (policy.getPolicyStatus().equalsIgnoreCase("not paid"))
                    statusCell.a(e_2.f);
                else
                    statusCell.a(e_2.h);
                table.a(statusCell);
            }

            if (b_2.a(attributes, "Next Payment Date"))     table.a(policy.getNextPaymentDate());
            if (b_2.a(attributes, "Remaining Days"))        table.a(policy.getRemainingDays());
            if (b_2.a(attributes, "Mobile No"))             table.a(policyNumberWiseMobileMap.get(policy.getPolicyNumber()));
            if (b_2.a(attributes, "Remarks"))               table.a(policy.getRemarks());

            if (b_2.a(attributes, "Branch Name")) {
                try {
                    // Map values are [branch, address]. A missing key or any other length yields
                    // an empty cell, so the row keeps its width.
                    String[] branchDetails = policyNumberWiseBrandNameMap.get(policy.getPolicyNumber());
                    String branchName = (branchDetails != null && branchDetails.length == 2) ? branchDetails[0] : "";
                    table.a(branchName);
                } catch (Exception ignore) {}
            }

            if (b_2.a(attributes, "Address")) {
                try {
                    String[] branchDetails = policyNumberWiseBrandNameMap.get(policy.getPolicyNumber());
                    String address = (branchDetails != null && branchDetails.length == 2) ? branchDetails[1] : "";
                    table.a(address);
                } catch (Exception ignore) {}
            }
        }

        // Total row — paid
        if (totalAmountPaid != 0) {
            // Summary rows span all attributes.length + 1 columns and appear only for non-zero
            // totals.
            try {
                L total = new L();
                // new BigDecimal(double) keeps the exact binary value, and the formatter rounds it
                // to two decimals for display.
                total.add(new h(
                        "Total Amount :- Paid = Rs " + currencyFormatter.format(new BigDecimal(totalAmountPaid)),
                        new q(q.a_2.TIMES_ROMAN, 18.0f, 1)
                ));
                Ta cellTotal = new Ta(total);
                cellTotal.d(attributes.length + 1);
                cellTotal.a(e_2.i);
                table.a(cellTotal);
            } catch (Exception e) { e.printStackTrace(); }
        }

        // Total row — not paid
        if (totalAmountNotPaid != 0) {
            try {
                L total = new L();
                total.add(new h(
                        "Total Amount :- Not Paid = Rs " + currencyFormatter.format(new BigDecimal(totalAmountNotPaid)),
                        new q(q.a_2.TIMES_ROMAN, 18.0f, 1)
                ));
                Ta cellTotal = new Ta(total);
                cellTotal.d(attributes.length + 1);
                // The not paid and under process totals reuse the colours of their status cells.
                cellTotal.a(e_2.f);
                table.a(cellTotal);
            } catch (Exception e) { e.printStackTrace(); }
        }

        // Total row — under process
        if (totalAmountUnderProcess != 0) {
            try {
                L total = new L();
                total.add(new h(
                        "Total Amount :- Under Process = Rs " + currencyFormatter.format(new BigDecimal(totalAmountUnderProcess)),
                        new q(q.a_2.TIMES_ROMAN, 18.0f, 1)
                ));
                Ta cellTotal = new Ta(total);
                cellTotal.d(attributes.length + 1);
                cellTotal.a(e_2.h);
                table.a(cellTotal);
            } catch (Exception e) { e.printStackTrace(); }
        }

        return table;
    }

    // ── Main PDF creator ─────────────────────────────────────────────────────

    public static File createPdf(
            String path,
            List<Policy> policies,
            String[] attributes,
            byte[] fileImageBytes,
            String agentDetails,
            String policyExpiryStatusText,
            Map<String, String> policyNumberWiseMobileMap,
            Map<String, String[]> policyNumberWiseBrandNameMap
    ) {
        File pdfFilePath = null;
        try {
            // The folder sits directly under external storage. mkdir creates only one level, and a
            // failure there shows up when the file is opened.
            String fpath = Environment.getExternalStorageDirectory() + File.separator + "MyPolicyReminderApp";
            File file = new File(fpath);
            if (!file.exists()) file.mkdir();

            Date date = new Date();
            // The timestamp goes down to the second, so two exports in the same second write to
            // one file and the later one truncates the earlier.
            String fileName = "mypolicyreminder_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);
            // This path is returned even if writing fails afterwards, so the caller may get an
            // incomplete file. The result is null only when a failure comes before this line.
            pdfFilePath = new File(fpath + File.separator + fileName + ".pdf");
            FileOutputStream fout = new FileOutputStream(pdfFilePath);

            k document = new k(J.k.E());
            Cb.a(document, fout);
            document.a();

            Xa table = createTable(policies, attributes, policyNumberWiseMobileMap, policyNumberWiseBrandNameMap);

            u image = u.a(fileImageBytes);
            image.a(100, 100);
            image.d(
                    (170.0f - image.Z()) / 2.0f,
                    (1065.0f - image.Y()) / 2.0f
            );

            q printFont0 = new q(q.a_2.HELVETICA, 9.0f, 0, e_2.e);
            q printFont1 = new q(q.a_2.HELVETICA, 9.0f, 1, e_2.e);
            q printFont2 = new q(q.a_2.HELVETICA, 18.0f, 0, e_2.e);

            K generatedFromText = new K("Created by : ", printFont0);
            generatedFromText.add(new h(agentDetails, printFont1));
            generatedFromText.f(70f);

            K generatedOnText = new K("Created on : ", printFont0);
            generatedOnText.add(new h(ApiUtils.currentTimestamp(), printFont1));

            K downloadLink = new K("Download App Link : ", printFont0);
            h downloadLinkAnchor = new h("My Policy Reminder App !", printFont1);
            downloadLinkAnchor.b("http://www.duealerts.example/?app=redirect");
            downloadLink.add(downloadLinkAnchor);

            K websiteLink = new K("Website Link : ", printFont0);
            h websiteAnchor = new h("www.duealerts.example", printFont1);
            websiteAnchor.b("http://www.duealerts.example/?app=redirect");
            websiteLink.add(websiteAnchor);

            K exportedOnText = new K(policyExpiryStatusText, printFont2);
            exportedOnText.f(1);
            exportedOnText.e(12f);

            // The add order sets page order: logo, creator and date lines, links, status heading,
            // then the table.
            document.a((m) image);
            document.a(generatedFromText);
            document.a(generatedOnText);
            document.a(downloadLink);
            document.a(websiteLink);
            document.a(exportedOnText);
            document.a(table);

            document.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pdfFilePath;
    }

    // ── Column widths ────────────────────────────────────────────────────────

    public static float[] columnWidths(int size) {
        // These are relative weights: Sr.No. gets 1 and every other column gets 2. Size 4 gives
        // {1,2,2,2}, so the first column takes 1/7 of the width.
        float[] widths = new float[size];
        for (int i = 0; i < size; i++) {
            widths[i] = (i == 0) ? 1 : 2;
        }
        return widths;
    }
}
