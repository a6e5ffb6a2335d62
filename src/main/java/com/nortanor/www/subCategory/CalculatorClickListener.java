/*
 * Forwards every click on the view it is attached to into the held calculator's calculate method.
 */
package com.nortanor.www.subCategory;

import android.view.View;

class CalculatorClickListener implements View.OnClickListener {

    final MyCalculator calculator;

    CalculatorClickListener(MyCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        calculator.calculate();
    }
}
