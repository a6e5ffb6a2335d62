package net.objecthunter.exp4j.operator;

/**
 * Raises the first operand to the power of the second: 2^3 gives 8, and 2^3^2 is 2^9.
 */
final class PowerOperator extends Operator {

    PowerOperator(String symbol, int numberOfOperands, boolean leftAssoc, int precedence) {
        super(symbol, numberOfOperands, leftAssoc, precedence);
    }

    @Override
    public double apply(double... args) {
        return Math.pow(args[0], args[1]);
    }
}
