package net.objecthunter.exp4j.function;

/**
 * Cube root: cbrt(27) gives 3.0, cbrt(-8) gives -2.0.
 */
final class CbrtFunction extends Function {

    CbrtFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.cbrt(args[0]);
    }
}
