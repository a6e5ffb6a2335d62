/*
 * Base-10 logarithm through Math.log10 of the first argument; zero gives negative infinity,
 * negatives NaN.
 */
package net.objecthunter.exp4j.function;

/**
 * Base-10 logarithm: log10(1000) gives 3.0.
 */
final class Log10Function extends Function {

    Log10Function(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.log10(args[0]);
    }
}
