/*
 * Binary multiplication for expressions; symbol, operand count, associativity and precedence pass
 * unchanged to Operator's constructor.
 */
package net.objecthunter.exp4j.operator;

/**
 * Multiplies its two operands: 2*3 gives 6.
 */
final class MultiplicationOperator extends Operator {

    MultiplicationOperator(String symbol, int numberOfOperands, boolean leftAssoc, int precedence) {
        super(symbol, numberOfOperands, leftAssoc, precedence);
    }

    @Override
    public double apply(double... args) {
        // Reads only args[0] and args[1], so any extra entries have no effect.
        return args[0] * args[1];
    }
}
