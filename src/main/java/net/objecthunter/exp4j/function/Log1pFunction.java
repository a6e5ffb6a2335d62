package net.objecthunter.exp4j.function;

/**
 * Natural logarithm of one plus the argument: log1p(0) gives 0.0.
 */
final class Log1pFunction extends Function {

    Log1pFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.log1p(args[0]);
    }
}
