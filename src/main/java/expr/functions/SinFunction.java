package expr.functions;

/**
 * Sine of an angle in radians: sin(0) gives 0.0.
 */
final class SinFunction extends MathFunction {

    SinFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.sin(args[0]);
    }
}
