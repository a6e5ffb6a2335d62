package expr.functions;

/**
 * Hyperbolic sine: sinh(0) gives 0.0.
 */
final class SinhFunction extends MathFunction {

    SinhFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.sinh(args[0]);
    }
}
