/*
 * Reads a policy statement PDF page by page and pulls table rows out of the text strings in each
 * page's content stream. The rows become JSON policy records that are sent to the server, with
 * local storage as the fallback when the reply lacks success. uploadPdf drives the page loop.
 * uploadPage tokenises one page into comma-joined rows, uploadRows maps row fields to JSON and
 * counts them, and postPolicies posts each batch and stores the result through PolicyDatabase. The
 * two instance fields carry the outcome across pages and decide uploadPdf's return value.
 */
package com.nortanor.www.upload;

import android.content.Context;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PRIndirectReference;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PRTokeniser;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.RandomAccessFileOrArray;

import com.nortanor.www.PolicyDatabase;
import com.nortanor.www.util.AesCrypto;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PolicyUploader {

    /**
     * Set to true once any batch is stored, from either the server reply or the local fallback. It
     * is never reset, so reusing one instance carries it over.
     */
    boolean uploadSucceeded = false;

    /**
     * Running count of rows turned into JSON across all pages, counted whether or not they were
     * stored. It is never reset.
     */
    int insertedRows = 0;

    public int uploadPdf(String folderFilePath, String mobile, String loginPassword, Context ctx) {
        try {
            System.out.println("*********************************** START PDF FILE UPLOAD ************************************");
            // Pages are numbered from 1. The loop stops at the first page where uploadPage returns
            // false, which happens only when an exception escapes its parsing or upload.
            int index = 1;
            while (uploadPage(index, folderFilePath, mobile, loginPassword, ctx)) {
                System.out.println("pageNo :::::::::: " + index);
                index++;
            }
            System.out.println("*********************************** END PDF FILE UPLOAD ***********************************");
        } catch (Exception e) {
            e.getMessage();
        }
        // Returns 0 when no row was built and -1 when rows were built but no batch was stored;
        // otherwise it returns the row count. For example, pages yielding 10 and 5 rows with one
        // stored batch return 15.
        if (insertedRows == 0)
            return 0;
        else
            return uploadSucceeded == false ? -1 : insertedRows;
    }

    public boolean uploadPage(int pageNo, String folderFilePath, String mobile, String loginPassword, Context ctx) {
        Document document = null;
        try {
            List<String> sheetDataRowList = new ArrayList<String>();
            System.out.println("********************************* pageNo :" + pageNo + " *************************** ");
            // The number of header strings to skip before data starts: 31 on page 1 and 23 on
            // later pages, lowered when the markers below appear.
            int tblHdrIndex = 23;
            if (pageNo == 1) {
                tblHdrIndex = 31;
            }
            document = new Document();
            StringBuffer rowData = new StringBuffer();
            document.open();
            PdfReader reader = new PdfReader(folderFilePath);
            PdfDictionary page = reader.getPageN(pageNo);
            reader.close();
            // The page's Contents entry must be a single indirect stream. An array of streams
            // fails the cast and ends the page with false.
            byte[] contentBytes = PdfReader.getStreamBytes((PRStream) PdfReader.getPdfObject((PRIndirectReference) page.get(PdfName.CONTENTS)));
            // Only string tokens are used below, which are the text operands of the page;
            // operators, numbers and names are skipped.
            PRTokeniser scan = new PRTokeniser(new RandomAccessFileOrArray(contentBytes));
            StringBuffer quotedRows = new StringBuffer();
            StringBuffer valueRow = new StringBuffer();
            String tempPdfText;
            boolean nameOfAssuredExists = false;
            // Number of values in one data row; 13 once an FY/ST/MT marker was seen
            int columnCount = 12;
            int valueCount = 0;
            // Stays true while header strings are being counted in valueCount.
            boolean tableHeader = true;
            // Position of the current value within the data row being built.
            int remExtraCharsIndex = 0;
            boolean containsFlag = false;
            while (scan.nextToken()) {
                if (scan.getTokenType() == PRTokeniser.TK_STRING) {
                    tempPdfText = scan.getStringValue();
                    try {
                        // A "Name of Assured" string switches to a shorter header of 19 or 12
                        // strings. A later "Flg" string, while valueCount is 20 or less, switches
                        // it to 20 or 13 and turns on the marker handling below.
                        if (nameOfAssuredExists && tempPdfText.contains("Flg") && valueCount <= 20) {
                            tblHdrIndex = (pageNo == 1 ? 20 : 13);
                            containsFlag = true;
                        } else if (tempPdfText.contains("Name of Assured")) {
                            tblHdrIndex = (pageNo == 1 ? 19 : 12);
                            nameOfAssuredExists = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // "x-none" strings count as neither header nor data. They only flush the
                    // pending valueRow into quotedRows.
                    if ("x-none".equals(tempPdfText)) {
                        tempPdfText = valueRow.toString();
                        if (!"".equals(tempPdfText)) {
                            quotedRows.append("\"" + tempPdfText + "\",");
                            valueRow = new StringBuffer();
                        }
                    } else {
                        if (tableHeader) {
                            valueCount++;
                            // The header ends on the string whose count equals tblHdrIndex, and
                            // that string itself is discarded.
                            if (tblHdrIndex == valueCount) {
                                tableHeader = false;
                            }
                        } else {
                            remExtraCharsIndex++;
                            // The value that fills the last slot closes the row: it is appended
                            // without a trailing comma and the row is stored. With 12 slots,
                            // values A to L become "A,B,...,K,L", which is twelve fields.
                            if (remExtraCharsIndex == columnCount) {
                                valueRow.append(tempPdfText);
                                valueRow.append("\n");
                                remExtraCharsIndex = 0;
                                rowData.append(tempPdfText);
                                sheetDataRowList.add(rowData.toString());
                                rowData.delete(0, rowData.length());
                                if (containsFlag) {
                                    columnCount = 12;
                                }
                            } else {
                                // In Flg tables an FY, ST or MT marker takes a slot but is not
                                // stored. The row grows to 13 slots so it still yields twelve
                                // fields, and the count returns to 12 once that row ends.
                                if (tempPdfText != null && containsFlag && ("FY".equals(tempPdfText.trim()) || "ST".equals(tempPdfText.trim()) || "MT".equals(tempPdfText.trim()))) {
                                    columnCount = 13;
                                } else {
                                    rowData.append(tempPdfText + ",");
                                    valueRow.append(tempPdfText + ",");
                                }
                            }
                        }
                    }
                }
            }
            System.out.println("sheetDataRowList :::::::::::::::: " + sheetDataRowList.size());
            // Rows from this page are posted before the next page is read; the returned value is
            // ignored.
            uploadRows(sheetDataRowList, loginPassword, mobile, ctx);
            System.out.println("---------------------------------------SUCCESSFULL FIle UPLOAD PAGE NO :::::::::::::: " + pageNo + " -------------------------------------------  ");
            document.close();
            return true;
        } catch (Exception e) {
            if (document != null) {
                try {
                    document.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
            // This false is what stops the page loop in uploadPdf.
            return false;
        }
    }

    public boolean uploadRows(List<String> sheetDataRowList, String loginPassword, String mobile, Context ctx) {
        JSONArray policyArray = new JSONArray();
        for (String row : sheetDataRowList) {
            // Fields by position: 1 policy number, 2 holder name, 3 start date, 4 plan and term
            // joined by "-" or "/", 5 mode, 6 fup part, 7 instalment premium, 8 due, 9 tax, 10
            // total premium. Fields 0 and 11 are not used.
            String[] rowData = row.split(",");
            // A row with too few fields, or with no separator in field 4, throws and is skipped;
            // the other rows still go out.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("policyNo", rowData[1].trim());
                // "P/T" becomes "P-T", which gives plan P and term T.
                jsonObject.put("term", rowData[4].replace("/", "-").split("-")[1].trim());
                jsonObject.put("plan", rowData[4].replace("/", "-").split("-")[0].trim());
                jsonObject.put("doc", rowData[3].trim());
                jsonObject.put("policyHolderName", rowData[2].trim());
                jsonObject.put("mode", ApiUtils.normalizeFrequency(rowData[5].trim()));
                // fup is set only when field 6 contains exactly one slash. It takes the start date
                // up to its first slash and appends field 6, so "A/B/C" with "X/Y" gives "A/X/Y".
                if (rowData[6].trim().split("/").length == 2) {
                    jsonObject.put("fup", rowData[3].trim().split("/")[0] + "/" + rowData[6].trim());
                }
                jsonObject.put("instPremium", rowData[7].trim());
                jsonObject.put("due", rowData[8].trim());
                jsonObject.put("totPremium", rowData[10].trim());
                jsonObject.put("tax", rowData[9].trim());
                policyArray.put(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Pages that yield no records send no request.
        if (policyArray.length() > 0) {
            postPolicies(policyArray, mobile, ctx);
        }
        // Rows are counted as built, not as stored.
        insertedRows = insertedRows + policyArray.length();
        return false;
    }

    public boolean postPolicies(JSONArray policyArray, String mobile, Context ctx) {
        try {
            // The helper returns the key first and the encoded payload second; the same key later
            // decrypts the reply.
            String[] dueListRetval = ApiUtils.buildDueListRequest(mobile, policyArray.toString());
            String key = dueListRetval[0];
            String payLoad = dueListRetval[1];
            String servicePath = "/myPolicyReminderInsertDueLIst.lic";
            String result = ApiUtils.postForm(ServerConfig.baseUrl + servicePath, "payLoad=" + payLoad);

            // A successful reply carries the encrypted records after the first "success_". A reply
            // that contains "success" without that prefix throws here and is caught below, storing
            // nothing.
            if (result.contains("success")) {
                result = result.split("success_")[1];
                result = AesCrypto.decrypt(result, key);

                PolicyDatabase db = new PolicyDatabase(ctx);
                if (db.insertPoliciesFromJson(result, mobile)) {
                    uploadSucceeded = true;
                }
            } else {
                // Server did not accept the list: store the policies locally.
                try {
                    PolicyDatabase policyDatabase = new PolicyDatabase(ctx);
                    // Local records get ids counting down from the value getNextOfflinePolicyId
                    // returns: with N, three policies get N, N - 1 and N - 2.
                    int id = policyDatabase.getNextOfflinePolicyId();
                    for (int i = 0; i < policyArray.length(); i++) {
                        try {
                            // getJSONObject returns the element held in the array, so these puts
                            // change what is inserted below. If one record fails here, it is still
                            // inserted without the added fields.
                            JSONObject jsonObject = policyArray.getJSONObject(i);
                            jsonObject.put("id", id - i);
                            jsonObject.put("paymentStatus", "Not Paid");
                            jsonObject.put("policy_company", "Life Insurance Corporation.");
                            jsonObject.put("remarks", "Include GST Rs " + jsonObject.get("tax"));
                            jsonObject.put("approxsTax", jsonObject.get("tax"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The whole batch is stored in one call, and only that call's success sets
                    // uploadSucceeded.
                    if (new PolicyDatabase(ctx).insertPoliciesFromJson(policyArray.toString(), mobile)) {
                        uploadSucceeded = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
