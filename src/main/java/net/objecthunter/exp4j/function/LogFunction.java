package net.objecthunter.exp4j.function;

/**
 * Natural logarithm (base e): log(1) gives 0.0.
 */
final class LogFunction extends Function {

    LogFunction(String function) {
        super(function);
    }

    @Override
    public double apply(double... args) {
        return Math.log(args[0]);
    }
}
