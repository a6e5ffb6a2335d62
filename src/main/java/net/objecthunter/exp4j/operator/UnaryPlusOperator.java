/*
 * Supplies the unary plus that OperatorRegistry returns for '+' with one operand, at precedence
 * 5000 and not left-associative.
 */
package net.objecthunter.exp4j.operator;

/**
 * Returns its single operand unchanged: +5 gives 5.
 */
final class UnaryPlusOperator extends Operator {

    UnaryPlusOperator(String symbol, int numberOfOperands, boolean leftAssoc, int precedence) {
        super(symbol, numberOfOperands, leftAssoc, precedence);
    }

    @Override
    public double apply(double... args) {
        // Only the first argument is read; any further arguments are ignored.
        return args[0];
    }
}
