/*
 * Binary addition for expressions; the constructor hands symbol, operand count, associativity and
 * precedence unchanged to Operator.
 */
package net.objecthunter.exp4j.operator;

/**
 * Adds its two operands: 2+3 gives 5.
 */
final class AdditionOperator extends Operator {

    AdditionOperator(String symbol, int numberOfOperands, boolean leftAssoc, int precedence) {
        super(symbol, numberOfOperands, leftAssoc, precedence);
    }

    @Override
    public double apply(double... args) {
        // Only the first two entries are read; any further arguments are ignored.
        return args[0] + args[1];
    }
}
