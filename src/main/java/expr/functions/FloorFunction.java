package expr.functions;

/**
 * Rounds toward negative infinity using only the first argument: -2.5 gives -3.0.
 */
final class FloorFunction extends MathFunction {

    FloorFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.floor(args[0]);
    }
}
