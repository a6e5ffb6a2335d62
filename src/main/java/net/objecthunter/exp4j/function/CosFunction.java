package net.objecthunter.exp4j.function;

/**
 * Cosine of an angle in radians: cos(0) gives 1.0.
 */
final class CosFunction extends Function {

    CosFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.cos(args[0]);
    }
}
