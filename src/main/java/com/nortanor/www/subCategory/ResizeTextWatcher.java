/*
 * Shrinks the calculator display's text size in steps as its text grows, re-checked after each
 * text change.
 */
package com.nortanor.www.subCategory;

import android.text.Editable;
import android.text.TextWatcher;

    class ResizeTextWatcher implements TextWatcher {

        final MyCalculator calculator;

        ResizeTextWatcher(MyCalculator calculator) {
            this.calculator = calculator;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any exception here is swallowed, leaving the display at its previous size.
            try {
                // The length is read from the display itself, not from s; for example, 12
                // characters falls in the 11 to 30 band and gives size 35.
                int length = calculator.display.getText().length();
                if (length <= 10) {
                    calculator.display.setTextSize(50);
                } else if (length > 10 && length <= 30) {
                    calculator.display.setTextSize(35);
                } else if (length > 30 && length <= 60) {
                    calculator.display.setTextSize(25);
                } else if (length > 60) {
                    calculator.display.setTextSize(15);
                }
            } catch (Exception ignore) {
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
