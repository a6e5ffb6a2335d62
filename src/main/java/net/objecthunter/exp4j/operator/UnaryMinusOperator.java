/*
 * One-operand negation for expressions; its constructor passes symbol, operand count,
 * associativity and precedence to Operator unchanged.
 */
package net.objecthunter.exp4j.operator;

/**
 * Negates its single operand: -(3) gives -3, -(-3) gives 3.
 */
final class UnaryMinusOperator extends Operator {

    UnaryMinusOperator(String symbol, int numberOfOperands, boolean leftAssoc, int precedence) {
        super(symbol, numberOfOperands, leftAssoc, precedence);
    }

    @Override
    public double apply(double... args) {
        // Only args[0] is read; negating 0.0 gives -0.0.
        return -args[0];
    }
}
