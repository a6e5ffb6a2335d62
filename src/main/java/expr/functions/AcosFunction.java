package expr.functions;

/**
 * Arc cosine in radians, from 0 to pi: acos(1) gives 0.0.
 */
final class AcosFunction extends MathFunction {

    AcosFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.acos(args[0]);
    }
}
