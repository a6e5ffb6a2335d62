package net.objecthunter.exp4j.operator;

/**
 * Remainder with the first operand's sign: 7%3 gives 1, -7%3 gives -1, and 7%0 throws.
 */
final class ModuloOperator extends Operator {

    ModuloOperator(String symbol, int numberOfOperands, boolean leftAssoc, int precedence) {
        super(symbol, numberOfOperands, leftAssoc, precedence);
    }

    @Override
    public double apply(double... args) {
        if (args[1] == 0d) {
            throw new ArithmeticException("Division by zero!");
        }
        return args[0] % args[1];
    }
}
