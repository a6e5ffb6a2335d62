package expr.functions;

/**
 * Absolute value: abs(-2.5) gives 2.5.
 */
final class AbsFunction extends MathFunction {

    AbsFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.abs(args[0]);
    }
}
