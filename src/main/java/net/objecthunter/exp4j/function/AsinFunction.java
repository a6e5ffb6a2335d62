package net.objecthunter.exp4j.function;

/**
 * Arc sine in radians, from -pi/2 to pi/2: asin(1) gives 1.5707963267948966.
 */
final class AsinFunction extends Function {

    AsinFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.asin(args[0]);
    }
}
