package net.objecthunter.exp4j.function;

/**
 * Tangent of an angle in radians: tan(0) gives 0.0.
 */
final class TanFunction extends Function {

    TanFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.tan(args[0]);
    }
}
