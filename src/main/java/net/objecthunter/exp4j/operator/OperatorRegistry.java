/*
 * Keeps one instance of each arithmetic operator, built once at class load, and picks one by its
 * symbol and operand count.
 */
package net.objecthunter.exp4j.operator;

public abstract class OperatorRegistry {

    private static final Operator[] operators;

    static {
        // Slots 6 and 7 hold unary forms that share their symbols with slots 1 and 0.
        operators = new Operator[8];

        operators[0] = new AdditionOperator("+", 2, true, 500);
        operators[1] = new SubtractionOperator("-", 2, true, 500);
        operators[6] = new UnaryMinusOperator("-", 1, false, 5000);
        operators[7] = new UnaryPlusOperator("+", 1, false, 5000);
        operators[2] = new MultiplicationOperator("*", 2, true, 1000);
        operators[3] = new DivisionOperator("/", 2, true, 1000);
        operators[4] = new PowerOperator("^", 2, false, 10000);
        operators[5] = new ModuloOperator("%", 2, true, 1000);
    }

    /**
     * The unary forms are chosen only for + and - when n is 1; any other n returns the binary
     * operator, so getOperator('*', 1) still gives multiplication, and an unknown symbol gives
     * null.
     */
    public static Operator getOperator(char symbol, int n) {
        if (symbol == '+' && n == 1) return operators[7];
        if (symbol == '-' && n == 1) return operators[6];

        switch (symbol) {
            case '+':
                return operators[0];
            case '-':
                return operators[1];
            case '*':
                return operators[2];
            case '/':
                return operators[3];
            case '^':
                return operators[4];
            case '%':
                return operators[5];
            default:
                return null;
        }
    }
}
