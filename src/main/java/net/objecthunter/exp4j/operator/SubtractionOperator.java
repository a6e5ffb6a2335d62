package net.objecthunter.exp4j.operator;

/**
 * Subtracts the second operand from the first: 5-3 gives 2.
 */
final class SubtractionOperator extends Operator {

    SubtractionOperator(String symbol, int numberOfOperands, boolean leftAssoc, int precedence) {
        super(symbol, numberOfOperands, leftAssoc, precedence);
    }

    @Override
    public double apply(double... args) {
        return args[0] - args[1];
    }
}
