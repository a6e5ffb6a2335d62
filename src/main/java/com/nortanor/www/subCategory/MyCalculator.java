package com.nortanor.www.subCategory;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nortanor.www.R;

import java.math.BigDecimal;
import java.math.MathContext;

import expr.functions.FunctionRegistry;
import expr.operators.OperatorRegistry;
import net.objecthunter.exp4j.ExpressionBuilder;

/**
 * A plain calculator screen (layout activity_my_calculator): the keys write an expression into the
 * display, and = (CalculatorClickListener) replaces it with its value, or with ERROR_TEXT when it
 * cannot be worked out.
 */
public class MyCalculator extends Activity {

    /** What the display shows for an expression that is malformed or has no finite value. */
    static final String ERROR_TEXT = "Error";

    /** The names FunctionRegistry answers for; it has no list of its own. */
    private static final String[] FUNCTION_NAMES = {
            "sin", "cos", "tan", "asin", "acos", "atan", "sinh", "cosh", "tanh", "abs", "log",
            "log10", "log2", "log1p", "ceil", "floor", "sqrt", "cbrt", "pow", "exp", "expm1"
    };

    /**
     * The operator symbols handed to ExpressionBuilder. exp4j keeps user operators by symbol
     * alone, so a registered "+" or "-" would be used for the unary form too and break "-3";
     * those two stay with exp4j's own tokenizer, which tells the forms apart by context with the
     * same precedences as OperatorRegistry.
     */
    private static final char[] OPERATOR_SYMBOLS = {'*', '/', '^', '%'};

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
        if (expression.trim().isEmpty() || expression.equals(ERROR_TEXT)) {
            return;
        }
        display.setText(evaluate(expression));
    }

    /**
     * The value of expression as display text: "2+3*4" gives "14", "1/3" gives "0.333333333333",
     * and "2+*3", "(2", "1/0" or "sqrt(0-1)" give ERROR_TEXT.
     */
    static String evaluate(String expression) {
        try {
            ExpressionBuilder builder = new ExpressionBuilder(expression);
            for (String name : FUNCTION_NAMES) {
                builder.function(FunctionRegistry.getFunction(name));
            }
            for (char symbol : OPERATOR_SYMBOLS) {
                builder.operator(OperatorRegistry.getOperator(symbol, 2));
            }
            return format(builder.build().evaluate());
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
