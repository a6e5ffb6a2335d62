/*
 * Base-2 logarithm by change of base: natural log of the argument over natural log of two.
 */
package net.objecthunter.exp4j.function;

/**
 * Base-2 logarithm: log2(8) gives 3.0.
 */
final class Log2Function extends Function {

    Log2Function(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.log(args[0]) / Math.log(2.0);
    }
}
