package net.objecthunter.exp4j.function;

/**
 * Arc cosine in radians, from 0 to pi: acos(1) gives 0.0.
 */
final class AcosFunction extends Function {

    AcosFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.acos(args[0]);
    }
}
