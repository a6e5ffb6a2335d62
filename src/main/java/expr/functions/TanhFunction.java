package expr.functions;

/**
 * Hyperbolic tangent: tanh(0) gives 0.0.
 */
final class TanhFunction extends MathFunction {

    TanhFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.tanh(args[0]);
    }
}
