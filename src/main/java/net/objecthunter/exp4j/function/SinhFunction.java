/*
 * Lets expressions call hyperbolic sine; apply passes only the first argument to Math.sinh.
 */
package net.objecthunter.exp4j.function;

/**
 * Hyperbolic sine: sinh(0) gives 0.0.
 */
final class SinhFunction extends Function {

    SinhFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.sinh(args[0]);
    }
}
