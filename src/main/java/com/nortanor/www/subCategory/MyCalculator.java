package com.nortanor.www.subCategory;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nortanor.www.R;

import java.math.BigDecimal;
import java.math.MathContext;

import net.objecthunter.exp4j.ExpressionBuilder;

/**
 * A plain calculator screen (layout activity_my_calculator): the keys write an expression into the
 * display, and = (CalculatorClickListener) replaces it with its value, or with ERROR_TEXT when it
 * cannot be worked out.
 */
public class MyCalculator extends Activity {

    /** What the display shows for an expression that is malformed or has no finite value. */
    private static final String ERROR_TEXT = "Error";

    /** Significant digits kept in a result that is not a whole number. */
    private static final int RESULT_DIGITS = 12;

    TextView display;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_calculator);

        display = (TextView) findViewById(R.id.display);
        display.addTextChangedListener(new ResizeTextWatcher(this));

        int[] appendingKeys = {
                R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9,
                R.id.buttonPoint, R.id.buttonAdd, R.id.buttonSubtract, R.id.buttonMultiply,
                R.id.buttonDivide, R.id.buttonPower, R.id.buttonModulo, R.id.buttonOpenParen,
                R.id.buttonCloseParen
        };
        View.OnClickListener appendKeyText = v -> append(((TextView) v).getText());
        for (int id : appendingKeys) {
            findViewById(id).setOnClickListener(appendKeyText);
        }

        findViewById(R.id.buttonClear).setOnClickListener(v -> display.setText(""));
        findViewById(R.id.buttonDelete).setOnClickListener(v -> deleteLast());
        findViewById(R.id.buttonEquals).setOnClickListener(new CalculatorClickListener(this));
    }

    /** Evaluates the display's text and shows the result (or ERROR_TEXT) in its place. */
    void calculate() {
        String expression = display.getText().toString();
        if (expression.isEmpty()) {
            return;
        }
        display.setText(evaluate(expression));
    }

    /**
     * The value of expression as display text: "2+3*4" gives "14", "1/3" gives "0.333333333333",
     * and "2+*3", "(2" or "1/0" give ERROR_TEXT. exp4j's own operators (the ones OperatorRegistry
     * copies) do the work.
     */
    private static String evaluate(String expression) {
        try {
            return format(new ExpressionBuilder(expression).build().evaluate());
        } catch (RuntimeException e) {
            // exp4j reports a malformed expression with IllegalArgumentException and a zero
            // divisor with ArithmeticException.
            return ERROR_TEXT;
        }
    }

    /** Whole numbers without ".0"; others rounded to RESULT_DIGITS significant digits. */
    private static String format(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return ERROR_TEXT;
        }
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return Long.toString((long) value);
        }
        return new BigDecimal(value).round(new MathContext(RESULT_DIGITS))
                .stripTrailingZeros().toPlainString();
    }

    /** Adds a key's text to the display, first clearing an error shown there. */
    private void append(CharSequence keyText) {
        if (ERROR_TEXT.contentEquals(display.getText())) {
            display.setText("");
        }
        display.append(keyText);
    }

    /** Removes the display's last character, or the whole error text. */
    private void deleteLast() {
        CharSequence text = display.getText();
        if (ERROR_TEXT.contentEquals(text) || text.length() == 0) {
            display.setText("");
        } else {
            display.setText(text.subSequence(0, text.length() - 1));
        }
    }
}
