package expr.functions;

/**
 * Natural logarithm (base e): log(1) gives 0.0.
 */
final class LogFunction extends MathFunction {

    LogFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.log(args[0]);
    }
}
