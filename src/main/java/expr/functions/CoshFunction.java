package expr.functions;

/**
 * Hyperbolic cosine: cosh(0) gives 1.0.
 */
final class CoshFunction extends MathFunction {

    CoshFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.cosh(args[0]);
    }
}
