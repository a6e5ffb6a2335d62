/*
 * Wraps Math.abs as an expression function whose apply reads only the first argument.
 */
package net.objecthunter.exp4j.function;

/**
 * Absolute value: abs(-2.5) gives 2.5.
 */
final class AbsFunction extends Function {

    AbsFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.abs(args[0]);
    }
}
