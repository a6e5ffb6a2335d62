/*
 * Hyperbolic tangent via Math.tanh of the first argument; results stay between -1 and 1.
 */
package net.objecthunter.exp4j.function;

/**
 * Hyperbolic tangent: tanh(0) gives 0.0.
 */
final class TanhFunction extends Function {

    TanhFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.tanh(args[0]);
    }
}
