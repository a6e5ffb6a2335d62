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

import com.nortanor.www.model.Policy;
import com.nortanor.www.util.ApiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Same layout as PolicyReportPdf, with extra columns read from mobile_nos and branch_details. Both
 * maps are keyed by policy number.
 */
public class PolicyReportWithDetailsPdf {

    /**
     * Any exception is printed and swallowed. The result is null only if the failure comes before
     * the path is built; a later failure still returns the path, possibly with no complete file
     * behind it.
     */
    public static File writePdf(String title, List<Policy> pList, String[] headerInfo, byte[] imageByte, String user_name, String vTit, Map<String, String> mobile_nos, Map<String, String[]> branch_details) {
        File pdfFile = null;
        try {
            File dest = new File(Environment.getExternalStorageDirectory() + File.separator + "MyPolicyReminderApp");
            if (!dest.exists()) {
                // The result of mkdir is not checked. If the folder can't be made, the stream
                // below throws and the catch handles it.
                dest.mkdir();
            }
            Date date = new Date();
            // Names only go down to the second, so two reports in the same second, from either
            // report class, share a path and the later one overwrites the earlier.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);
            String imageFileName = "mypolicyreminder_" + timeStamp;
            pdfFile = new File(dest + File.separator + imageFileName + ".pdf");
            FileOutputStream fOut = new FileOutputStream(pdfFile);

            k document = new k(J.k.E());
            Cb.a(document, fOut);
            document.a();

            Xa table = buildTable(pList, headerInfo, mobile_nos, branch_details);

            u image = u.a(imageByte);
            image.a(100F, 100F);

            float documentWidth = 170;
            float documentHeight = 1065;
            // With a value of 100 from image.Z(), this gives (170 - 100) / 2 = 35. With 100 from
            // image.Y(), the vertical value is (1065 - 100) / 2 = 482.5.
            float middleOfTheDocument = (documentWidth - image.Z()) / 2;
            float middleVerticalOfTheDocument = (documentHeight - image.Y()) / 2;

            image.d(middleOfTheDocument, middleVerticalOfTheDocument);

            q smallFont = new q(q.a_2.HELVETICA, 9, 0, e_2.e);
            q smallBoldFont =  new q(q.a_2.HELVETICA, 9, 1, e_2.e);
            q titleFont = new q(q.a_2.HELVETICA, 18, 0, e_2.e);

            K createdByUser = new K("Created by : ", smallFont);
            createdByUser.add(new h(user_name, smallBoldFont));
            createdByUser.f(70f);

            K createdByTimeStamp = new K("Created on : ", smallFont);
            createdByTimeStamp.add(new h(ApiUtils.currentTimestamp(), smallBoldFont));

            K downloadAppLink = new K("Download App Link : ", smallFont);
            h chunkAppLink = new h("My Policy Reminder App !", smallBoldFont);
            chunkAppLink.b("http://www.app-download.example/?app=redirect");
            downloadAppLink.add(chunkAppLink);

            K websiteLink = new K("Website Link : ", smallFont);
            h chunkWebLink = new h("www.app-download.example", smallBoldFont);
            chunkWebLink.b("http://www.app-download.example/?app=redirect");
            websiteLink.add(chunkWebLink);

            K pdfTitle = new K(vTit, titleFont);
            pdfTitle.f(1);
            pdfTitle.e(12f);

            document.a((m) image);
            document.a(createdByUser);
            document.a(createdByTimeStamp);
            document.a(downloadAppLink);
            document.a(websiteLink);
            document.a(pdfTitle);
            document.a(table);

            document.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pdfFile;
    }

    public static Ta createCell(String content) {
        q headerFont = new q(q.a_2.HELVETICA, 12, 0, e_2.a);
        Ta cell = new Ta(new L(content, headerFont));
        cell.a(e_2.e);
        cell.e(1);
        return cell;
    }

    public static Xa buildTable(List<Policy> pList, String[] headerInfo, Map<String, String> mobile_nos, Map<String, String[]> branch_details) {
        // One column per headerInfo entry, plus the serial column. Each entry must be one of the
        // names matched below, including the six extra ones, and appear only once. Otherwise the
        // column count won't match the cells added.
        float[] columnsWidth = createColumnWidths(headerInfo.length + 1);
        Xa table = new Xa(columnsWidth);

        // 100% width
        table.d(100);

        // column headers
        table.e().a(true);
        table.e().b(true);

        table.e().a(e_2.b_4);
        table.a(createCell("Sr.No."));

        if (com.google.android.gms.common.util.b_2.a(headerInfo, "Policy Number"))
            table.a(createCell("Policy Number"));
        if (com.google.android.gms.common.util.b_2.a(headerInfo, "Policy Holder Name"))
            table.a(createCell("Policy Holder Name"));
        if (com.google.android.gms.common.util.b_2.a(headerInfo, "Policy Company"))
            table.a(createCell("Policy Company"));
        if (com.google.android.gms.common.util.b_2.a(headerInfo, "(DOC) Start Date"))
            table.a(createCell("(DOC) Start Date"));
        if (com.google.android.gms.common.util.b_2.a(headerInfo, "Term"))
            table.a(createCell("Term"));
        if (com.google.android.gms.common.util.b_2.a(headerInfo, "Plan"))
            table.a(createCell("Plan"));
        if (com.google.android.gms.common.util.b_2.a(headerInfo, "Mode"))
            table.a(createCell("Mode"));
        if (com.google.android.gms.common.util.b_2.a(headerInfo, "Maturity Date"))
            table.a(createCell("Maturity Date"));
        if (com.google.android.gms.common.util.b_2.a(headerInfo, "Previous Date"))
            table.a(createCell("Previous Date"));
        if (com.google.android.gms.common.util.b_2.a(headerInfo, "Previous Policy Status"))
            table.a(createCell("Previous Policy Status"));
        if (com.google.android.gms.common.util.b_2.a(headerInfo, "Next Payment Date"))
            table.a(createCell("Next Payment Date"));
        if (com.google.android.gms.common.util.b_2.a(headerInfo, "Remaining Days"))
            table.a(createCell("Remaining Days"));
        if (com.google.android.gms.common.util.b_2.a(headerInfo, "Mobile No"))
            table.a(createCell("Mobile No"));
        if (com.google.android.gms.common.util.b_2.a(headerInfo, "Remarks"))
            table.a(createCell("Remarks"));
        if (com.google.android.gms.common.util.b_2.a(headerInfo, "Branch Name"))
            table.a(createCell("Branch Name"));
        if (com.google.android.gms.common.util.b_2.a(headerInfo, "Address"))
            table.a(createCell("Address"));
        if (com.google.android.gms.common.util.b_2.a(headerInfo, "Policy Ref. No"))
            table.a(createCell("Policy Ref. No"));
        if (com.google.android.gms.common.util.b_2.a(headerInfo, "Vehicle Name"))
            table.a(createCell("Vehicle Name"));

        table.e().a((e_2) null);
        table.e(1);

        // rows content
        int rowNumber = 1;
        // Each row must add exactly one cell per header cell, in the same order as the header
        // checks above. The branch and address blocks add an empty string instead of skipping, to
        // keep this count. An empty list leaves only the header row.
        for (Policy policy : pList) {
            rowNumber++;
            // rowNumber starts at 1 and is bumped first, so rows are numbered 1, 2, 3 and so on.
            table.a("" + (rowNumber - 1));

            if (com.google.android.gms.common.util.b_2.a(headerInfo, "Policy Number"))
                table.a(policy.getPolicyNumber());
            if (com.google.android.gms.common.util.b_2.a(headerInfo, "Policy Holder Name"))
                table.a(policy.getHolderName());
            if (com.google.android.gms.common.util.b_2.a(headerInfo, "Policy Company"))
                table.a(policy.getCompany());
            if (com.google.android.gms.common.util.b_2.a(headerInfo, "(DOC) Start Date"))
                table.a(policy.getStartDate());
            if (com.google.android.gms.common.util.b_2.a(headerInfo, "Term"))
                table.a(policy.getTerm());
            if (com.google.android.gms.common.util.b_2.a(headerInfo, "Plan"))
                table.a(policy.getPlan());
            if (com.google.android.gms.common.util.b_2.a(headerInfo, "Mode"))
                table.a(policy.getMode());
            if (com.google.android.gms.common.util.b_2.a(headerInfo, "Maturity Date"))
                table.a(policy.getMaturityDate());
            if (com.google.android.gms.common.util.b_2.a(headerInfo, "Previous Date"))
                table.a(policy.getPolicyDate());
            if (com.google.android.gms.common.util.b_2.a(headerInfo, "Previous Policy Status")) {
                Ta statusCell = new Ta(new L(policy.getPolicyStatus()));
                // Matching ignores case. Any status other than "paid" or "not paid" takes the last
                // branch. A null status throws here, and the exception ends up in writePdf's
                // catch.
                if (policy.getPolicyStatus().equalsIgnoreCase("paid")) {
                    statusCell.a(e_2.j);
                } else if (policy.getPolicyStatus().equalsIgnoreCase("not paid")) {
                    statusCell.a(e_2.f);
                } else {
                    statusCell.a(e_2.h);
                }
                table.a(statusCell);
            }
            if (com.google.android.gms.common.util.b_2.a(headerInfo, "Next Payment Date"))
                table.a(policy.getNextPaymentDate());
            if (com.google.android.gms.common.util.b_2.a(headerInfo, "Remaining Days"))
                table.a(policy.getRemainingDays());
            if (com.google.android.gms.common.util.b_2.a(headerInfo, "Mobile No"))
                table.a(mobile_nos.get(policy.getPolicyNumber()));
            if (com.google.android.gms.common.util.b_2.a(headerInfo, "Remarks"))
                table.a(policy.getRemarks());
            if (com.google.android.gms.common.util.b_2.a(headerInfo, "Branch Name")) {
                try {
                    // Each branch_details value must hold exactly two strings: branch name at
                    // index 0, address at index 1. A missing entry or any other length gives an
                    // empty cell.
                    String[] addrs = branch_details.get(policy.getPolicyNumber());
                    if (addrs != null && addrs.length == 2) {
                        table.a(addrs[0]);
                    } else {
                        table.a("");
                    }
                } catch (Exception e) {
                }
            }
            if (com.google.android.gms.common.util.b_2.a(headerInfo, "Address")) {
                try {
                    // Same lookup as the branch column; index 1 holds the address.
                    String[] addrs = branch_details.get(policy.getPolicyNumber());
                    if (addrs != null && addrs.length == 2) {
                        table.a(addrs[1]);
                    } else {
                        table.a("");
                    }
                } catch (Exception e) {
                }
            }
            if (com.google.android.gms.common.util.b_2.a(headerInfo, "Policy Ref. No"))
                table.a(policy.getMaturityDateRef() + "");
            if (com.google.android.gms.common.util.b_2.a(headerInfo, "Vehicle Name"))
                table.a(policy.getAgentName());
        }
        return table;
    }

    /**
     * The first column gets weight 1 and the rest get 2, so size 4 gives {1, 2, 2, 2}.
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
