/*
 * Exposes policy data to a WebView page through a JavaScript bridge nested in an activity. One
 * bridge call reads a single policy row from the local SQLite store, plus shared-mobile and
 * extended-detail maps keyed by policy number. It turns each filled field into a label/value pair
 * and shows the pairs as a two-column table in a non-cancelable dialog with Edit and Cancel
 * buttons. The other call fills an HTML template from assets with checkbox states fetched from the
 * server for a key/value pair, and returns the page text. Both calls catch exceptions and print
 * stack traces, so page script never receives a Java error.
 */
package com.nortanor.www;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.ServerConfig;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Activity that owns the JavaScript bridge; the bridge reaches it through UserAdminHomeNew.this
 * for dialogs and for the application context.
 */
public class UserAdminHomeNew extends AppCompatActivity {
	
	public class PolicyJsBridge {
		WebView webView;
		Context context;
		
		/**
		 * Builds and shows the detail dialog for policyId, and returns "error" on every path,
		 * success included, so page script cannot tell from the result whether a dialog appeared.
		 * Each field is read in its own try block, so a missing column or bad value drops only
		 * that row. A field is shown only when it is non-null, not blank and not the text "null"
		 * in any letter case, and rows appear in the order the blocks add them.
		 */
		@JavascriptInterface
		public String modeDetails_genericPolicyData(String policyId) {
			
			try {
	        	
	        	// The builder is given the activity rather than the application context because a
	        	// dialog must attach to an activity window.
	        	AlertDialog.Builder alert = new AlertDialog.Builder(UserAdminHomeNew.this);
				alert.setTitle("POLICY DETAILS");
				
				PolicyDatabase db = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext());
			    SQLiteDatabase dbase = db.getReadableDatabase();    
				
			    List<String[]> policyDetailItemList = new ArrayList<String[]>();
			    
			    // Indian-English currency formatter shared by the Premium, Tax, Sum Assured and
			    // Survival Benefit rows.
			    NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
			    
				// The id is bound as a query argument rather than joined into the SQL text; only
				// the first matching row is used below.
				Cursor cursorPolicy =   dbase.rawQuery("SELECT * FROM  user_policy where policy_id= ?", new String[] {String.valueOf(policyId)});
				
				if(cursorPolicy!=null){
		    		
		    		if(cursorPolicy.getCount() > 0){
		    		
		    			if (cursorPolicy.moveToFirst()) {
		    			
		    				String policyNo = cursorPolicy.getString(cursorPolicy.getColumnIndex("policyNo"));
		    				
			    			// Both maps are keyed by policy number, not by policy id, so they are
			    			// looked up with policyNo further down; a policy with no entry yields
			    			// no mobile or extended-detail rows.
			    			Map<String, String> shareMobileMap = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext()).getShareMobileMap(policyNo);
							Map<String, String[]>additionalDetailsMap = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext()).getAdditionalDetailsExtendedMap(policyNo);
			    			
			    			try {
			    				
			    				// Policy number skips the blank/"null" filter the later fields
			    				// use, so it is always the first row whenever a row matched.
			    				policyDetailItemList.add(new String[] {"Policy Number ", policyNo});
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				String policyHolderName = cursorPolicy.getString(cursorPolicy.getColumnIndex("policyHolderName"));
			    				
			    				if(policyHolderName!=null && !policyHolderName.trim().isEmpty() ){
			    					
			    					if(!policyHolderName.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Policy Holder Name ", policyHolderName});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			try {
			    				
			    				String policyCompany_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("policyCompany"));
			    				
			    				if(policyCompany_tag!=null && !policyCompany_tag.trim().isEmpty() ){
			    					
			    					if(!policyCompany_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Policy Company ", policyCompany_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				String doc_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("doc"));
			    				
			    				if(doc_tag!=null && !doc_tag.trim().isEmpty() ){
			    					
			    					if(!doc_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"D.O.C ", doc_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				String policyTerm_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("policyTerm"));
			    				
			    				if(policyTerm_tag!=null && !policyTerm_tag.trim().isEmpty() ){
			    					
			    					if(!policyTerm_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Term ", policyTerm_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			try {
			    				
			    				String payingTerm_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("payingTerm"));
			    				
			    				if(payingTerm_tag!=null && !payingTerm_tag.trim().isEmpty() ){
			    					
			    					if(!payingTerm_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Paying Term ", payingTerm_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				String policyPlan_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("policyPlan"));
			    				
			    				if(policyPlan_tag!=null && !policyPlan_tag.trim().isEmpty() ){
			    					
			    					if(!policyPlan_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Plan ", policyPlan_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			try {
			    				
			    				String policyMode_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("policyMode"));
			    				
			    				if(policyMode_tag!=null && !policyMode_tag.trim().isEmpty() ){
			    					
			    					if(!policyMode_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Mode ", policyMode_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			try {
			    				
			    				String policyPremium_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("policyPremium"));
			    				
			    				if(policyPremium_tag!=null && !policyPremium_tag.trim().isEmpty() ){
			    					
			    					if(!policyPremium_tag.equalsIgnoreCase("null")){
			    						
			    						// A numeric premium is formatted as currency; text that
			    						// does not parse, such as "12k", falls back to "Rs 12k" so
			    						// the value is still shown.
			    						try {
			    							double policyPremium_numberic = Double.parseDouble(policyPremium_tag.trim());
			    							policyDetailItemList.add(new String[] {"Premium ", format.format(new BigDecimal(policyPremium_numberic))});
										} catch (Exception e) {
											policyDetailItemList.add(new String[] {"Premium ", "Rs "+policyPremium_tag});
										}
			    					
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			try {
			    				
			    				String tax_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("tax"));
			    				
			    				if(tax_tag!=null && !tax_tag.trim().isEmpty() ){
			    					
			    					// Tax is also hidden when it is exactly "0"; a value such as
			    					// "0.00" does not match that check and is shown.
			    					if(!tax_tag.equalsIgnoreCase("null") && !tax_tag.equalsIgnoreCase("0")){
			    						
			    						try {
			    							double tax_numberic = Double.parseDouble(tax_tag.trim());
			    							policyDetailItemList.add(new String[] {"Tax ", format.format(new BigDecimal(tax_numberic))});
										} catch (Exception e) {
											policyDetailItemList.add(new String[] {"Tax ", "Rs "+tax_tag});
										}
			    					
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			try {
			    				
			    				String policyPaymentMonth_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("policyPaymentMonth"));
			    				
			    				if(policyPaymentMonth_tag!=null && !policyPaymentMonth_tag.trim().isEmpty() ){
			    					
			    					if(!policyPaymentMonth_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Policy Payment Month ", policyPaymentMonth_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			try {
			    				
			    				String payment_status_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("paymentStatus"));
			    				
			    				if(payment_status_tag!=null && !payment_status_tag.trim().isEmpty() ){
			    					
			    					if(!payment_status_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Payment Status ", payment_status_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			try {
			    				
			    				// The D.O.C and mode columns are passed with the same dd/MM/yyyy
			    				// pattern for input and output; any exception from the helper
			    				// drops only this row.
			    				String nextPaymentDate = ApiUtils.getDueDateOrDaysRemaining(cursorPolicy.getString(cursorPolicy.getColumnIndex("doc")), "dd/MM/yyyy", cursorPolicy.getString(cursorPolicy.getColumnIndex("policyMode")), "dd/MM/yyyy", 30, 1);
			    				
			    				if(nextPaymentDate!=null && !nextPaymentDate.trim().isEmpty() ){
			    					
			    					if(!nextPaymentDate.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Next Payment Date ", nextPaymentDate});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			try {
			    				
			    				// Value comes from the payment history for this policy number and
			    				// is shown unchanged under Last Due.
			    				String lastDue = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext()).getPaymentHistory(policyNo);
			    				
			    				if(lastDue!=null && !lastDue.trim().isEmpty() ){
			    					
			    					if(!lastDue.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Last Due ", lastDue});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				// maturity = D.O.C year plus policy term
			    				String[] doc_vs_maturity_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("doc")).split("/");
			    				// Keeps day and month and adds the term to the year; for example,
			    				// D.O.C "15/03/2010" with term "20" gives "15/03/2030". A null
			    				// D.O.C, fewer than three parts, or a non-integer year or term
			    				// throws, and the row is omitted.
			    				String maturityDate = doc_vs_maturity_tag[0]+"/"+doc_vs_maturity_tag[1]+"/"+(Integer.parseInt(doc_vs_maturity_tag[2])+Integer.parseInt(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyTerm"))));
			    				
			    				if(maturityDate!=null && !maturityDate.trim().isEmpty() ){
			    					
			    					if(!maturityDate.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Maturity Date ", maturityDate});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				String due_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("due"));
			    				
			    				if(due_tag!=null && !due_tag.trim().isEmpty() ){
			    					
			    					if(!due_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Due ", due_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			try {
			    				
			    				String type_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("policyType"));
			    				
			    				if(type_tag!=null && !type_tag.trim().isEmpty() ){
			    					
			    					if(!type_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Policy Type ", type_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				String vehicleName_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("vehicleName"));
			    				
			    				if(vehicleName_tag!=null && !vehicleName_tag.trim().isEmpty() ){
			    					
			    					if(!vehicleName_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Vehicle Name ", vehicleName_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				String policyRerferenceNo_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("additional1"));
			    				
			    				if(policyRerferenceNo_tag!=null && !policyRerferenceNo_tag.trim().isEmpty() ){
			    					
			    					if(!policyRerferenceNo_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Policy Ref. No. ", policyRerferenceNo_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				String shareMobile_tag = shareMobileMap.get(policyNo);
			    				
			    				if(shareMobile_tag!=null && !shareMobile_tag.trim().isEmpty() ){
			    					
			    					if(!shareMobile_tag.equalsIgnoreCase("null")){
			    					
			    						// Comma-separated numbers are shown one per line, so "a,b"
			    						// becomes "a" and "b" on two lines.
			    						policyDetailItemList.add(new String[] {"Mobile No. ", shareMobile_tag.replace(",", "\n")});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				// The array is read by position: 0 branch name, 1 branch address,
			    				// 2 sum assured, 3 survival benefit, 4 nominee name, 5 nominee
			    				// D.O.B. If the policy has no entry, the array is null and each
			    				// inner block fails on its own; a shorter array drops only the
			    				// positions it lacks.
			    				String[] additional_detail_tag = additionalDetailsMap.get(policyNo);
			    				
			    				try {
			    					
			    					String branch_name_tag = additional_detail_tag[0];
			    					
			    					if(branch_name_tag!=null && !branch_name_tag.trim().isEmpty() ){
				    					
				    					if(!branch_name_tag.equalsIgnoreCase("null")){
				    					
				    						policyDetailItemList.add(new String[] {"Branch Name ", branch_name_tag});
				    					}
				    					
				    				}
			    					
								} catch (Exception e) {
									e.printStackTrace();
								}
			    				
			    				try {
			    					
			    					String branch_address_tag = additional_detail_tag[1];
			    					
			    					if(branch_address_tag!=null && !branch_address_tag.trim().isEmpty() ){
				    					
				    					if(!branch_address_tag.equalsIgnoreCase("null")){
				    					
				    						// Address parts are split onto separate lines at each
				    						// comma.
				    						policyDetailItemList.add(new String[] {"Policy Address ",  branch_address_tag.replace(",", "\n")});
				    					}
				    					
				    				}
			    					
								} catch (Exception e) {
									e.printStackTrace();
								}
			    				
			    				try {
			    					
			    					String sum_assurance_insurant_tag = additional_detail_tag[2];
			    					
			    					if(sum_assurance_insurant_tag!=null && !sum_assurance_insurant_tag.trim().isEmpty() ){
				    					
				    					if(!sum_assurance_insurant_tag.equalsIgnoreCase("null")){
				    					
				    						try {
				    							
				    							double sum_assurance_insurant_tag_numberic = Double.parseDouble(sum_assurance_insurant_tag.trim());
				    							policyDetailItemList.add(new String[] {"Sum Assured ", format.format(new BigDecimal(sum_assurance_insurant_tag_numberic))});
				    							
				    						} catch (Exception e) {
				    							policyDetailItemList.add(new String[] {"Sum Assured ", "Rs "+sum_assurance_insurant_tag});
											}
				    					}
				    					
				    				}
			    					
								} catch (Exception e) {
									e.printStackTrace();
								}
			    				
			    				
			    				try {
			    					
			    					String survival_benifit_inurant_name_tag = additional_detail_tag[3];
			    					
			    					if(survival_benifit_inurant_name_tag!=null && !survival_benifit_inurant_name_tag.trim().isEmpty() ){
				    					
				    					if(!survival_benifit_inurant_name_tag.equalsIgnoreCase("null")){
				    					
				    						try {
				    							
				    							double survival_benifit_inurant_name_tag_numberic = Double.parseDouble(survival_benifit_inurant_name_tag.trim());
				    							policyDetailItemList.add(new String[] {"Survival Benefit (SB) ", format.format(new BigDecimal(survival_benifit_inurant_name_tag_numberic))});
				    							
				    						} catch (Exception e) {
				    							policyDetailItemList.add(new String[] {"Survival Benefit (SB) ", "Rs "+survival_benifit_inurant_name_tag});
											}
				    					}
				    					
				    				}
			    					
								} catch (Exception e) {
									e.printStackTrace();
								}
			    				
			    				
			    				
			    				try {
			    					
			    					String nominee_name_tag = additional_detail_tag[4];
			    					
			    					if(nominee_name_tag!=null && !nominee_name_tag.trim().isEmpty() ){
				    					
				    					if(!nominee_name_tag.equalsIgnoreCase("null")){
				    					
				    						policyDetailItemList.add(new String[] {"Nominee Name ", nominee_name_tag});
				    					}
				    					
				    				}
			    					
								} catch (Exception e) {
									e.printStackTrace();
								}
			    				
			    				
			    				
			    				try {
			    					
			    					String nominee_dob_tag = additional_detail_tag[5];
			    					
			    					if(nominee_dob_tag!=null && !nominee_dob_tag.trim().isEmpty() ){
				    					
				    					// A stored "0" counts as no date, just like "null".
				    					if(!nominee_dob_tag.equalsIgnoreCase("null")&&!nominee_dob_tag.equalsIgnoreCase("0")){
				    						
				    						// For example, "19850412" becomes "12/04/1985"; a
				    						// value shorter than eight characters makes substring
				    						// throw, and the raw value is shown instead.
				    						try {
				    							
				    							// yyyyMMdd -> dd/MM/yyyy
				    							String FormatedPrevDateStr = nominee_dob_tag.substring(6, 8) +"/"+ nominee_dob_tag.substring(4, 6) +"/"+ nominee_dob_tag.substring(0, 4);
				    							policyDetailItemList.add(new String[] {"D.O.B", FormatedPrevDateStr});
				    							
				    						} catch (Exception e) {
				    							policyDetailItemList.add(new String[] {"D.O.B", nominee_dob_tag});
				    							
											}
				    					}
				    					
				    				}
			    					
								} catch (Exception e) {
									e.printStackTrace();
								}
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				String remark_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("extra2"));
			    				
			    				if(remark_tag!=null && !remark_tag.trim().isEmpty() ){
			    					
			    					if(!remark_tag.equalsIgnoreCase("null")){
			    						// Remarks come from column extra2, with commas turned into
			    						// line breaks.
			    						policyDetailItemList.add(new String[] {"Remarks ", remark_tag.replace(",", "\n")});
			    					}
			    					
			    				}
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    				
		    			}
		    		}
				}
				
				// Reached even when no row matched; closes the cursor and the readable database
				// opened above before the views are built.
				cursorPolicy.close();
				dbase.close();
	        	
				Context context = UserAdminHomeNew.this.getApplicationContext();
				
			    LinearLayout ll = new LinearLayout(context);		            
			    // 1 is LinearLayout.VERTICAL, so the spacer sits above the scrolling table.
			    ll.setOrientation(1);
			    
	            try {
	            	// A blank text view with margins gives top spacing inside the dialog.
	            	TextView txtSp = new TextView(context);
					txtSp.setText("  ");
					LinearLayout.LayoutParams chkLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
					chkLp.setMargins(28, 10, 28, 10);
					txtSp.setLayoutParams(chkLp);
					
					ll.addView(txtSp);
				} catch (Exception e) {
					e.printStackTrace();
				}
	        	
				// The table sits in a ScrollView so every row of a long policy can be reached
				// inside the dialog.
				ScrollView scrollView = new ScrollView(context);
				TableLayout tableLayout = new TableLayout(context);
				
				LinearLayout.LayoutParams LayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
				LayoutParam.setMargins(28, 10, 28, 10);
				
				tableLayout.setLayoutParams(LayoutParam);
				
				// Each pair becomes one table row, with the label on the left and the value on the
				// right.
				for(String[] premium_history:policyDetailItemList){
				
					TableRow tableRow = new TableRow(context);
					
					TextView Date_textView = new TextView(context);
					
					 SpannableString Date_content = new SpannableString(premium_history[0]);  
					 // Both spans cover the whole label, giving bold italic text.
					 Date_content.setSpan(new StyleSpan(Typeface.BOLD), 0, Date_content.length(), 0);
					 Date_content.setSpan(new StyleSpan(Typeface.ITALIC), 0, Date_content.length(), 0);
					   
					 Date_textView.setText(Date_content);
					 Date_textView.setTextColor(Color.parseColor("#336699"));
					 Date_textView.setPadding(5, 0, 10, 0);
					 tableRow.addView(Date_textView);

					 TextView payment_status = new TextView(context);
					 
					 // Colour is chosen from the value text for every row, not only Payment
					 // Status: "Paid" is green, "Not Paid" red, "Under Process" orange, and
					 // anything else dark grey. Matching ignores case and surrounding spaces.
					 if(premium_history[1].trim().equalsIgnoreCase("Paid")){
						 
						 payment_status.setTextColor(Color.parseColor("#29a329"));
						 
					 }else if(premium_history[1].trim().equalsIgnoreCase("Not Paid")){
						 payment_status.setTextColor(Color.parseColor("#ff1a1a"));
					 }else if(premium_history[1].trim().equalsIgnoreCase("Under Process")){
						 payment_status.setTextColor(Color.parseColor("#ff9933"));
					 }else{
						 payment_status.setTextColor(Color.parseColor("#333333"));
					 }
					 
					 payment_status.setText(premium_history[1]);
					 payment_status.setPadding(5, 0, 10, 0);  
					 
					 try {
						 DisplayMetrics met = Resources.getSystem().getDisplayMetrics();
						 // value column takes half the screen width
						 int widthIX = met.widthPixels/2;
						 // On a 1080 px wide screen, half is 540, which passes the check and
						 // becomes 530 px; if half the width is 20 px or less, the width is left
						 // unset.
						 if(widthIX>20){
							 widthIX-=10;
							 payment_status.setWidth(widthIX);
						 }
					} catch (Exception e) {
						e.printStackTrace();
					}
					 
					 // Horizontal scrolling, selection and MARQUEE ellipsizing together make an
					 // overflowing value scroll sideways instead of wrapping; a repeat limit of -1
					 // keeps the marquee running without end.
					 payment_status.setHorizontallyScrolling(true);
					 payment_status.isFocusableInTouchMode();
					 payment_status.isFocusable();
					 payment_status.setSelected(true);
					 payment_status.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					 payment_status.setMarqueeRepeatLimit(-1);
					 
					 tableRow.addView(payment_status);
					 
					 tableLayout.addView(tableRow);
				}
			   
			   scrollView.addView(tableLayout);
			   ll.addView(scrollView);
			   try {
				   // Only direct children of ll are visited: the spacer is a TextView and turns
				   // black, while the ScrollView is neither type, so the table rows keep the
				   // colours set above.
				   for(int x =0;x<ll.getChildCount();x++){

		                View v = ll.getChildAt(x);

		                if(v instanceof TextView){
		                    ((TextView) v).setTextColor(Color.BLACK);
		                }else if(v instanceof RadioButton) {
		                	((RadioButton) v).setTextColor(Color.BLACK);
		                }

				   }
			   } catch (Exception e) {
				   e.printStackTrace();
			   }
			   // The whole vertical layout becomes the dialog body, below the title and icon.
			   alert.setView(ll);
				
				alert.setIcon(R.drawable.information_generic_success_icon);
				
				// With cancel disabled, back presses and outside touches do not close the dialog.
				// Edit passes the bridge and policyId to PolicyDataConfirmListener, and Cancel
				// goes to DialogCancelListener2.
				alert.setCancelable(false);
				
				alert.setPositiveButton("Edit", new PolicyDataConfirmListener(this, policyId));
				
				alert.setNegativeButton("Cancel", new DialogCancelListener2(this));
				alert.show();
	    	}catch(Exception e){
				e.printStackTrace();
			}
			
		
			return "error";
		}
		
		/**
		 * Returns the alert-settings page as HTML. The template is read first, so if a later step
		 * fails the caller still gets the template text, possibly partly filled; if the asset read
		 * itself fails, the result is the empty string.
		 */
		@JavascriptInterface
		public String myAlertSettingConfiguration(String key, String value) {
			
			String htmlString = "";
			
			try {
				
				htmlString = ApiUtils.readAssetText(UserAdminHomeNew.this.getApplicationContext(), "assest/myAlertSettingConfiguration.tmt");
				
				try {
					
					PolicyDatabase db = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext());
					// Errors from loading the profile are ignored, so the request below is sent
					// either way.
					db.loadProfile();
					
				} catch (Exception e) {
				}
				
				// key and value are URL-encoded as UTF-8, and String.valueOf turns a null argument
				// into the text "null". The auth payload is appended without further encoding.
				String urlOuter=ServerConfig.baseUrl+"/myPolicyReminderGetAlertSettingConfiguration.lic?key="+URLEncoder.encode(String.valueOf(key), "UTF-8")+"&value="+URLEncoder.encode(String.valueOf(value), "UTF-8")+"&payLoad="+ApiUtils.buildAuthRequest();
				
				String resultOuter = ApiUtils.httpGet(urlOuter);
				
				// Any response that contains "success" anywhere is treated as comma-separated
				// flags. Positions 1 to 8 fill the eight placeholders, with "1" giving "checked"
				// and anything else an empty string. For example, "success,1,0,1,0,0,1,0,1" checks
				// the 30-day, 10-day, SMS and notification boxes.
				if(resultOuter.contains("success")){
					String[] alertConfiguration = resultOuter.split(",");
					
					// If the response has fewer than nine fields, indexing throws partway through.
					// The replacements already applied stay in htmlString, and that partly filled
					// text is returned by the final return.
					htmlString= htmlString.replace("[30DAYSTAG]", alertConfiguration[1].equals("1")?"checked":"");
					htmlString= htmlString.replace("[15DAYSTAG]", alertConfiguration[2].equals("1")?"checked":"");
					htmlString= htmlString.replace("[10DAYSTAG]", alertConfiguration[3].equals("1")?"checked":"");
					htmlString= htmlString.replace("[5DAYSTAG]", alertConfiguration[4].equals("1")?"checked":"");
					htmlString= htmlString.replace("[1DAYSTAG]", alertConfiguration[5].equals("1")?"checked":"");
					htmlString= htmlString.replace("[NOTIFYBYSMSTAG]", alertConfiguration[6].equals("1")?"checked":"");
					htmlString= htmlString.replace("[NOTIFYBYMAILTAG]", alertConfiguration[7].equals("1")?"checked":"");
					htmlString= htmlString.replace("[NOTIFYBYNOTIFICATIONTAG]", alertConfiguration[8].equals("1")?"checked":"");
				}
				
				return htmlString;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return htmlString;
		}
	}
}
