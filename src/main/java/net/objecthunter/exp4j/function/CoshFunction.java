/*
 * Lets expressions call hyperbolic cosine; apply passes only the first argument to Math.cosh.
 */
package net.objecthunter.exp4j.function;

/**
 * Hyperbolic cosine: cosh(0) gives 1.0.
 */
final class CoshFunction extends Function {

    CoshFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.cosh(args[0]);
    }
}
