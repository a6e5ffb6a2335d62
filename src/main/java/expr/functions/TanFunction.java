package expr.functions;

/**
 * Tangent of an angle in radians: tan(0) gives 0.0.
 */
final class TanFunction extends MathFunction {

    TanFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.tan(args[0]);
    }
}
