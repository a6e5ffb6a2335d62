package net.objecthunter.exp4j.function;

/**
 * Arc tangent in radians, from -pi/2 to pi/2: atan(1) gives 0.7853981633974483.
 */
final class AtanFunction extends Function {

    AtanFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.atan(args[0]);
    }
}
