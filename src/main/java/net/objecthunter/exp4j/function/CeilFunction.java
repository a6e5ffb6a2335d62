package net.objecthunter.exp4j.function;

/**
 * Rounds toward positive infinity: -2.5 gives -2.0, 2.1 gives 3.0.
 */
final class CeilFunction extends Function {

    CeilFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.ceil(args[0]);
    }
}
