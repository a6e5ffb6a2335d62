package net.objecthunter.exp4j.function;

/**
 * Sine of an angle in radians: sin(0) gives 0.0.
 */
final class SinFunction extends Function {

    SinFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.sin(args[0]);
    }
}
