package net.objecthunter.exp4j.operator;

/**
 * Divides the first operand by the second and rejects a zero divisor: 7/2 gives 3.5, 1/0 throws.
 */
final class DivisionOperator extends Operator {

    DivisionOperator(String symbol, int numberOfOperands, boolean leftAssoc, int precedence) {
        super(symbol, numberOfOperands, leftAssoc, precedence);
    }

    @Override
    public double apply(double... args) {
        if (args[1] == 0d) {
            throw new ArithmeticException("Division by zero!");
        }
        return args[0] / args[1];
    }
}
